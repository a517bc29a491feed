package unnamed;

import java.util.TimerTask;

/**
 * The pond's one-second clock. It advances the pond's tick count and, while the pond is clean and
 * holds no special item (fertilizer item 9), counts an hour down; when the hour is over the pond
 * turns dirty and shows its dirt layer.
 */
final class TickTask extends TimerTask {
    private final FishPondScreen screen;

    TickTask(FishPondScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        FishPondScreen.getElapsedTicksAndIncrement(this.screen);
        // the fish live by the second: age, hunger, coins and their periodic actions
        Fish2.clock = Fish2.clock >= 60 ? 0 : Fish2.clock + 1;
        PotStack[] slots = this.screen.slots;
        // A null slot array and empty slots are skipped.
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].fish != null) {
                slots[i].fish.update();
            }
        }
        // While a special item is held or the pond is already dirty, the countdown pauses without
        // being reset.
        if (FishPondScreen.hasSpecialItemOf(this.screen) || FishPondScreen.isEffectActive(this.screen)) {
            return;
        }
        FishPondScreen.decrementCountdown(this.screen);
        if (FishPondScreen.getCountdown(this.screen) <= 0) {
            // Restarts at 3600 one-second ticks, an hour, and counts again only once the pond is
            // clean.
            FishPondScreen.resetCountdown(this.screen, (short) 3600);
            FishPondScreen.activateEffect(this.screen, true);
            FishPondScreen.setEffectLayer(this.screen, new EffectLayer());
        }
    }
}
