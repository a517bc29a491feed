/*
 * Runs the fish pond screen. It holds one pond's fish slots, placed toys, plants, falling food
 * markers and bubbles, steps them in update and draws them in paint under a view scrolled on both
 * axes. enterPond disposes the previous pond's contents and takes over new ones. handleInput and
 * handleKey turn taps and keys into scrolling, selection or toy moves according to the static
 * state byte, which also chooses what paint draws. Methods called with results, such as feedFish,
 * harvestFish, sellFish and cureFish, update the player, the item store and the slots. Most loops
 * share the loopIndex field.
 */
package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.MainMidlet;

/**
 * Used as a singleton through getInstance. Construction fills the bubbles, builds every soft-key
 * button and starts a TickTask every 1000 ms, so a second instance would run a second timer.
 */
public final class FishPondScreen extends BaseScreen
{
    /**
     * When non-null, paint shows this card at the top right instead of the player's own card, and
     * a tap on it opens VisitorInfoScreen for it. resetState sets it back to null.
     */
    public Crop visitorCard = null;
    /**
     * Vertical view offset. paint translates by +scrollX on y, keeps it within 0..maxScrollY and
     * eases it toward scrollTargetY.
     */
    public static int scrollX = 0;
    /**
     * Horizontal view offset. paint translates by -scrollY on x, keeps it within 0..mapHeight -
     * screenWidth and eases it toward scrollTargetX.
     */
    public static int scrollY = 0;
    /**
     * Unread count drawn beside the mail icon when above zero. Tapping the icon while ChatManager
     * holds messages opens the chat and sets this back to 0.
     */
    public static int messageCount = 0;
    public static String pendingDialogText;
    public static String pendingDialogTitle;
    /**
     * When set, the next enterPond shows pendingDialogText in a confirm box and clears this flag,
     * so the text appears once.
     */
    public static boolean showPendingDialog = false;
    /**
     * Created in the constructor and not replaced anywhere in this class.
     */
    private Timer tickTimer;
    /**
     * Target for scrollX, the vertical offset. Keys in state 0 move it by half a screen height,
     * while drags and selection recentring set it directly; paint clamps it together with scrollX.
     */
    private int scrollTargetY = 0;
    /**
     * Target for scrollY, the horizontal offset. enterPond starts it at the world's centre, and
     * earnGold sends it to the world width, which paint then clamps to the right edge.
     */
    public int scrollTargetX = 0;
    /**
     * Holds the world width, set in the constructor, and bounds horizontal scrolling: scrollY +
     * screenWidth may not exceed it.
     */
    private int mapHeight;
    /**
     * Largest vertical offset, worldHeight - screenHeight, recomputed on every enterPond. For a
     * world 400 high on a 320-high screen it is 80.
     */
    private static int maxScrollY;
    /**
     * Fish slots of the shown pond; each PotStack may hold a null fish. showFeedMenu,
     * showRecoverMenu, paint states 1 and 4 and sellFish read slots[i].fish without checking the
     * entry itself, so entries are expected to be non-null, as growPondSlots makes them.
     */
    public PotStack[] slots;
    /**
     * Toys placed in the pond, indexed by slot and null where empty. setFish creates entries,
     * removeFish clears them, and states 2 and 3 select among them.
     */
    public Bag[] fishes;
    /**
     * Index of the current selection: into slots in states 1, 4 and 5, and into fishes in states 2
     * and 3. It stays -1 until something selects.
     */
    public int selectedIndex = -1;
    /**
     * Id of the pond's owner. Comparing it with the player's own id decides the centre button and
     * whether the special-item icon is drawn.
     */
    public static int ownerId;
    /**
     * Plants of the shown pond, replaced wholesale by enterPond. Every element is cast to Plant
     * wherever it is read.
     */
    private Vector extraItems = new Vector();
    /**
     * Chooses the rank-list title in showRankList from 0 to 3; any other value shows nothing.
     */
    public int modeIndex = -1;
    public Image background;
    private Button menuCommand;
    private Button functionCommand;
    private Button actionCommand;
    private Button closeCommand;
    private Button gemCommand;
    private Button listCommand;
    private Button moveCommand;
    private Button chooseCommand;
    private Button menuCommandLeft;
    private Button feedCommand;
    private Button exitCommand;
    private Button rescueCommand;
    private Button pondCommand;
    private Button chooseCommandAlt;
    /**
     * Food markers, shared by all instances. markFishArea fills free entries, fish eat them and
     * set them to null in update, and markers are dropped once they fall past the screen height.
     * update and paint only look at the first maxFish entries.
     */
    public static Fish[] fishMarkers = new Fish[50];
    /**
     * One counter shared by every fish and marker in update. Steering is recomputed only when it
     * passes 3, and then it restarts at 0.
     */
    private short stuckCounter = 0;
    /**
     * Screen mode read by update, paint and handleInput: 0 is the normal view, 1 the sellable
     * fish, 4 the sick fish, 5 any fish, and 2 and 3 are toy selection and toy moving.
     */
    public static byte state = 0;
    private EffectLayer effectLayer;
    /**
     * Loop counter shared by most methods here in place of a local variable. A method that loops
     * with it overwrites the counter of any caller loop that also uses it.
     */
    private int loopIndex;
    /**
     * Tick count handed in by enterPond. The accessors at the end read and increment it, and
     * cleanPond sets it back to 0.
     */
    private long elapsedTicks;
    /**
     * Starts at 3600 on each enterPond; decrementCountdown and resetCountdown change it from
     * outside.
     */
    private short countdown;
    private boolean effectActive = false;
    /**
     * Amount shown in the number panel. The arrows wrap it within 1..maxNumber, while handleKey
     * can set it to any typed value of up to two digits.
     */
    private int inputNumber = 1;
    private boolean numberInputOpen;
    /**
     * Digits typed so far. handleKey builds this up to two digits before starting again.
     */
    private int typedNumber = 1;
    /**
     * How many fishMarkers entries update and paint visit; setMaxFish changes it.
     */
    private int maxFish = 5;
    private int maxNumber = 20;
    /**
     * Counts handleInput frames while the number panel is open and is zeroed by each typed digit.
     * More than 40 frames makes the next digit start a new number.
     */
    private int inputTimer = 0;
    /**
     * Arrow frame for the number panel. Each paint flips it between 2 and 0, so the arrows blink.
     */
    private int blinkFrame = 2;
    /**
     * Set when the selection or a toy's cell changes. The end of handleInput then recentres the
     * view on the selection and clears the flag.
     */
    private boolean needsRefresh;
    private final Button dragCommand;
    /**
     * Picks the list setPlayerSlot reopens when both the seed and harvest lists have items: true
     * means showSellList and false means showFriendList.
     */
    private boolean selectAll;
    /**
     * True when the store holds a fertilizer item with id 9. enterPond works it out, and paint
     * then draws an extra icon in the owner's own pond.
     */
    private boolean hasSpecialItem;
    /**
     * While true, handleInput routes all input to feedAnimation, and update and paint drive it. It
     * also makes fish seek food even when they are not ready.
     */
    public boolean feeding;
    private FishingScreen feedAnimation;
    private static FishPondScreen instance = null;
    /**
     * Selection seen by the last paint. When it differs from selectedIndex, paint passes true to
     * paintSelected once.
     */
    private int lastSelected = 0;
    private Button recordCommand;
    private Button chatCommand;
    private Button menuCommandAlt;
    /**
     * Frame of the sparkle burst at the boat icon. It indexes animFrames while under 7 and steps
     * once every three paints; update resets it to 0 every 151 frames, which replays the burst.
     */
    private byte feedFrame = 0;
    public static byte fishAnimFrame = 0;
    public static boolean pendingRefresh = false;
    /**
     * Frame order for the burst: up to frame 3 and back down again, seven steps in all.
     */
    private static byte[] animFrames = {0, 1, 2, 3, 2, 1, 0};
    private short frameTick = 0;
    private byte animStep = 0;
    /**
     * Top-left of the boat icon in world coordinates, set once in the static block. The sparkle
     * burst is scattered around its centre.
     */
    private static int effectX;
    private static int effectY;
    private static int effectHeight;
    private static int effectWidth;
    private static Sprite sparkles = new Sprite(ImageCache.instance.animFrames[2], 7, 7);
    /**
     * Rising bubbles. spawnBubbles keeps them at 20, and moveBubbles recycles them instead of
     * removing them.
     */
    private Vector bubbles = new Vector();
    private static Sprite bubbleSprite;
    /**
     * Per-axis easing state for paint. The step is twice the remaining distance, and the
     * accumulator keeps the part below 16 between frames, so sub-pixel progress carries over.
     */
    private int scrollStepX;
    private int scrollStepY;
    private int scrollAccX;
    private int scrollAccY;

    static {
        effectHeight = ImageCache.instance.boatIcon.frameHeight;
        effectWidth = ImageCache.instance.boatIcon.frameWidth;
        // Places the boat icon against the right edge of the world, just above the soft-key bar.
        // For a 480-wide world and a 60-wide icon, x is 420.
        effectX = GameCanvas.worldWidth - effectWidth;
        effectY = GameCanvas.screenHeight - effectHeight - GameCanvas.softKeyHeight;
        bubbleSprite = new Sprite(ImageCache.instance.bubbleImage, 5, 5);
    }

    public final void enterPond(int owner, PotStack[] newSlots, Vector newExtraItems, Bag[] newFishes, short pondState, long ticks) {
        // Leaves any feeding session so that handleInput returns to normal pond input.
        this.feeding = false;
        fishAnimFrame = 0;
        ownerId = owner;
        // the card shown now (the owner's or the visitor's) lays its text out anew
        Crop.needsLayout = false;
        // The vertical target aims at offset 0 while the horizontal target is the world's centre;
        // for a 480-wide world on a 240-wide screen that is 120.
        this.scrollTargetY = 0;
        this.scrollTargetX = GameCanvas.worldWidth / 2 - GameCanvas.screenWidth / 2;
        GameCanvas.resetInput();
        ItemStore.getInstance().releaseUnusedImages();
        // Old slots and toys are disposed one by one and the arrays dropped before the new ones
        // are taken over, so nothing of the previous pond stays referenced here.
        if(this.slots != null) {
            for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
                if(this.slots[this.loopIndex] != null) {
                    this.slots[this.loopIndex].dispose();
                    this.slots[this.loopIndex] = null;
                }
            }

            this.slots = null;
        }

        if(this.fishes != null) {
            for(this.loopIndex = 0; this.loopIndex < this.fishes.length; ++this.loopIndex) {
                if(this.fishes[this.loopIndex] != null) {
                    this.fishes[this.loopIndex].dispose();
                    this.fishes[this.loopIndex] = null;
                }
            }

            this.fishes = null;
        }

        int oldSize = this.extraItems.size();

        for(this.loopIndex = 0; this.loopIndex < oldSize; ++this.loopIndex) {
            this.extraItems.elementAt(this.loopIndex);
        }

        this.extraItems.removeAllElements();
        // Floating texts and sparkles from the previous pond are cleared so they do not play over
        // the new one.
        effects.removeAllElements();
        this.effectLayer = null;
        // The arrays and the plant Vector are kept by reference, not copied, so later changes made
        // here are seen by whoever passed them in.
        this.slots = newSlots;
        this.fishes = newFishes;
        this.extraItems = newExtraItems;
        // Every second plant has its drift velocity reversed so that neighbouring plants move
        // apart. This assumes every extra item is a Plant.
        int sign = -1;
        int size = this.extraItems.size();

        // alternate the drift direction of every plant
        for(this.loopIndex = 0; this.loopIndex < size; ++this.loopIndex) {
            Plant plant = (Plant)this.extraItems.elementAt(this.loopIndex);
            plant.position.extraB *= sign;
            plant.position.extraC *= sign;
            sign = -sign;
        }

        maxScrollY = GameCanvas.worldHeight - GameCanvas.screenHeight;
        if(showPendingDialog) {
            GameCanvas.showConfirm(pendingDialogText, new CloseDialogAction());
            showPendingDialog = false;
        }

        // In the player's own pond, the store's plant list becomes this same Vector and the centre
        // key runs FishListAction. A visited pond gets FarmMenuAction instead.
        if(ownerId == MainMidlet.m_myPlayerInfo.id) {
            ItemStore.getInstance().plantItems = newExtraItems;
            centerCommand = this.chooseCommandAlt;
        } else {
            centerCommand = this.pondCommand;
        }

        this.elapsedTicks = ticks;
        // A pond state of 2 starts with an EffectLayer drawn over the fish; any other value starts
        // without one. cleanPond later removes the layer.
        if(pondState == 2) {
            this.effectLayer = new EffectLayer();
            this.effectActive = true;
        } else {
            this.effectLayer = null;
            this.effectActive = false;
        }

        this.hasSpecialItem = false;

        // Scans the whole fertilizer list; a single item with id 9 is enough to set the flag.
        for(this.loopIndex = 0; this.loopIndex < ItemStore.getInstance().fertilizerItems.size(); ++this.loopIndex) {
            PortraitItem stack = (PortraitItem)ItemStore.getInstance().fertilizerItems.elementAt(this.loopIndex);
            if(stack.id == 9) {
                this.hasSpecialItem = true;
            }
        }

        this.countdown = 3600;
        // The feeding animation is built once and reused on later visits, where it is only reset.
        if(this.feedAnimation == null) {
            this.feedAnimation = new FishingScreen();
        }

        this.feedAnimation.reset();
    }

    public static FishPondScreen getInstance() {
        // The first call builds the screen, which also starts its tick timer.
        if(instance == null) {
            instance = new FishPondScreen();
        }

        return instance;
    }

    /**
     * Consumes the food and drops up to count markers into the first free entries. Only entries
     * below maxFish are searched for food in update, so a count above maxFish leaves markers
     * that no fish seeks.
     */
    public final void markFishArea(int count, int fishId, int foodId) {
        // Takes count items of type 5 with this food id from the store before any marker is
        // created.
        ItemStore.getInstance().consumeItem(5, foodId, count);

        // Only the first count entries are tried, and entries that already hold a marker are kept,
        // so fewer than count new markers can appear. count must stay within the 50 entries. New
        // markers start out falling, and update lets fish eat a marker only once its falling flag
        // is off.
        for(int i = 0; i < count; ++i) {
            if(fishMarkers[i] == null) {
                fishMarkers[i] = new Fish();
                fishMarkers[i].falling = true;
            }
        }

        // Clears every fish's selected flag first, so that at most one fish ends up selected: the
        // first one whose id equals fishId.
        for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
            if(this.slots[this.loopIndex] != null && this.slots[this.loopIndex].fish != null) {
                this.slots[this.loopIndex].fish.selected = false;
            }
        }

        for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
            if(this.slots[this.loopIndex] != null && this.slots[this.loopIndex].fish != null && this.slots[this.loopIndex].fish.id == fishId) {
                this.slots[this.loopIndex].fish.selected = true;
                return;
            }
        }
    }

    public FishPondScreen() {
        // Bubbles are spawned first; spawnBubbles only needs the static world size.
        this.spawnBubbles();
        this.mapHeight = GameCanvas.worldWidth;
        // The food amount box that paint draws at x 76, 100 wide; its arrows are hit-tested from it.
        panelX = 76;
        panelWidth = 100;
        // The pond art is not in the tree: a blank placeholder as wide as the world.
        this.background = Image.createImage(GameCanvas.worldWidth, Math.max(1, GameCanvas.worldHeight - GameCanvas.softKeyHeight));
        // Every button is built once here and reused. enterPond, resetState and the menu methods
        // only swap which buttons sit on the soft keys.
        this.chooseCommand = new Button("Chọn", new ExitModeAction(this));
        this.moveCommand = new Button("Di chuyển", new SetModeAction(this));
        this.menuCommandLeft = new Button("Menu", new ShowOptionsMenuAction(this));
        this.menuCommand = new Button("Menu", new MainMenu(this));
        this.feedCommand = new Button("Thả mồi", new ItemListAction(this));
        this.gemCommand = new Button("Hợp ngọc", new ShopListAction(this));
        this.listCommand = new Button("Menu", new BulkGemAction(this));
        this.exitCommand = new Button("Thoát", new ResetViewAction(this));
        this.actionCommand = new Button("Chức năng", new FarmMenuAction(this));
        this.closeCommand = new Button("Đóng", new BattleEndAction(this));
        this.functionCommand = new Button("Chức năng", new PetMenuAction(this));
        this.dragCommand = new Button("Thả cá", new OptionsMenu(this));
        this.chooseCommandAlt = new Button("Chọn", new FishListAction(this));
        this.pondCommand = new Button("Chọn", new FarmMenuAction(this));
        leftCommand = this.menuCommand;
        centerCommand = this.chooseCommandAlt;
        rightCommand = this.functionCommand;
        this.tickTimer = new Timer();
        // The TickTask runs on the timer's own thread, once straight away and then every second,
        // separately from the paint and input calls.
        this.tickTimer.schedule(new TickTask(this), 0L, 1000L);
    }

    private void showSellList() {
        Vector items = new Vector();
        // Builds one menu entry per seed item. Kind-4 items are skipped, kind-0 names get a suffix
        // with the quantity, and each entry runs FishItemAction for its fish.
        int size = ItemStore.getInstance().seedItems.size();

        for(this.loopIndex = 0; this.loopIndex < size; ++this.loopIndex) {
            Fish2 fish = (Fish2)ItemStore.getInstance().seedItems.elementAt(this.loopIndex);
            ItemInfoPanel info = ItemStore.getInstance().findFishInfo(fish.id);
            String label = fish.name;
            if(info.kind != 4) {
                if(info.kind == 0) {
                    label = label + "-Đực(" + fish.quantity + ")";
                }

                items.addElement(new DrawableMenuItem(this, label, new FishItemAction(this, fish), info));
            }
        }

        // The menu opens only when at least one entry was built. Otherwise a confirm box with
        // ExitToMenuAction is shown instead.
        if(items.size() > 0) {
            main.GameCanvas.menu.show(items, GameCanvas.halfWidth, GameCanvas.screenHeight - 65, 32);
            return;
        }

        GameCanvas.showConfirm("Vui lòng mua tại cửa hàng", new ExitToMenuAction(this));
    }

    private void showFriendList() {
        Vector items = new Vector();
        // Same as showSellList, but over the harvest items and with ReleaseFishAction on each
        // entry.
        int size = ItemStore.getInstance().harvestItems.size();

        for(this.loopIndex = 0; this.loopIndex < size; ++this.loopIndex) {
            Fish2 fish = (Fish2)ItemStore.getInstance().harvestItems.elementAt(this.loopIndex);
            ItemInfoPanel info = ItemStore.getInstance().findFishInfo(fish.id);
            String label = fish.name;
            if(info.kind != 4) {
                if(info.kind == 0) {
                    label = label + "-Đực(" + fish.quantity + ")";
                }

                items.addElement(new DrawableMenuItem(this, label, new ReleaseFishAction(this, fish), info));
            }
        }

        if(items.size() > 0) {
            main.GameCanvas.menu.show(items, GameCanvas.halfWidth, GameCanvas.screenHeight - 65, 32);
            return;
        }

        GameCanvas.showConfirm("Vui lòng mua tại cửa hàng", new ExitToMenuAction(this));
    }

    public final void showFeedMenu() {
        // Returns to state 0 first, so the normal view is drawn behind the feed buttons.
        state = 0;
        boolean anyHungry = false;

        // Feeding is offered only if some fish isReady; the scan stops at the first such fish.
        for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
            if(this.slots[this.loopIndex].fish != null && this.slots[this.loopIndex].fish.isReady()) {
                anyHungry = true;
                break;
            }
        }

        if(!anyHungry) {
            GameCanvas.showMessage("Không thể cho ăn");
            return;
        }

        // The three soft keys become feed, choose amount and close. New feed and amount buttons
        // are built on every call.
        centerCommand = new Button("Cho ăn", new FeedFishAction(this));
        leftCommand = new Button("Số thức ăn", new EnableModeAction(this));
        rightCommand = this.closeCommand;
    }

    public final void showFishActions() {
        // Selects the first slot that holds a fish and enters state 5 with the gem buttons. When
        // no slot has a fish, showNoFishMessage gives the reason.
        for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
            if(this.slots[this.loopIndex] != null && this.slots[this.loopIndex].fish != null) {
                this.selectedIndex = this.loopIndex;
                state = 5;
                Fish2.showPrice = false;
                this.needsRefresh = true;
                rightCommand = this.closeCommand;
                leftCommand = this.listCommand;
                centerCommand = this.gemCommand;
                return;
            }
        }

        this.showNoFishMessage();
    }

    public final void showSellAction() {
        // The outer loop only checks that some fish exists; the search itself starts again from
        // slot 0.
        for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
            if(this.slots[this.loopIndex] != null && this.slots[this.loopIndex].fish != null) {
                this.selectedIndex = 0;
                // Walks forward to the first sellable fish. If none is found the index wraps to 0,
                // so the message then depends on slot 0: an empty slot 0 gives the no-fish
                // message, and a fish there that cannot be sold gives the other one. For slots
                // [fish that cannot sell, empty], the walk ends on 0 and the second message
                // appears.
                while(this.slots[this.selectedIndex].fish == null || !this.slots[this.selectedIndex].fish.canSell()) {
                    ++this.selectedIndex;
                    if(this.selectedIndex > this.slots.length - 1) {
                        this.selectedIndex = 0;
                        break;
                    }
                }

                if(this.slots[this.selectedIndex].fish == null) {
                    GameCanvas.showMessage("Không có cá bán");
                    return;
                }

                if(!this.slots[this.selectedIndex].fish.canSell()) {
                    GameCanvas.showMessage("Cá chưa bán được");
                    return;
                }

                // Enters state 1 with prices shown. paint then draws only sellable fish, and the
                // key search skips the rest.
                state = 1;
                Fish2.showPrice = true;
                this.needsRefresh = true;
                centerCommand = new Button("Bán", new SellFishAction(this));
                rightCommand = this.closeCommand;
                leftCommand = new Button("Bán tất cả", new HealAction(this));
                return;
            }
        }

        this.showNoFishMessage();
    }

    public final void showHealAction() {
        int fishCount = 0;

        // Picks the first sick fish and enters state 4. fishCount counts the healthy fish seen
        // before it, which is enough to tell an empty pond from one without sick fish when the
        // loop runs to the end.
        for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
            if(this.slots[this.loopIndex] != null && this.slots[this.loopIndex].fish != null) {
                if(this.slots[this.loopIndex].fish.isSick()) {
                    this.selectedIndex = this.loopIndex;
                    state = 4;
                    Fish2.showPrice = false;
                    this.needsRefresh = true;
                    leftCommand = new Button("Chữa tất cả", new TreatAction(this));
                    rightCommand = this.closeCommand;
                    centerCommand = new Button("Chữa bệnh", new BuyMedicineAction(this));
                    return;
                }

                ++fishCount;
            }
        }

        if(fishCount > 0) {
            GameCanvas.showMessage("Không có cá bệnh");
            return;
        }

        this.showNoFishMessage();
    }

    private void showNoFishMessage() {
        // Chooses the hint by what the store holds: harvest items first, then seed items, and
        // otherwise the shop hint. Each comes with its own follow-up action.
        if(ItemStore.getInstance().harvestItems.size() > 0) {
            GameCanvas.showConfirm("Bạn chưa thả cá vào bể, Mời bạn vào kho để thả", new DeactivateAction(this));
            return;
        }

        if(ItemStore.getInstance().seedItems.size() > 0) {
            GameCanvas.showConfirm("Bạn chưa thả con cá nào, Mời bạn vào kho để thả", new ActivateAction(this));
            return;
        }

        GameCanvas.showConfirm("Bạn chưa có cá, mời bạn vào cửa hàng để mua", new ResetAction(this));
    }

    public static void onSendSuccess(short result) {
        // Only a result of 1 counts as success. The gifted item leaves the store using the
        // FriendPanel's type, id and quantity, and 5 is spent in currency 1.
        if(result == 1) {
            GameCanvas.showMessage("Gửi tặng thành công");
            ItemStore.getInstance().consumeItem(FriendPanel.getInstance().itemType, FriendPanel.getInstance().itemId, FriendPanel.getInstance().quantity);
            MainMidlet.m_myPlayerInfo.spend(5, 1);
        }
    }

    public final void showMarketMenu() {
        // the info popups the shop draws need their lines
        ItemStore.getInstance().flush();
        Layout.getInstance().onEnter();
        // The seven Vectors become the shop tabs in this order; onBuyItem reads the chosen entry
        // back from the same tabs through Layout.
        Layout.getInstance().open(new Vector[]{ItemStore.getInstance().getFishInfosFiltered(), ItemStore.getInstance().getToyInfosOwned(), ItemStore.getInstance().getPlantInfos(), ItemStore.getInstance().getFertilizerInfos(), ItemStore.getInstance().getGroceryInfos(), ItemStore.getInstance().getAvatarInfos(), ItemStore.getInstance().getSpecialInfos()}, new Button("Mua", new ScreenAction(this)));
    }

    public final void showRecoverMenu() {
        Vector males = new Vector();
        Vector females = new Vector();

        for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
            // A fish is offered only when its age is at most 0, its state is -51, it is not busy,
            // sick or ready, and it has not bred yet. itemId 0 sorts it into males, and any other
            // value into females.
            if(this.slots[this.loopIndex].fish != null && this.slots[this.loopIndex].fish.age <= 0 && this.slots[this.loopIndex].fish.state == -51 && !this.slots[this.loopIndex].fish.isBusy() && !this.slots[this.loopIndex].fish.isSick() && !this.slots[this.loopIndex].fish.isReady() && this.slots[this.loopIndex].fish.bred == 0) {
                if(this.slots[this.loopIndex].fish.itemId == 0) {
                    males.addElement(this.slots[this.loopIndex].fish);
                } else {
                    females.addElement(this.slots[this.loopIndex].fish);
                }
            }
        }

        FishListScreen.getInstance().onEnter();
        // FishListScreen gets the females tab before the males tab, and SelectItemAction keeps
        // both Vectors.
        FishListScreen.getInstance().setItems(new Vector[]{females, males}, new Button("Chọn cá lai", new SelectItemAction(this, females, males)));
    }

    public final void showInventoryMenu() {
        InventoryScreen.getInstance().onEnter();
        // The tab order here fixes the indexes onSelectItem switches on: 0 harvest, 1 seed, 2
        // toys, 3 plants, 4 food, 5 fertilizer, 6 avatars and 7 special items.
        InventoryScreen.getInstance().open(new Vector[]{ItemStore.getInstance().harvestItems, ItemStore.getInstance().seedItems, ItemStore.getInstance().toyItems, ItemStore.getInstance().plantItems, ItemStore.getInstance().foodItems, ItemStore.getInstance().fertilizerItems, ItemStore.getInstance().avatarItems, ItemStore.getInstance().specialItems}, new Button("Chọn", new NextTurnAction(this)));
    }

    public final void resetState() {
        // Returns the pond to its default view: no visitor card, the default left and right keys,
        // number panel closed, state 0, and every menu, message box and dialog hidden. It writes
        // through GameCanvas.pondScreen, so it affects whichever instance that field holds.
        GameCanvas.pondScreen.visitorCard = null;
        GameCanvas.pondScreen.rightCommand = this.functionCommand;
        GameCanvas.pondScreen.leftCommand = this.menuCommand;
        GameCanvas.pondScreen.numberInputOpen = false;
        state = 0;
        main.GameCanvas.menu.visible = false;
        GameCanvas.messageBox.visible = false;
        GameCanvas.activeDialog = null;
        ItemManager.getInstance().refresh();
        GameCanvas.menuBar.reset();
        GameCanvas.resetInput();
    }

    public static void closeMenu() {
        PasswordChangeScreen.getInstance().onEnter();
        GameCanvas.resetInput();
    }

    public final void onSelectItem() {
        InventoryScreen inventory = InventoryScreen.getInstance();
        // An out-of-range selection gives null, and a null or non-ItemCard entry does nothing.
        ListItem item = inventory.selectedIndex < inventory.tabs[inventory.tabIndex].size() ? (ListItem)inventory.tabs[inventory.tabIndex].elementAt(inventory.selectedIndex) : null;
        if(item instanceof ItemCard) {
            switch(inventory.tabIndex) {
                case 0:
                    // Harvest items are used with code 8 and seed items with code 0. Toys go to
                    // placeToy in slot 0, using the toy list entry at the same index. Plants do
                    // nothing, and avatars ask for confirmation first.
                    ItemManager.getInstance().useItem(((ItemCard)item).id, (short)8);
                    return;
                case 1:
                    ItemManager.getInstance().useItem(((ItemCard)item).id, (short)0);
                    return;
                case 2: {
                    Bag toy = (Bag)ItemStore.getInstance().toyItems.elementAt(inventory.selectedIndex);
                    ItemManager.getInstance().placeToy(0, toy.id);
                    return;
                }
                case 3:
                    return;
                case 6:
                    GameCanvas.showConfirm("Bạn có muốn đổi Avatar này không?", new ChangeAvatarAction(this, item));
                    break;
                default:
                    break;
            }
        }
    }

    public final void onBuyItem() {
        Layout shop = Layout.getInstance();
        // The chosen entry is read with a bounds check, so an empty tab gives null and the method
        // returns.
        ListItem selected = shop.itemIndex < shop.tabItems[shop.selectedIndex].size() ? (ListItem)shop.tabItems[shop.selectedIndex].elementAt(shop.itemIndex) : null;
        Mail item = (Mail)selected;
        short buyMode = Layout.getInstance().quantity;
        if(item == null) {
            return;
        }

        ItemDetailPanel grocery;
        // A grocery entry with id 5 skips the currency menu and asks at once to buy one with gold.
        // As on every early return, the shop quantity goes back to 1.
        if(item instanceof ItemDetailPanel && (grocery = (ItemDetailPanel)item).id == 5) {
            GameCanvas.showConfirm(" Bạn có muốn mua " + grocery.name, new BuyWithGoldAction(this, (short)1, grocery));
            Layout.getInstance().quantity = 1;
            return;
        }

        if(item instanceof ItemInfoPanel) {
            ItemInfoPanel info = (ItemInfoPanel)item;
            // Items above the player's level are refused before any confirmation step.
            if(MainMidlet.m_myPlayerInfo.getLevel() < info.level) {
                GameCanvas.showMessage("Bạn chưa đủ cấp độ để mua " + info.name);
                Layout.getInstance().quantity = 1;
                return;
            }
        }

        // The first call only records confirmation. Kind-0 fish need a gender choice first. A
        // later call in detail mode goes on to the currency buttons.
        if(!Layout.getInstance().detailMode && !(item instanceof PlantInfo) && !(item instanceof ResourceInfoBox)) {
            if(item instanceof ItemInfoPanel && ((ItemInfoPanel)item).kind == 0) {
                if(!Layout.getInstance().confirmed) {
                    Vector options = new Vector();
                    options.addElement(new Button("Đực", new SelectMaleAction(this, item)));
                    options.addElement(new Button("Cái", new SelectFemaleAction(this, item)));
                    options.addElement(new Button("Đóng", new CloseOnlyAction(this)));
                    main.GameCanvas.showMenu("Chọn giới tính cá", options);
                    return;
                }

                Layout.getInstance().detailMode = true;
                return;
            }

            Layout.getInstance().detailMode = true;
            return;
        }

        // Plants and avatars are always bought one at a time.
        if(item instanceof PlantInfo || item instanceof ResourceInfoBox) {
            buyMode = 1;
        }

        short mode = buyMode;
        Vector options = new Vector();
        // Prices are read from params: index 1 above 0 offers the Xu button and index 0 above 0
        // the Gold button. An item with both prices shows both, and the close button is always
        // last.
        if(item.params[1] > 0) {
            options.addElement(new Button("Xu", new BuyWithXuAction(this, mode, item)));
        }

        if(item.params[0] > 0) {
            options.addElement(new Button("Gold", new BuyWithGoldAction(this, mode, item)));
        }

        options.addElement(new Button("Đóng", new ResetTradeStateAction(this)));
        main.GameCanvas.showMenu("Mua vật phẩm", options);
    }

    public final void update() {
        if(this.fishes != null) {
            int length = this.fishes.length;

            for(this.loopIndex = 0; this.loopIndex < length; ++this.loopIndex) {
                if(this.fishes[this.loopIndex] != null) {
                    this.fishes[this.loopIndex].animate();
                }
            }
        }

        // Fish chase food only in states 0, 2 and 3. In states 1, 4 and 5 the slots still update,
        // but no fish seeks or eats markers.
        if(state != 1 && state != 4 && state != 5) {
            if(this.slots != null) {
                for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
                    if(this.slots[this.loopIndex] != null && this.slots[this.loopIndex].fish != null) {
                        // A fish seeks food when it isReady, or while the feeding session runs.
                        if(this.slots[this.loopIndex].fish.isReady() || this.feeding) {
                            if(!this.slots[this.loopIndex].fish.isSick()) {
                                // For each live marker, the fish keeps its current target while
                                // that marker still exists and otherwise takes this marker. A fish
                                // therefore sticks to one piece of food until it is eaten or gone.
                                for(short marker = 0; marker < this.maxFish; ++marker) {
                                    if(fishMarkers[marker] != null && this.slots[this.loopIndex].fish.canFeed) {
                                        int fishX = this.slots[this.loopIndex].fish.position.posX;
                                        int fishY = this.slots[this.loopIndex].fish.position.posY;
                                        if(this.slots[this.loopIndex].fish.targetFood == -1) {
                                            this.slots[this.loopIndex].fish.targetFood = marker;
                                        } else if(fishMarkers[this.slots[this.loopIndex].fish.targetFood] == null) {
                                            this.slots[this.loopIndex].fish.targetFood = marker;
                                        }

                                        short target = this.slots[this.loopIndex].fish.targetFood;
                                        int foodX;
                                        int foodY;
                                        if(fishMarkers[target] != null) {
                                            foodX = fishMarkers[target].position.posX;
                                            foodY = fishMarkers[target].position.posY;
                                        } else {
                                            foodX = fishMarkers[marker].position.posX;
                                            foodY = fishMarkers[marker].position.posY;
                                        }

                                        boolean reachedTarget = false;
                                        // Straight-line distance in pixels between the fish's
                                        // position and its target marker, truncated to an int.
                                        int distance = (int)Math.sqrt((double)((fishX - foodX) * (fishX - foodX) + (fishY - foodY) * (fishY - foodY)));

                                        // Any marker inside the fish's box, from its position to
                                        // position plus xOffset and minHeight, is eaten once it
                                        // has stopped falling, whether or not it is the target.
                                        for(short other = 0; other < this.maxFish; ++other) {
                                            if(fishMarkers[other] != null && fishMarkers[other].position.posX >= this.slots[this.loopIndex].fish.position.posX && fishMarkers[other].position.posX <= this.slots[this.loopIndex].fish.position.posX + this.slots[this.loopIndex].fish.xOffset && fishMarkers[other].position.posY >= this.slots[this.loopIndex].fish.position.posY && fishMarkers[other].position.posY <= this.slots[this.loopIndex].fish.position.posY + this.slots[this.loopIndex].fish.minHeight) {
                                                if(this.slots[this.loopIndex].fish.canFeed && !fishMarkers[other].falling) {
                                                    this.slots[this.loopIndex].fish.eat();
                                                    fishMarkers[other] = null;
                                                }

                                                if(other == target) {
                                                    reachedTarget = true;
                                                }
                                            }
                                        }

                                        // Once the target lies in the box, a fish that is no
                                        // longer ready ends its marker loop; a fish that is still
                                        // ready goes on to the next marker.
                                        if(reachedTarget) {
                                            if(this.slots[this.loopIndex].fish != null && !this.slots[this.loopIndex].fish.isReady()) {
                                                break;
                                            }
                                        } else if(Math.abs(distance) >= 3) {
                                            ++this.stuckCounter;
                                            if(this.stuckCounter > 3) {
                                                // Horizontal speed is 4 toward the food when the gap
                                                // is more than 2 px, else 0. Vertical speed is 4
                                                // toward it when the fish is already within xOffset
                                                // horizontally, or 2 while still far across, and 0
                                                // when the vertical gap is 3 px or less. Example:
                                                // fish at (100, 50), food at (60, 90) and xOffset 30
                                                // give extraB -4 and extraC 2.
                                                if(Math.abs(fishX - foodX) > 2) {
                                                    if(fishX > foodX) {
                                                        this.slots[this.loopIndex].fish.position.extraB = -4;
                                                    } else {
                                                        this.slots[this.loopIndex].fish.position.extraB = 4;
                                                    }
                                                } else {
                                                    this.slots[this.loopIndex].fish.position.extraB = 0;
                                                }

                                                if(Math.abs(fishY - foodY) > 3) {
                                                    if(Math.abs(fishX - foodX) < this.slots[this.loopIndex].fish.xOffset) {
                                                        if(fishY > foodY) {
                                                            this.slots[this.loopIndex].fish.position.extraC = -4;
                                                        } else {
                                                            this.slots[this.loopIndex].fish.position.extraC = 4;
                                                        }
                                                    } else if(fishY > foodY) {
                                                        this.slots[this.loopIndex].fish.position.extraC = -2;
                                                    } else {
                                                        this.slots[this.loopIndex].fish.position.extraC = 2;
                                                    }
                                                } else {
                                                    this.slots[this.loopIndex].fish.position.extraC = 0;
                                                }

                                                this.stuckCounter = 0;
                                            }
                                        } else {
                                            if(this.slots[this.loopIndex].fish.canFeed && !fishMarkers[target].falling) {
                                                this.slots[this.loopIndex].fish.eat();
                                                fishMarkers[target] = null;
                                            }

                                            if(!this.slots[this.loopIndex].fish.isReady()) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // a sick fish refuses food now and then
                                for(short marker = 0; marker < this.maxFish; ++marker) {
                                    // Roughly one frame in four, while the complaint budget lasts,
                                    // a sick fish says that it cannot eat. Once the budget is
                                    // reached, complaints stop for good until Fish2.paused is
                                    // reset.
                                    if(fishMarkers[marker] != null && !Fish2.paused && RandomUtil.between(0, 100) % 4 == 0) {
                                        if(Fish2.actionsToday < Fish2.maxComplaints) {
                                            if(!this.slots[this.loopIndex].fish.popup) {
                                                this.slots[this.loopIndex].fish.popup = true;
                                                Fish2.clock = 0;
                                                this.slots[this.loopIndex].fish.stepTimer = 0;
                                            }

                                            this.slots[this.loopIndex].fish.infoText = "Tớ bệnh, k ăn đc";
                                            ++Fish2.actionsToday;
                                            break;
                                        }

                                        Fish2.paused = true;
                                    }
                                }
                            }

                            // An alert fish gets one sparkle effect at the centre of its box, and
                            // the flag is cleared so it fires only once.
                            if(this.slots[this.loopIndex].fish != null && this.slots[this.loopIndex].fish.alert) {
                                SparkleEffect sparkle = new SparkleEffect();
                                effects.addElement(sparkle);
                                sparkle.start(this.slots[this.loopIndex].fish.position.posX + this.slots[this.loopIndex].fish.xOffset / 2, this.slots[this.loopIndex].fish.position.posY + this.slots[this.loopIndex].fish.minHeight / 2);
                                this.slots[this.loopIndex].fish.alert = false;
                            }
                        }

                        // Each slot with a fish updates whatever the fish's condition, after any
                        // steering set above.
                        this.slots[this.loopIndex].update();
                    }
                }
            }
        } else if(this.slots != null) {
            for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
                if(this.slots[this.loopIndex] != null) {
                    this.slots[this.loopIndex].update();
                }
            }
        }

        // Markers that pass the screen height are dropped before their update, so a removed marker
        // is not stepped again.
        if(fishMarkers != null) {
            for(this.loopIndex = 0; this.loopIndex < this.maxFish; ++this.loopIndex) {
                if(fishMarkers[this.loopIndex] != null) {
                    if(fishMarkers[this.loopIndex].position.posY > GameCanvas.screenHeight) {
                        fishMarkers[this.loopIndex] = null;
                    }

                    if(fishMarkers[this.loopIndex] != null) {
                        fishMarkers[this.loopIndex].update();
                    }
                }
            }
        }

        // Plants, then bubbles, then overlay effects step each frame; updateOverlay also drops
        // finished effects.
        int size = this.extraItems.size();

        for(this.loopIndex = 0; this.loopIndex < size; ++this.loopIndex) {
            Plant plant = (Plant)this.extraItems.elementAt(this.loopIndex);
            plant.update();
        }

        this.moveBubbles();
        updateOverlay();
        if(this.fishes != null) {
            for(this.loopIndex = 0; this.loopIndex < this.fishes.length; ++this.loopIndex) {
                if(this.fishes != null && this.fishes[this.loopIndex] != null) {
                    this.fishes[this.loopIndex].animate();
                }
            }
        }

        // frameTick wraps after 150, which resets the sparkle burst so it plays again every 151
        // frames.
        ++this.frameTick;
        if(this.frameTick > 150) {
            this.frameTick = 0;
            this.feedFrame = 0;
        }

        if(this.feedAnimation != null && this.feeding) {
            this.feedAnimation.update();
        }

        if(this.effectLayer != null) {
            this.effectLayer.update();
        }

        MainMidlet.m_myPlayerInfo.update();
        // Drags move the view only when nothing covers the pond. The target is rebuilt each frame
        // from the current offset plus the whole drag so far, so holding a drag keeps the view
        // moving until paint's clamps stop it. Dragging 30 px down sets the vertical target 30
        // more than the current offset. Clearing needsRefresh cancels any pending recentre.
        if(main.GameCanvas.instance.hasPointerEvents() && GameCanvas.dragPoints.size() > 0 && !main.GameCanvas.menu.visible && !GameCanvas.messageBox.visible && GameCanvas.activeDialog == null) {
            int dragY = -main.GameCanvas.pointerStartY + GameCanvas.pointerY;
            int dragX = main.GameCanvas.pointerStartX - GameCanvas.pointerX;
            this.scrollTargetY = scrollX + dragY;
            this.scrollTargetX = scrollY + dragX;
            this.needsRefresh = false;
        }
    }

    public final void paint(Graphics graphics) {
        // Nothing is drawn while a TableScreen is current.
        if(GameCanvas.currentScreen instanceof TableScreen) {
            return;
        }

        try {
            // ease the view towards its scroll targets
            if(scrollX != this.scrollTargetY) {
                scrollStepY = this.scrollTargetY - scrollX << 1;
                scrollAccY += scrollStepY;
                scrollX += scrollAccY >> 4;
                scrollAccY &= 0xf;
                if(scrollX > maxScrollY) {
                    scrollX = this.scrollTargetY = maxScrollY;
                }

                if(scrollX < 0) {
                    this.scrollTargetY = 0;
                    scrollX = 0;
                }
            }

            if(scrollY != this.scrollTargetX) {
                scrollStepX = this.scrollTargetX - scrollY << 1;
                scrollAccX += scrollStepX;
                scrollY += scrollAccX >> 4;
                scrollAccX &= 0xf;
                if(scrollY + GameCanvas.screenWidth > this.mapHeight) {
                    scrollY = this.scrollTargetX = this.mapHeight - GameCanvas.screenWidth;
                }

                if(scrollY < 0) {
                    this.scrollTargetX = 0;
                    scrollY = 0;
                }
            }

            // World coordinates apply from here on: x shifts left by scrollY and y down by
            // scrollX. The background is drawn with its bottom just above the soft-key bar.
            graphics.translate(-scrollY, scrollX);
            graphics.drawImage(this.background, 0, GameCanvas.screenHeight - this.background.getHeight() - GameCanvas.softKeyHeight, 0);
            boolean selectionChanged = false;
            switch(state) {
                case 0: {
                    // State 0 draws back to front: toys and plants, food markers, fish, bubbles
                    // and the effect layer, then the boat icon with its sparkle burst and the
                    // overlay.
                    this.paintDecorations(graphics);

                    for(this.loopIndex = 0; this.loopIndex < this.maxFish; ++this.loopIndex) {
                        if(fishMarkers[this.loopIndex] != null) {
                            fishMarkers[this.loopIndex].paint(graphics);
                        }
                    }

                    this.paintFish(graphics);
                    this.paintBubbles(graphics);
                    if(this.effectLayer != null) {
                        this.effectLayer.paint(graphics);
                    }

                    ImageCache.instance.drawBoatIcon(graphics, fishAnimFrame, effectX, effectY, 0);
                    if(this.feedFrame < 7) {
                        // Six sparkles per paint at random spots, each up to half the icon's size
                        // from its centre. Three fall in the quarter below-right of the centre and
                        // three in the quarter above-left.
                        sparkles.draw(animFrames[this.feedFrame], effectX + RandomUtil.between(0, effectWidth / 2) + effectWidth / 2, effectY + RandomUtil.between(0, effectHeight / 2) + effectHeight / 2, 0, graphics);
                        sparkles.draw(animFrames[this.feedFrame], effectX + RandomUtil.between(0, effectWidth / 2) + effectWidth / 2, effectY + RandomUtil.between(0, effectHeight / 2) + effectHeight / 2, 0, graphics);
                        sparkles.draw(animFrames[this.feedFrame], effectX + RandomUtil.between(0, effectWidth / 2) + effectWidth / 2, effectY + RandomUtil.between(0, effectHeight / 2) + effectHeight / 2, 0, graphics);
                        sparkles.draw(animFrames[this.feedFrame], effectX - RandomUtil.between(0, effectWidth / 2) + effectWidth / 2, effectY - RandomUtil.between(0, effectHeight / 2) + effectHeight / 2, 0, graphics);
                        sparkles.draw(animFrames[this.feedFrame], effectX - RandomUtil.between(0, effectWidth / 2) + effectWidth / 2, effectY - RandomUtil.between(0, effectHeight / 2) + effectHeight / 2, 0, graphics);
                        sparkles.draw(animFrames[this.feedFrame], effectX - RandomUtil.between(0, effectWidth / 2) + effectWidth / 2, effectY - RandomUtil.between(0, effectHeight / 2) + effectHeight / 2, 0, graphics);
                        ++this.animStep;
                        if(this.animStep > 2) {
                            ++this.feedFrame;
                            this.animStep = 0;
                        }
                    }

                    paintOverlay(graphics);
                    // Undoes the whole translation so that the player card, icons and number panel
                    // are placed in screen coordinates.
                    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                    int iconX;
                    // With a visitor, the card goes to the top right and the mail count sits at x
                    // screenWidth - 20. Otherwise the player's card is at the top left and the
                    // count at x 20. handleInput tests the same x values.
                    if(this.visitorCard != null) {
                        this.visitorCard.paintCard(graphics, GameCanvas.screenWidth - this.visitorCard.width, 2);
                        iconX = GameCanvas.screenWidth - 20;
                    } else {
                        MainMidlet.m_myPlayerInfo.paintCard(graphics, 2, 2);
                        iconX = 20;
                    }

                    if(this.hasSpecialItem && ownerId == MainMidlet.m_myPlayerInfo.id) {
                        ImageCache.instance.drawWaterIcon(graphics, 8, 3 + MainMidlet.m_myPlayerInfo.width, 10, 0);
                    }

                    if(messageCount > 0) {
                        TextRenderer.drawText(graphics, messageCount + " ", iconX, MainMidlet.m_myPlayerInfo.height + 20, 16776960, 0, 10);
                        graphics.drawImage(ImageCache.instance.mailIcon, iconX, MainMidlet.m_myPlayerInfo.height + 13, 0);
                    }

                    // Draws the number panel: a box at x 76, 100 wide and 60 high, starting 140
                    // above the screen bottom. The amount sits 5 below the panel top with blinking
                    // arrows around it, and two lines of text follow beneath. handleInput's arrow
                    // hit boxes cover that first row.
                    if(this.numberInputOpen) {
                        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                        int panelY = GameCanvas.screenHeight - 140;
                        graphics.setClip(13, panelY, 214, 60);
                        Drawer.drawPanel(graphics, 76, panelY, 100, 60);
                        panelY += 30;
                        String text = this.inputNumber + "";
                        int textWidth = TextRenderer.font.stringWidth(text);
                        TextRenderer.drawText(graphics, text, 130, panelY - 25, 16776960, 0, 1);
                        Drawer.drawArrows(graphics, 120 - (textWidth >> 1), panelY - 25, textWidth + 20, this.blinkFrame);
                        this.blinkFrame = 2 - this.blinkFrame;
                        TextRenderer.drawText(graphics, "Số lượng thức", 125, panelY - 10, 16776960, 0, 1);
                        TextRenderer.drawText(graphics, "ăn cần thả", 125, panelY + 5, 16776960, 0, 1);
                    }
                    break;
                }
                case 1:
                    // State 1 draws only sellable fish and highlights the selected one.
                    // selectionChanged is true only for the first paint after the selection moves.
                    if(this.lastSelected != this.selectedIndex) {
                        selectionChanged = true;
                    }

                    this.lastSelected = this.selectedIndex;
                    if(this.slots != null) {
                        for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
                            if(this.slots[this.loopIndex].fish != null && this.slots[this.loopIndex].fish.canSell()) {
                                this.slots[this.loopIndex].fish.paint(graphics);
                            }
                        }

                        if(this.effectLayer != null) {
                            this.effectLayer.paint(graphics);
                        }

                        this.paintBubbles(graphics);
                        if(this.slots[this.lastSelected].fish != null && this.slots[this.lastSelected].fish.canSell()) {
                            this.slots[this.lastSelected].fish.paintSelected(graphics, selectionChanged);
                        }
                    }

                    paintOverlay(graphics);
                    break;
                // States 2 and 3 draw the effect layer under the toys and plants and highlight the
                // selected toy with mode 0 or 1. They then restore screen coordinates for the
                // card.
                case 2:
                    if(this.effectLayer != null) {
                        this.effectLayer.paint(graphics);
                    }

                    this.paintDecorations(graphics);
                    this.lastSelected = this.selectedIndex;
                    if(this.fishes != null && this.fishes[this.lastSelected] != null) {
                        this.fishes[this.lastSelected].paintSelected(graphics, 0);
                    }

                    this.paintBubbles(graphics);
                    paintOverlay(graphics);
                    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                    if(this.visitorCard != null) {
                        this.visitorCard.paintCard(graphics, GameCanvas.screenWidth - this.visitorCard.width, 2);
                        break;
                    }

                    MainMidlet.m_myPlayerInfo.paintCard(graphics, 2, 2);
                    break;
                case 3:
                    if(this.effectLayer != null) {
                        this.effectLayer.paint(graphics);
                    }

                    this.paintDecorations(graphics);
                    this.lastSelected = this.selectedIndex;
                    if(this.fishes[this.lastSelected] != null) {
                        this.fishes[this.lastSelected].paintSelected(graphics, 1);
                    }

                    this.paintBubbles(graphics);
                    paintOverlay(graphics);
                    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
                    if(this.visitorCard != null) {
                        this.visitorCard.paintCard(graphics, GameCanvas.screenWidth - this.visitorCard.width, 2);
                        break;
                    }

                    MainMidlet.m_myPlayerInfo.paintCard(graphics, 2, 2);
                    break;
                // State 4 mirrors state 1 but filters on isSick.
                case 4:
                    if(this.lastSelected != this.selectedIndex) {
                        selectionChanged = true;
                    }

                    this.lastSelected = this.selectedIndex;
                    if(this.slots != null) {
                        for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
                            if(this.slots[this.loopIndex].fish != null && this.slots[this.loopIndex].fish.isSick()) {
                                this.slots[this.loopIndex].fish.paint(graphics);
                            }
                        }

                        if(this.effectLayer != null) {
                            this.effectLayer.paint(graphics);
                        }

                        this.paintBubbles(graphics);
                        if(this.slots[this.lastSelected].fish != null && this.slots[this.lastSelected].fish.isSick()) {
                            this.slots[this.lastSelected].fish.paintSelected(graphics, selectionChanged);
                        }
                    }

                    paintOverlay(graphics);
                    break;
                // State 5 draws every fish and highlights the selected one, whatever its
                // condition.
                case 5:
                    if(this.lastSelected != this.selectedIndex) {
                        selectionChanged = true;
                    }

                    this.lastSelected = this.selectedIndex;
                    if(this.slots != null) {
                        this.paintFish(graphics);
                        if(this.effectLayer != null) {
                            this.effectLayer.paint(graphics);
                        }

                        this.paintBubbles(graphics);
                        if(this.slots[this.lastSelected].fish != null) {
                            this.slots[this.lastSelected].fish.paintSelected(graphics, selectionChanged);
                        }
                    }

                    paintOverlay(graphics);
                    break;
                default:
                    break;
            }

            // The feeding animation is drawn last, over whatever the state drew.
            if(this.feeding && this.feedAnimation != null) {
                this.feedAnimation.paint(graphics);
            }

            super.paint(graphics);
        } catch (Exception e) {
            return;
        }
    }

    private void paintFish(Graphics graphics) {
        if(this.slots != null) {
            for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
                if(this.slots[this.loopIndex] != null && this.slots[this.loopIndex].fish != null) {
                    this.slots[this.loopIndex].fish.paint(graphics);
                }
            }
        }
    }

    private void paintDecorations(Graphics graphics) {
        // draw back to front, layer by layer
        for(this.loopIndex = Bag.rows; this.loopIndex >= 0; --this.loopIndex) {
            // Within a layer, toys are drawn first, so plants of the same layer cover them.
            for(int i = 0; i < this.fishes.length; ++i) {
                if(this.fishes[i] != null && this.fishes[i].position.extraA == this.loopIndex) {
                    this.fishes[i].paint(graphics);
                }
            }

            // Plants are drawn in drawOffsetY order from 0 to 30. A plant whose drawOffsetY or
            // extraA lies outside the ranges scanned here is never drawn.
            for(int depth = 0; depth <= 30; ++depth) {
                for(int i = 0; i < this.extraItems.size(); ++i) {
                    Plant plant = (Plant)this.extraItems.elementAt(i);
                    if(plant.position.extraA == this.loopIndex && plant.drawOffsetY == depth) {
                        plant.paint(graphics);
                    }
                }
            }
        }
    }

    public final void handleInput() {
        // Feeding takes all input, the number panel comes next, and only otherwise do taps and
        // keys act on the pond.
        if(this.feeding) {
            this.feedAnimation.handleInput();
        } else if(this.numberInputOpen) {
            if(GameCanvas.pointerPressed) {
                int panelY = GameCanvas.screenHeight - 140;
                // Arrow hit boxes: centerX is panelX + 50 + 10, which is 136 for panelX 76. The
                // minus box spans x 96 to 136 and the plus box 136 to 176, both 10 high from the
                // panel top.
                int centerX = panelX + (panelWidth >> 1) + 10;
                if(GameCanvas.isPointerIn(centerX - 40, panelY, 40, 10)) {
                    this.changeInputNumber(-1);
                } else if(GameCanvas.isPointerIn(centerX, panelY, 40, 10)) {
                    this.changeInputNumber(1);
                }
            } else if(GameCanvas.keys[4]) {
                // Each key is cleared after use, so one press changes the amount once.
                GameCanvas.keys[4] = false;
                this.changeInputNumber(-1);
            } else if(GameCanvas.keys[6]) {
                GameCanvas.keys[6] = false;
                this.changeInputNumber(1);
            }

            // Counts frames since the last digit; handleKey starts a fresh number once this
            // exceeds 40.
            ++this.inputTimer;
        } else {
            if(GameCanvas.pointerPressed) {
                if(Math.abs(scrollX - this.scrollTargetY) < 40) {
                    int pointerY = GameCanvas.pointerY;
                    GameCanvas.pointerY -= scrollX;
                    GameCanvas.pointerY = pointerY;
                }

                // In states 0, 2 and 3 a tap targets toys or the HUD; in states 1, 4 and 5 it
                // selects a fish.
                if(state != 1 && state != 4 && state != 5) {
                    if(state == 2) {
                        for(this.loopIndex = 0; this.loopIndex < this.fishes.length; ++this.loopIndex) {
                            // Hit boxes convert world positions to the screen by subtracting
                            // scrollY from x and adding scrollX to y, matching paint's
                            // translation.
                            if(this.fishes[this.loopIndex] != null && GameCanvas.isPointerIn(this.fishes[this.loopIndex].position.posX - scrollY, this.fishes[this.loopIndex].position.posY + scrollX, this.fishes[this.loopIndex].building.iconWidth, this.fishes[this.loopIndex].minHeight)) {
                                // A second tap on the selected toy raises key 5, which
                                // super.handleInput at the end of this method then sees; a tap on
                                // another toy only selects it.
                                if(this.selectedIndex == this.loopIndex) {
                                    GameCanvas.keys[5] = true;
                                    this.needsRefresh = true;
                                    break;
                                }

                                this.selectedIndex = this.loopIndex;
                                this.needsRefresh = true;
                                break;
                            }
                        }
                    } else {
                        // Taps outside the soft-key bar either move the toy being placed or
                        // confirm its placement. Other taps (any outside state 3) reach the player cards
                        // and the mail icon.
                        if(state == 3 && !GameCanvas.isPointerIn(0, GameCanvas.screenHeight - GameCanvas.softKeyHeight, GameCanvas.screenWidth, GameCanvas.softKeyHeight)) {
                            if(GameCanvas.isPointerIn(this.fishes[this.selectedIndex].position.posX - scrollY, this.fishes[this.selectedIndex].position.posY + scrollX, this.fishes[this.selectedIndex].building.iconWidth, this.fishes[this.selectedIndex].building.iconHeight)) {
                                GameCanvas.keys[5] = true;
                                this.needsRefresh = true;
                            } else if(GameCanvas.pointerY > GameCanvas.worldHeight - Bag.gridHeight - GameCanvas.softKeyHeight) {
                                int column = (GameCanvas.pointerX + scrollY) / this.fishes[this.selectedIndex].xOffset;
                                int row = (GameCanvas.worldHeight - GameCanvas.pointerY - GameCanvas.softKeyHeight) / this.fishes[this.selectedIndex].minHeight;
                                this.fishes[this.selectedIndex].cell = row * Bag.columns + column;
                                this.fishes[this.selectedIndex].updatePosition();
                                this.needsRefresh = true;
                            }
                        } else {
                            int iconX;
                            if(this.visitorCard != null) {
                                // A tap on the visitor card opens its details; with no visitor, a
                                // tap on the player's own card opens the profile.
                                if(GameCanvas.isPointerIn(GameCanvas.screenWidth - 23, 2, this.visitorCard.width, this.visitorCard.height)) {
                                    VisitorInfoScreen.getInstance().show(this.visitorCard);
                                }

                                iconX = GameCanvas.screenWidth - 20;
                            } else {
                                if(GameCanvas.isPointerIn(2, 2, MainMidlet.m_myPlayerInfo.width, MainMidlet.m_myPlayerInfo.height)) {
                                    openProfile();
                                }

                                iconX = 20;
                            }

                            // The mail icon's hit box is 30 by 30 and starts 10 px left of the
                            // icon's x. When ChatManager holds no messages, a tap only shows a
                            // message and the count stays.
                            if(messageCount > 0 && GameCanvas.isPointerIn(iconX - 10, MainMidlet.m_myPlayerInfo.height + 13, 30, 30)) {
                                if(ChatManager.getInstance().messages.size() > 0) {
                                    ChatManager.getInstance().open(GameCanvas.currentScreen);
                                    messageCount = 0;
                                } else {
                                    GameCanvas.showMessage("Không có tin nhắn đến");
                                }
                            }
                        }
                    }
                } else if(this.slots != null) {
                    // Any fish whose box is tapped is selected, without the sellable or sick
                    // filter that the keys apply.
                    for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
                        if(this.slots[this.loopIndex].fish != null && GameCanvas.isPointerIn(this.slots[this.loopIndex].fish.position.posX - scrollY, this.slots[this.loopIndex].fish.position.posY + scrollX, this.slots[this.loopIndex].fish.xOffset, this.slots[this.loopIndex].fish.minHeight)) {
                            this.selectedIndex = this.loopIndex;
                            this.needsRefresh = true;
                            break;
                        }
                    }
                }
            }

            // Keys 8, 2, 4 and 6 are handled one at a time, in that priority, and each is cleared
            // after use so it acts once until the canvas sets it again.
            if(GameCanvas.keys[8]) {
                switch(state) {
                    case 0:
                        // In state 0, keys 8 and 2 shift the vertical target by half a screen
                        // height, and keys 4 and 6 shift the horizontal target by half a screen
                        // width.
                        this.scrollTargetY = scrollX - GameCanvas.halfHeight;
                        break;
                    case 1:
                    case 4:
                    case 5:
                        // Key 8 looks for the nearest fish in a 90-degree cone toward larger
                        // gridY, where |otherX - gridX| may not exceed otherY - gridY. From (3,
                        // 2), a fish at (5, 5) qualifies at distance about 3.6, while one at (6,
                        // 3) does not. States 1 and 4 skip fish that are not sellable or not sick.
                        // With no candidate, or an empty selected slot, the selection stays.
                        if(this.slots[this.selectedIndex].fish != null) {
                            this.slots[this.selectedIndex].fish.updateGrid();
                            int gridX = this.slots[this.selectedIndex].fish.gridX;
                            int gridY = this.slots[this.selectedIndex].fish.gridY;
                            int found = 0;
                            float bestDistance = 0.0F;
                            int best = this.selectedIndex;

                            for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
                                if(this.loopIndex != this.selectedIndex && this.slots[this.loopIndex].fish != null) {
                                    if(state == 1 && !this.slots[this.loopIndex].fish.canSell()) {
                                        continue;
                                    }

                                    if(state == 4 && !this.slots[this.loopIndex].fish.isSick()) {
                                        continue;
                                    }

                                    this.slots[this.loopIndex].fish.updateGrid();
                                    int otherX = this.slots[this.loopIndex].fish.gridX;
                                    int otherY = this.slots[this.loopIndex].fish.gridY;
                                    // Ties keep the lower index, because only a strictly smaller
                                    // distance replaces the best so far.
                                    if(otherY >= gridY && (otherX <= gridX && otherX >= gridX - otherY + gridY || otherX >= gridX && otherX <= gridX + otherY - gridY) && (otherX != gridX || otherY != gridY)) {
                                        if(found == 0) {
                                            bestDistance = distanceBetween(this.slots[this.selectedIndex].fish, this.slots[this.loopIndex].fish);
                                            best = this.loopIndex;
                                            ++found;
                                        } else {
                                            float distance = distanceBetween(this.slots[this.selectedIndex].fish, this.slots[this.loopIndex].fish);
                                            if(distance < bestDistance) {
                                                best = this.loopIndex;
                                                bestDistance = distance;
                                            }
                                        }
                                    }
                                }
                            }

                            this.selectedIndex = best;
                        }

                        this.needsRefresh = true;
                        break;
                    case 2:
                        // Toys use the same cone search over their grid positions, without a
                        // filter.
                        if(this.fishes[this.selectedIndex] != null) {
                            this.fishes[this.selectedIndex].updateGrid();
                            int gridX = this.fishes[this.selectedIndex].gridX;
                            int gridY = this.fishes[this.selectedIndex].gridY;
                            int found = 0;
                            float bestDistance = 0.0F;
                            int best = this.selectedIndex;

                            for(this.loopIndex = 0; this.loopIndex < this.fishes.length; ++this.loopIndex) {
                                if(this.loopIndex != this.selectedIndex && this.fishes[this.loopIndex] != null) {
                                    this.fishes[this.loopIndex].updateGrid();
                                    int otherX = this.fishes[this.loopIndex].gridX;
                                    int otherY = this.fishes[this.loopIndex].gridY;
                                    if(otherY >= gridY && (otherX <= gridX && otherX >= gridX - otherY + gridY || otherX >= gridX && otherX <= gridX + otherY - gridY) && (otherX != gridX || otherY != gridY)) {
                                        if(found == 0) {
                                            bestDistance = fishDistance(this.fishes[this.selectedIndex], this.fishes[this.loopIndex]);
                                            best = this.loopIndex;
                                            ++found;
                                        } else {
                                            float distance = fishDistance(this.fishes[this.selectedIndex], this.fishes[this.loopIndex]);
                                            if(distance < bestDistance) {
                                                best = this.loopIndex;
                                                bestDistance = distance;
                                            }
                                        }
                                    }
                                }
                            }

                            this.selectedIndex = best;
                        }

                        this.needsRefresh = true;
                        break;
                    case 3:
                        // State 3 moves the selected toy. An empty selection first jumps to the
                        // first toy from index 0; the cell then goes back one row of Bag.columns
                        // unless it is already in the first row.
                        if(this.fishes[this.selectedIndex] == null) {
                            this.selectedIndex = 0;
                            while(this.fishes[this.selectedIndex] == null && this.selectedIndex < this.fishes.length - 1) {
                                ++this.selectedIndex;
                            }
                        }

                        if(this.fishes[this.selectedIndex] != null && this.fishes[this.selectedIndex].cell >= Bag.columns) {
                            this.fishes[this.selectedIndex].cell -= Bag.columns;
                        }

                        if(this.fishes[this.selectedIndex] != null) {
                            this.fishes[this.selectedIndex].updatePosition();
                        }

                        this.needsRefresh = true;
                        break;
                    default:
                        break;
                }

                GameCanvas.keys[8] = false;
            } else if(GameCanvas.keys[2]) {
                switch(state) {
                    case 0:
                        this.scrollTargetY = scrollX + GameCanvas.halfHeight;
                        break;
                    case 1:
                    case 4:
                    case 5:
                        // Key 2 uses the mirror search: the cone opens toward smaller gridY.
                        if(this.slots[this.selectedIndex].fish != null) {
                            this.slots[this.selectedIndex].fish.updateGrid();
                            int gridX = this.slots[this.selectedIndex].fish.gridX;
                            int gridY = this.slots[this.selectedIndex].fish.gridY;
                            int found = 0;
                            float bestDistance = 0.0F;
                            int best = this.selectedIndex;

                            for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
                                if(this.loopIndex != this.selectedIndex && this.slots[this.loopIndex].fish != null) {
                                    if(state == 1 && !this.slots[this.loopIndex].fish.canSell()) {
                                        continue;
                                    }

                                    if(state == 4 && !this.slots[this.loopIndex].fish.isSick()) {
                                        continue;
                                    }

                                    this.slots[this.loopIndex].fish.updateGrid();
                                    int otherX = this.slots[this.loopIndex].fish.gridX;
                                    int otherY = this.slots[this.loopIndex].fish.gridY;
                                    if(otherY <= gridY && (otherX <= gridX && otherX >= gridX - gridY + otherY || otherX >= gridX && otherX <= gridX + gridY - otherY) && (otherX != gridX || otherY != gridY)) {
                                        if(found == 0) {
                                            bestDistance = distanceBetween(this.slots[this.selectedIndex].fish, this.slots[this.loopIndex].fish);
                                            best = this.loopIndex;
                                            ++found;
                                        } else {
                                            float distance = distanceBetween(this.slots[this.selectedIndex].fish, this.slots[this.loopIndex].fish);
                                            if(distance < bestDistance) {
                                                best = this.loopIndex;
                                                bestDistance = distance;
                                            }
                                        }
                                    }
                                }
                            }

                            this.selectedIndex = best;
                        }

                        this.needsRefresh = true;
                        break;
                    case 2:
                        if(this.fishes[this.selectedIndex] != null) {
                            this.fishes[this.selectedIndex].updateGrid();
                            int gridX = this.fishes[this.selectedIndex].gridX;
                            int gridY = this.fishes[this.selectedIndex].gridY;
                            int found = 0;
                            float bestDistance = 0.0F;
                            int best = this.selectedIndex;

                            for(this.loopIndex = 0; this.loopIndex < this.fishes.length; ++this.loopIndex) {
                                if(this.loopIndex != this.selectedIndex && this.fishes[this.loopIndex] != null) {
                                    this.fishes[this.loopIndex].updateGrid();
                                    int otherX = this.fishes[this.loopIndex].gridX;
                                    int otherY = this.fishes[this.loopIndex].gridY;
                                    if(otherY <= gridY && (otherX <= gridX && otherX >= gridX - gridY + otherY || otherX >= gridX && otherX <= gridX + gridY - otherY) && (otherX != gridX || otherY != gridY)) {
                                        if(found == 0) {
                                            bestDistance = fishDistance(this.fishes[this.selectedIndex], this.fishes[this.loopIndex]);
                                            best = this.loopIndex;
                                            ++found;
                                        } else {
                                            float distance = fishDistance(this.fishes[this.selectedIndex], this.fishes[this.loopIndex]);
                                            if(distance < bestDistance) {
                                                best = this.loopIndex;
                                                bestDistance = distance;
                                            }
                                        }
                                    }
                                }
                            }

                            this.selectedIndex = best;
                        }

                        this.needsRefresh = true;
                        break;
                    case 3:
                        // Here an empty selection searches from the last index downward, and the
                        // cell moves up one row unless it is already in the last. With 4 columns
                        // and 3 rows, a cell below 8 moves up by 4.
                        if(this.fishes[this.selectedIndex] == null) {
                            this.selectedIndex = this.fishes.length - 1;
                            while(this.fishes[this.selectedIndex] == null && this.selectedIndex > 0) {
                                --this.selectedIndex;
                            }
                        }

                        if(this.fishes[this.selectedIndex] != null && this.fishes[this.selectedIndex].cell < (Bag.rows - 1) * Bag.columns) {
                            this.fishes[this.selectedIndex].cell += Bag.columns;
                        }

                        if(this.fishes[this.selectedIndex] != null) {
                            this.fishes[this.selectedIndex].updatePosition();
                        }

                        this.needsRefresh = true;
                        break;
                    default:
                        break;
                }

                GameCanvas.keys[2] = false;
            } else if(GameCanvas.keys[4]) {
                switch(state) {
                    case 0:
                        this.scrollTargetX = scrollY - GameCanvas.screenWidth / 2;
                        break;
                    case 1:
                    case 4:
                    case 5:
                        // Key 4's cone opens toward smaller gridX: |otherY - gridY| may not exceed
                        // gridX - otherX.
                        if(this.slots[this.selectedIndex].fish != null) {
                            this.slots[this.selectedIndex].fish.updateGrid();
                            int gridX = this.slots[this.selectedIndex].fish.gridX;
                            int gridY = this.slots[this.selectedIndex].fish.gridY;
                            int found = 0;
                            float bestDistance = 0.0F;
                            int best = this.selectedIndex;

                            for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
                                if(this.loopIndex != this.selectedIndex && this.slots[this.loopIndex].fish != null) {
                                    if(state == 1 && !this.slots[this.loopIndex].fish.canSell()) {
                                        continue;
                                    }

                                    if(state == 4 && !this.slots[this.loopIndex].fish.isSick()) {
                                        continue;
                                    }

                                    this.slots[this.loopIndex].fish.updateGrid();
                                    int otherX = this.slots[this.loopIndex].fish.gridX;
                                    int otherY = this.slots[this.loopIndex].fish.gridY;
                                    if(otherX <= gridX && (otherY <= gridY && otherY >= gridY - gridX + otherX || otherY >= gridY && otherY <= gridY + gridX - otherX) && (otherX != gridX || otherY != gridY)) {
                                        if(found == 0) {
                                            bestDistance = distanceBetween(this.slots[this.selectedIndex].fish, this.slots[this.loopIndex].fish);
                                            best = this.loopIndex;
                                            ++found;
                                        } else {
                                            float distance = distanceBetween(this.slots[this.selectedIndex].fish, this.slots[this.loopIndex].fish);
                                            if(distance < bestDistance) {
                                                best = this.loopIndex;
                                                bestDistance = distance;
                                            }
                                        }
                                    }
                                }
                            }

                            this.selectedIndex = best;
                        }

                        this.needsRefresh = true;
                        break;
                    case 2:
                        if(this.fishes[this.selectedIndex] != null) {
                            this.fishes[this.selectedIndex].updateGrid();
                            int gridX = this.fishes[this.selectedIndex].gridX;
                            int gridY = this.fishes[this.selectedIndex].gridY;
                            int found = 0;
                            float bestDistance = 0.0F;
                            int best = this.selectedIndex;

                            for(this.loopIndex = 0; this.loopIndex < this.fishes.length; ++this.loopIndex) {
                                if(this.loopIndex != this.selectedIndex && this.fishes[this.loopIndex] != null) {
                                    this.fishes[this.loopIndex].updateGrid();
                                    int otherX = this.fishes[this.loopIndex].gridX;
                                    int otherY = this.fishes[this.loopIndex].gridY;
                                    if(otherX <= gridX && (otherY <= gridY && otherY >= gridY - gridX + otherX || otherY >= gridY && otherY <= gridY + gridX - otherX) && (otherX != gridX || otherY != gridY)) {
                                        if(found == 0) {
                                            bestDistance = fishDistance(this.fishes[this.selectedIndex], this.fishes[this.loopIndex]);
                                            best = this.loopIndex;
                                            ++found;
                                        } else {
                                            float distance = fishDistance(this.fishes[this.selectedIndex], this.fishes[this.loopIndex]);
                                            if(distance < bestDistance) {
                                                best = this.loopIndex;
                                                bestDistance = distance;
                                            }
                                        }
                                    }
                                }
                            }

                            this.selectedIndex = best;
                        }

                        this.needsRefresh = true;
                        break;
                    case 3:
                        // An empty selection walks backward with wraparound until it finds a toy
                        // or returns to where it began; the cell then moves one to the left unless
                        // it is 0.
                        if(this.fishes[this.selectedIndex] == null) {
                            int start = this.selectedIndex;

                            do {
                                if(this.fishes[this.selectedIndex] != null) {
                                    break;
                                }

                                --this.selectedIndex;
                                if(this.selectedIndex < 0) {
                                    this.selectedIndex = this.fishes.length - 1;
                                }
                            } while(start != this.selectedIndex);
                        }

                        if(this.fishes[this.selectedIndex] != null && this.fishes[this.selectedIndex].cell > 0) {
                            --this.fishes[this.selectedIndex].cell;
                        }

                        if(this.fishes[this.selectedIndex] != null) {
                            this.fishes[this.selectedIndex].updatePosition();
                        }

                        this.needsRefresh = true;
                        break;
                    default:
                        break;
                }

                GameCanvas.keys[4] = false;
            } else if(GameCanvas.keys[6]) {
                switch(state) {
                    case 0:
                        this.scrollTargetX = scrollY + GameCanvas.screenWidth / 2;
                        break;
                    case 1:
                    case 4:
                    case 5:
                        // Key 6's cone opens toward larger gridX.
                        if(this.slots[this.selectedIndex].fish != null) {
                            this.slots[this.selectedIndex].fish.updateGrid();
                            int gridX = this.slots[this.selectedIndex].fish.gridX;
                            int gridY = this.slots[this.selectedIndex].fish.gridY;
                            int found = 0;
                            float bestDistance = 0.0F;
                            int best = this.selectedIndex;

                            for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
                                if(this.loopIndex != this.selectedIndex && this.slots[this.loopIndex].fish != null) {
                                    if(state == 1 && !this.slots[this.loopIndex].fish.canSell()) {
                                        continue;
                                    }

                                    if(state == 4 && !this.slots[this.loopIndex].fish.isSick()) {
                                        continue;
                                    }

                                    this.slots[this.loopIndex].fish.updateGrid();
                                    int otherX = this.slots[this.loopIndex].fish.gridX;
                                    int otherY = this.slots[this.loopIndex].fish.gridY;
                                    if(otherX >= gridX && (otherY <= gridY && otherY >= gridY - otherX + gridX || otherY >= gridY && otherY <= gridY + otherX - gridX) && (otherX != gridX || otherY != gridY)) {
                                        if(found == 0) {
                                            bestDistance = distanceBetween(this.slots[this.selectedIndex].fish, this.slots[this.loopIndex].fish);
                                            best = this.loopIndex;
                                            ++found;
                                        } else {
                                            float distance = distanceBetween(this.slots[this.selectedIndex].fish, this.slots[this.loopIndex].fish);
                                            if(distance < bestDistance) {
                                                best = this.loopIndex;
                                                bestDistance = distance;
                                            }
                                        }
                                    }
                                }
                            }

                            this.selectedIndex = best;
                        }

                        this.needsRefresh = true;
                        break;
                    case 2:
                        if(this.fishes[this.selectedIndex] != null) {
                            this.fishes[this.selectedIndex].updateGrid();
                            int gridX = this.fishes[this.selectedIndex].gridX;
                            int gridY = this.fishes[this.selectedIndex].gridY;
                            int found = 0;
                            float bestDistance = 0.0F;
                            int best = this.selectedIndex;

                            for(this.loopIndex = 0; this.loopIndex < this.fishes.length; ++this.loopIndex) {
                                if(this.loopIndex != this.selectedIndex && this.fishes[this.loopIndex] != null) {
                                    this.fishes[this.loopIndex].updateGrid();
                                    int otherX = this.fishes[this.loopIndex].gridX;
                                    int otherY = this.fishes[this.loopIndex].gridY;
                                    if(otherX >= gridX && (otherY <= gridY && otherY >= gridY - otherX + gridX || otherY >= gridY && otherY <= gridY + otherX - gridX) && (otherX != gridX || otherY != gridY)) {
                                        if(found == 0) {
                                            bestDistance = fishDistance(this.fishes[this.selectedIndex], this.fishes[this.loopIndex]);
                                            best = this.loopIndex;
                                            ++found;
                                        } else {
                                            float distance = fishDistance(this.fishes[this.selectedIndex], this.fishes[this.loopIndex]);
                                            if(distance < bestDistance) {
                                                best = this.loopIndex;
                                                bestDistance = distance;
                                            }
                                        }
                                    }
                                }
                            }

                            this.selectedIndex = best;
                        }

                        this.needsRefresh = true;
                        break;
                    case 3:
                        // An empty selection walks forward with wraparound, starting at the next
                        // index; the cell then moves one to the right unless it is the last,
                        // columns times rows minus 1.
                        if(this.fishes[this.selectedIndex] == null) {
                            int start = this.selectedIndex;
                            ++this.selectedIndex;
                            if(this.selectedIndex > this.fishes.length - 1) {
                                this.selectedIndex = 0;
                            }

                            do {
                                if(this.fishes[this.selectedIndex] != null) {
                                    break;
                                }

                                ++this.selectedIndex;
                                if(this.selectedIndex > this.fishes.length - 1) {
                                    this.selectedIndex = 0;
                                }
                            } while(start != this.selectedIndex);
                        }

                        if(this.fishes[this.selectedIndex] != null && this.fishes[this.selectedIndex].cell < Bag.columns * Bag.rows - 1) {
                            ++this.fishes[this.selectedIndex].cell;
                        }

                        if(this.fishes[this.selectedIndex] != null) {
                            this.fishes[this.selectedIndex].updatePosition();
                        }

                        this.needsRefresh = true;
                        break;
                    default:
                        break;
                }

                GameCanvas.keys[6] = false;
            }

            // scroll the view onto the current selection
            if(this.needsRefresh) {
                switch(state) {
                    case 1:
                    case 4:
                    case 5:
                        // On screens wider than 200, the selected fish's box is centred. posX 300,
                        // halfWidth 120 and xOffset 30 give a horizontal target of 195, and posY
                        // 200 with halfHeight 160 gives -40, which paint clamps to 0. Narrower
                        // screens use fixed offsets of 80 and 20 in place of half the box.
                        if(GameCanvas.screenWidth > 200) {
                            if(this.slots[this.selectedIndex].fish != null) {
                                this.scrollTargetX = this.slots[this.selectedIndex].fish.position.posX - GameCanvas.halfWidth + this.slots[this.selectedIndex].fish.xOffset / 2;
                                this.scrollTargetY = -this.slots[this.selectedIndex].fish.position.posY + GameCanvas.halfHeight;
                            }
                            break;
                        }

                        if(this.slots[this.selectedIndex].fish != null) {
                            this.scrollTargetX = this.slots[this.selectedIndex].fish.position.posX - GameCanvas.halfWidth + 80;
                            this.scrollTargetY = -this.slots[this.selectedIndex].fish.position.posY + GameCanvas.halfHeight + 20;
                        }
                        break;
                    case 2:
                        if(this.fishes[this.selectedIndex] != null) {
                            // The toy's column, cell % columns, times its width gives its x; the
                            // target puts that x 10 px left of the screen centre.
                            this.scrollTargetX = this.fishes[this.selectedIndex].cell % Bag.columns * this.fishes[this.selectedIndex].xOffset - GameCanvas.halfWidth + 10;
                            // The toy's screen row is derived from cell / columns times the toy's row height,
                            // measured up from the bottom soft-key bar. For example, with 4
                            // columns, cell 9 is in row 2 and column 1.
                            this.scrollTargetY = -(GameCanvas.screenHeight - this.fishes[this.selectedIndex].cell / Bag.columns * this.fishes[this.selectedIndex].minHeight - this.fishes[this.selectedIndex].sprite.frameHeight - GameCanvas.softKeyHeight) + GameCanvas.halfHeight;
                        }
                        break;
                    case 3:
                        if(this.fishes[this.selectedIndex] != null) {
                            this.scrollTargetX = this.fishes[this.selectedIndex].cell % Bag.columns * this.fishes[this.selectedIndex].xOffset - GameCanvas.halfWidth + 10;
                            this.scrollTargetY = -(GameCanvas.screenHeight - this.fishes[this.selectedIndex].cell / Bag.columns * this.fishes[this.selectedIndex].minHeight - this.fishes[this.selectedIndex].sprite.frameHeight - GameCanvas.softKeyHeight) + GameCanvas.halfHeight;
                        }
                        break;
                    default:
                        break;
                }

                this.needsRefresh = false;
            }
        }

        // The base handler runs last, so a key 5 raised above is handled in this same call.
        super.handleInput();
    }

    public final void handleKey(int keyCode) {
        if(this.numberInputOpen) {
            int digit;
            // Key codes 48 to 57 are the number keys 0 to 9; any other key is ignored.
            switch(keyCode) {
                case 48:
                    digit = 0;
                    break;
                case 49:
                    digit = 1;
                    break;
                case 50:
                    digit = 2;
                    break;
                case 51:
                    digit = 3;
                    break;
                case 52:
                    digit = 4;
                    break;
                case 53:
                    digit = 5;
                    break;
                case 54:
                    digit = 6;
                    break;
                case 55:
                    digit = 7;
                    break;
                case 56:
                    digit = 8;
                    break;
                case 57:
                    digit = 9;
                    break;
                default:
                    return;
            }

            // A digit starts a new number after more than 40 idle frames, after a 0, or once two
            // digits are in; otherwise it is appended. Typing 1 then 5 quickly gives 15, and a
            // third digit 3 gives 3. The result is not limited to maxNumber here, so 99 can be
            // typed; the next arrow press then wraps it to 1.
            if(this.inputTimer > 40) {
                this.typedNumber = digit;
            } else if(this.typedNumber == 0) {
                this.typedNumber = digit;
            } else if(this.typedNumber >= 10) {
                this.typedNumber = digit;
            } else {
                this.typedNumber = this.typedNumber * 10 + digit;
            }

            this.inputTimer = 0;
            this.inputNumber = (short)this.typedNumber;
        }
    }

    private void changeInputNumber(int delta) {
        // Wraps within 1..maxNumber: below 1 gives maxNumber and above it gives 1. With maxNumber
        // 20, 1 - 1 gives 20 and 20 + 1 gives 1.
        this.inputNumber += delta;
        if(this.inputNumber <= 0) {
            this.inputNumber = this.maxNumber;
        }

        if(this.inputNumber > this.maxNumber) {
            this.inputNumber = 1;
        }
    }

    public final void setFish(short slot, short toyId, short oldSlot) {
        // A toyId of -1 returns the toy at oldSlot to the store; slot is not used in that case.
        if(toyId == -1) {
            // a placed toy's id is its toy id - 1 (its sprite index)
            ItemStore.getInstance().addItem(3, this.fishes[oldSlot].id + 1, 1);
            // The removed toy keeps its array entry, but its id becomes -1.
            this.fishes[oldSlot].id = -1;
            return;
        }

        Building info = ItemStore.getInstance().findToyInfo(toyId);
        // A new toy is placed at its own slot: cell and savedCell both start as the slot number,
        // and one toy of that id leaves the store.
        this.fishes[slot] = new Bag(info, slot);
        this.fishes[slot].cell = this.fishes[slot].savedCell = slot;
        this.fishes[slot].setDuration(0);
        this.fishes[slot].updatePosition();
        ItemStore.getInstance().consumeItem(3, toyId, 1);
    }

    public final void setPlayerSlot(short slot, short fishId, short itemType, short extra) {
        if(fishId == -1) {
            // An id of -1 empties the slot.
            this.slots[slot].dispose();
            return;
        }

        ItemStore.getInstance().consumeItem(itemType, fishId, 1);
        ItemInfoPanel info = ItemStore.getInstance().findFishInfo(fishId);
        this.slots[slot].fish = new Fish2(info, extra, slot, itemType);
        // The new fish appears at the world x of the view's centre, give or take 20 px.
        this.slots[slot].fish.position.posX = scrollY + GameCanvas.screenWidth / 2 + RandomUtil.between(-20, 20);
        // If the fish list menu is still open, it is rebuilt from the updated store so the used
        // item drops out. When both lists are empty, the menu closes.
        if(main.GameCanvas.menu.visible && main.GameCanvas.menu.fishList) {
            if(ItemStore.getInstance().seedItems.size() > 0 && ItemStore.getInstance().harvestItems.size() > 0) {
                if(this.selectAll) {
                    this.showSellList();
                } else {
                    this.showFriendList();
                }
            } else if(ItemStore.getInstance().seedItems.size() > 0) {
                this.showSellList();
            } else if(ItemStore.getInstance().harvestItems.size() > 0) {
                this.showFriendList();
            } else {
                main.GameCanvas.menu.visible = false;
                main.GameCanvas.menu.fishList = false;
            }
        }

        InventoryScreen.getInstance().refresh();
    }

    public static void onFriendInvite(Crop player, boolean accepted) {
        if(accepted) {
            GameCanvas.showMessage(player.name + " đã nhận lời kết bạn");
            player.isFriend = true;
            // The friends list gets the player only once, however many acceptances arrive.
            if(!ItemStore.getInstance().friends.contains(player)) {
                ItemStore.getInstance().friends.addElement(player);
            }
        } else {
            GameCanvas.showMessage(player.name + " không đồng ý");
        }
    }

    public final void showFriends(Vector friends) {
        // The passed Vector replaces the store's friend list by reference.
        ItemStore.getInstance().friends = friends;
        ParentScreen.getInstance().setPlayers(friends);
        Button chatButton = new Button("Chat", new RefreshFriendListAction(this));
        Button visitButton = new Button("Thăm ao", new VisitFriendAction(this));
        Button menuButton = new Button("Menu", new FriendMenuAction(this));
        ParentScreen.getInstance().show("Bạn bè", menuButton, chatButton, visitButton);
        GameCanvas.resetInput();
        // The screen opens even when the list is empty, and a message then says so.
        if(friends.size() <= 0) {
            GameCanvas.showMessage("Không có bạn bè");
        }
    }

    public final void showRankList(Vector players) {
        GameCanvas.resetInput();
        ParentScreen.getInstance().setPlayers(players);
        // The three buttons come from initMenus and are null until it has run.
        if(this.modeIndex == 0) {
            ParentScreen.getInstance().show("Đại ngư thụ", this.recordCommand, this.chatCommand, this.menuCommandAlt);
            return;
        }

        if(this.modeIndex == 1) {
            ParentScreen.getInstance().show("Đại ngư hiệu", this.recordCommand, this.chatCommand, this.menuCommandAlt);
            return;
        }

        if(this.modeIndex == 2) {
            ParentScreen.getInstance().show("Đại ngư phú", this.recordCommand, this.chatCommand, this.menuCommandAlt);
            return;
        }

        if(this.modeIndex == 3) {
            ParentScreen.getInstance().show("Đại ngư phủ", this.recordCommand, this.chatCommand, this.menuCommandAlt);
        }
    }

    public static void applyRewardItem(short type, short id, short count, byte currency, int cost) {
        MainMidlet.m_myPlayerInfo.spend(cost, currency);
        ItemStore.getInstance().addItem(type, id, count);
    }

    public final void saveFishState() {
        // Copies the selected toy's cell into savedCell; selectedIndex must point at a toy.
        this.fishes[this.selectedIndex].savedCell = this.fishes[this.selectedIndex].cell;
    }

    public final void renewFish(short slot, short currency, int cost) {
        // Restarts the toy's duration at 0 and charges cost in the given currency.
        this.fishes[slot].setDuration(0);
        MainMidlet.m_myPlayerInfo.spend(cost, currency);
        GameCanvas.showMessage("Gia hạn thành công");
    }

    public final void removeFish(int slot) {
        if(this.fishes[slot] != null) {
            this.fishes[slot] = null;
        }

        // The selection moves to the first remaining toy, or to the last index if none remain, and
        // the screen switches to toy selection.
        this.selectedIndex = 0;
        while(this.fishes[this.selectedIndex] == null && this.selectedIndex < this.fishes.length - 1) {
            ++this.selectedIndex;
        }

        state = 2;
    }

    public static void openProfile() {
        VisitorInfoScreen.getInstance().show(MainMidlet.m_myPlayerInfo);
    }

    public static void openTutorial() {
        ExchangeCoinPanel.getInstance().onEnter();
    }

    public static void postAdminMessage(int senderId, String sender, String text) {
        // The message adds to the unread count only when the chat is not showing; while the chat
        // shows, the count is reset instead.
        if(GameCanvas.currentScreen != ChatManager.getInstance()) {
            ++messageCount;
        } else {
            messageCount = 0;
        }

        ChatManager.getInstance().addMessage(senderId, sender, text);
    }

    public final void showSearchResults(Vector results) {
        if(results.size() > 0) {
            // The previous result Vector is emptied before being replaced, so any other holder of
            // it sees it empty too.
            if(ItemStore.getInstance().queuedList != null) {
                ItemStore.getInstance().queuedList.removeAllElements();
                ItemStore.getInstance().queuedList = null;
            }

            ItemStore.getInstance().queuedList = results;
            ParentScreen.getInstance().setPlayers(results);
            Button addButton = new Button("Kết bạn", new AddFriendAction2(this));
            ParentScreen.getInstance().show("Tìm kiếm", (Button)null, addButton);
            GameCanvas.resetInput();
            return;
        }

        GameCanvas.showMessage("Không tìm thấy bạn");
    }

    public static void showQuest(short number, Vector tasks, short first, short second, short third, Vector rewards) {
        ParentScreen.getInstance().show("Nhiệm vụ " + number, tasks, rewards, first, second, third, (Button)null, (Button)null);
        GameCanvas.resetInput();
    }

    public final void showRewards(short level, short first, short second, short goldCost, short xuCost, short third, Vector rewards) {
        // goldCost is spent in currency 0 and xuCost in currency 1 before the rewards are added.
        MainMidlet.m_myPlayerInfo.spend(goldCost, 0);
        MainMidlet.m_myPlayerInfo.spend(xuCost, 1);
        int size = rewards.size();

        for(this.loopIndex = 0; this.loopIndex < size; ++this.loopIndex) {
            ItemCard entry = (ItemCard)rewards.elementAt(this.loopIndex);
            // Fish rewards have their id raised by one before being stored. The change is made on
            // the entry itself, so showReward later sees the raised id too.
            if(entry instanceof Fish2) {
                ++entry.id;
            }

            ItemStore.getInstance().addItem(entry.itemId, entry.id, entry.quantity);
        }

        GameCanvas.showReward(level, first, second, third, rewards, new Button("OK", new LevelUpAction(this, first, second, third)));
    }

    public final void showTopUp(Vector options) {
        ParentScreen.getInstance().setItems(options);
        Button chooseButton = new Button("Chọn", new BuyViaSmsAction(this));
        GameCanvas.resetInput();
        ParentScreen.getInstance().show("Nạp Tiền", (Button)null, chooseButton);
    }

    public static void addCurrency(byte currency, int amount) {
        String label = "Gold";
        // Currency 2 is labelled Xu and any other value Gold. addGain takes currency - 1, so
        // currency 1 goes to index 0 and currency 2 to index 1.
        if(currency == 2) {
            label = "Xu";
        }

        MainMidlet.m_myPlayerInfo.addGain((long)amount, currency - 1);
        FloatText text = new FloatText();
        text.start("+" + amount, GameCanvas.halfWidth, GameCanvas.halfHeight, 16776960, 0);
        // The +amount text floats at the screen's half point among the pond effects, and the admin
        // chat message counts as unread.
        effects.addElement(text);
        ChatManager.getInstance().addMessage(-9999, "Admin", "Bạn vừa nạp " + amount + " " + label + " vào tài khoản");
        ++messageCount;
    }

    public static void addCurrencyMessage(String text, byte type, int count, int id) {
        // Adds the items and posts the text as an admin chat message, raising the unread count
        // whatever screen is showing.
        ItemStore.getInstance().addItem(type, id, count);
        ChatManager.getInstance().addMessage(-9999, "Admin", text);
        ++messageCount;
    }

    public static void showLog(Vector entries) {
        GameCanvas.resetInput();
        ParentScreen.getInstance().setItems(entries);
        ParentScreen.getInstance().show("Nhật ký", (Button)null, (Button)null);
    }

    public final void showDailyQuest(byte number, int first, int second, int third, int questId, int questType, Vector rewards, boolean accepted, Vector tasks, int helpCost) {
        // A number of -1 means every daily quest is done. Otherwise the quest opens with an accept
        // button if it is not yet accepted, or with a help button costing helpCost if it is.
        if(number != -1) {
            Button acceptButton = null;
            this.rescueCommand = null;
            if(!accepted) {
                acceptButton = new Button("Nhận nhiệm vụ", new QuestRewardAction(this, questId, questType));
            } else {
                this.rescueCommand = new Button("Cứu trợ", new QuestHelpAction(this, helpCost));
            }

            GameCanvas.resetInput();
            ParentScreen.getInstance().show("Nhiệm vụ mỗi ngày " + number, tasks, rewards, first, second, third, this.rescueCommand, acceptButton);
            return;
        }

        GameCanvas.showMessage("Bạn đã hoàn thành hết nhiệm vụ trong ngày!");
    }

    public final void acceptQuest(int questId, int questType) {
        // The quest id and type are not used here; only the message and its follow-up action are
        // shown.
        main.GameCanvas.showMessage("Nhận nhiệm vụ thành công", new ShowMenuAction(this));
    }

    public static void requestFriend(Crop player) {
        // With acceptMode 1, every request is refused at once without being shown.
        if(MainMidlet.m_myPlayerInfo.acceptMode == 1) {
            ItemManager.getInstance().sendFriendReply(player.id, false);
            return;
        }

        ChatLog log = ChatManager.getInstance().findLog(player.id);
        // A player whose chat log already holds a request is not added again.
        if(log != null && log.requested) {
            return;
        }

        ChatManager.getInstance().addFriendRequest(player.id, player.name, "Muốn kết bạn với bạn");
        if(ChatManager.getInstance() != GameCanvas.currentScreen) {
            ++messageCount;
        }
    }

    public final void showExpand(int mode, int gold, int xu) {
        // Mode 0 only asks. The text is built from slots.length / 3 - 1 and slots.length + 3, so 6
        // slots give 1 and 9, and the gold part is left out when gold is 0. Any other mode charges
        // both prices.
        if(mode == 0) {
            String text;
            if(gold > 0) {
                text = "Giá giấy phép loại " + (this.slots.length / 3 - 1) + " nuôi được " + (this.slots.length + 3) + " con cá có giá là " + gold + " " + "Gold" + " và " + xu + " " + "Xu" + " Bạn có muốn mua ";
            } else {
                text = "Giá giấy phép loại " + (this.slots.length / 3 - 1) + " nuôi được " + (this.slots.length + 3) + " con cá có giá là " + xu + " " + "Xu" + " Bạn có muốn mua ";
            }

            GameCanvas.showConfirm(text, new ExpandAction(this));
            return;
        }

        MainMidlet.m_myPlayerInfo.spend(gold, 0);
        MainMidlet.m_myPlayerInfo.spend(xu, 1);
        main.GameCanvas.showMessage("Bạn đã mở rộng ao thành công", new ExpandDoneAction(this));
    }

    public final void growPondSlots() {
        // Keeps every existing slot in place and appends three new empty PotStacks, so indexes
        // already held stay valid.
        PotStack[] grown = new PotStack[this.slots.length + 3];

        for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
            grown[this.loopIndex] = this.slots[this.loopIndex];
        }

        // Continues from where the copy loop left loopIndex.
        while(this.loopIndex < grown.length) {
            grown[this.loopIndex] = new PotStack();
            ++this.loopIndex;
        }

        this.slots = grown;
    }

    public final void harvestFish(short index, int gold, int exp) {
        // A negative gold amount is treated as 0.
        if(gold < 0) {
            gold = 0;
        }

        MainMidlet.m_myPlayerInfo.addGain((long)gold, 0);
        MainMidlet.m_myPlayerInfo.exp += exp;
        if(MainMidlet.m_myPlayerInfo.updateLevel()) {
            GameCanvas.showMessage("Chúc mừng bạn đã được lên cấp " + MainMidlet.m_myPlayerInfo.getLevel());
        }

        MainMidlet.m_myPlayerInfo.updateLevel();
        this.slots[index].collect();
        // The fish's position is read after collect but before the slot is emptied, so the
        // floating texts start at the fish.
        int x = this.slots[index].fish.position.posX;
        int y = this.slots[index].fish.position.posY;
        FloatText goldText = new FloatText();
        goldText.start("+" + gold, x, y - 20, 16776960, 0);
        effects.addElement(goldText);
        FloatText expText = new FloatText();
        expText.start("+" + exp, x + 10, y - 10, 65280, 0);
        effects.addElement(expText);
        this.slots[index].fish = null;
        short start = index;

        // The selection then moves on to the next sellable fish with wraparound; with none left,
        // the scan comes back to the harvested slot.
        while(this.slots[index].fish == null || !this.slots[index].fish.canSell()) {
            if(++index > this.slots.length - 1) {
                index = 0;
            }

            if(start == index) {
                break;
            }
        }

        this.selectedIndex = index;
        this.needsRefresh = true;
        boolean anyGrowing = false;

        // If no fish remains that is not busy and in state -51, the boat icon frame restarts and
        // pendingRefresh is raised.
        for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
            if(this.slots[this.loopIndex].fish != null && !this.slots[this.loopIndex].fish.isBusy() && this.slots[this.loopIndex].fish.state == -51) {
                anyGrowing = true;
                break;
            }
        }

        if(!anyGrowing) {
            fishAnimFrame = 0;
            pendingRefresh = true;
        }
    }

    public final void feedFish(short slot, int food, short foodId, short lastFood, byte exp) {
        // canFeed is set so that update lets this fish eat markers again.
        this.slots[slot].fish.canFeed = true;
        this.slots[slot].fish.lastFood = lastFood;
        this.slots[slot].fish.feed(food);
        this.slots[slot].fish.idleTicks = 0;
        // One food item of the given id leaves the store per fed fish.
        ItemStore.getInstance().consumeItem(5, foodId, 1);
        // A fish that is no longer ready starts swimming at a random speed, vertical -2..2 and
        // horizontal -3..3. A horizontal 0 becomes -1, so the fish always moves sideways.
        if(!this.slots[slot].fish.isReady()) {
            this.slots[slot].fish.stopped = false;
            this.slots[slot].fish.stopTimer = 0;
            this.slots[slot].fish.position.extraC = RandomUtil.between(-2, 2);
            this.slots[slot].fish.position.extraB = RandomUtil.between(-3, 3);
            if(this.slots[slot].fish.position.extraB == 0) {
                this.slots[slot].fish.position.extraB = -1;
            }

            this.slots[slot].fish.moving = true;
            this.slots[slot].fish.turned = true;
        }

        // The exp text floats just right of and above the fish.
        MainMidlet.m_myPlayerInfo.exp += exp;
        if(MainMidlet.m_myPlayerInfo.updateLevel()) {
            GameCanvas.showMessage("Chúc mừng bạn đã được lên cấp " + MainMidlet.m_myPlayerInfo.getLevel());
        }

        MainMidlet.m_myPlayerInfo.updateLevel();
        int x = this.slots[slot].fish.position.posX;
        int y = this.slots[slot].fish.position.posY;
        FloatText expText = new FloatText();
        expText.start("+" + exp, x + 10, y - 10, 65280, 0);
        effects.addElement(expText);
    }

    public final void sellFish(int mode, int xu, int gold, int exp) {
        // Mode 0 only asks for confirmation with the Xu cost. Any other mode pays, adds gold and
        // exp, and removes every sellable fish.
        if(mode == 0) {
            GameCanvas.showConfirm("Bán tất cả cần " + xu + " " + "Xu" + " Bạn có muốn thực hiện", new SellAllConfirmAction(this, xu));
            return;
        }

        MainMidlet.m_myPlayerInfo.spend(xu, 1);
        MainMidlet.m_myPlayerInfo.addGain((long)gold, 0);
        MainMidlet.m_myPlayerInfo.exp += exp;
        if(MainMidlet.m_myPlayerInfo.updateLevel()) {
            GameCanvas.showMessage("Chúc mừng bạn đã được lên cấp " + MainMidlet.m_myPlayerInfo.getLevel());
        }

        MainMidlet.m_myPlayerInfo.updateLevel();

        for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
            if(this.slots[this.loopIndex].fish != null && this.slots[this.loopIndex].fish.canSell()) {
                // A fish holding a special item returns it to the store as type 6 before it is
                // removed.
                if(this.slots[this.loopIndex].fish.specialItem > 0) {
                    ItemStore.getInstance().addItem(6, this.slots[this.loopIndex].fish.specialItem, 1);
                }

                this.slots[this.loopIndex].fish = null;
            }
        }

        FloatText goldText = new FloatText();
        // Both texts are placed from the half-screen point plus the current scroll offsets.
        goldText.start("+" + gold, GameCanvas.halfWidth + scrollY, GameCanvas.halfHeight + scrollX - 20, 16776960, 0);
        effects.addElement(goldText);
        FloatText expText = new FloatText();
        expText.start("+" + exp, GameCanvas.halfWidth + scrollY, GameCanvas.halfHeight + scrollX - 10, 65280, 0);
        effects.addElement(expText);
        GameCanvas.showMessage("Thu hoạch thành công");
    }

    public final void healFish(int index) {
        // Only the given fish is cured, using one item of type 4 with id 7.
        this.slots[index].fish.illness = 0;
        ItemStore.getInstance().consumeItem(4, 7, 1);
        int start = index;

        // The selection then moves to the next sick fish with wraparound, or returns to this slot
        // if none remain.
        while(this.slots[index].fish == null || !this.slots[index].fish.isSick()) {
            ++index;
            if(index > this.slots.length - 1) {
                index = 0;
            }

            if(start == index) {
                break;
            }
        }

        this.selectedIndex = index;
        this.needsRefresh = true;
    }

    public final void cureFish(int mode, int xu, int pills) {
        // Mode 0 asks first. Otherwise the Xu and pills are taken and every sick fish is cured.
        if(mode == 0) {
            GameCanvas.showConfirm("Chữa bệnh tất cả cần " + pills + " viên thuốc và " + xu + " " + "Xu" + " Bạn có muốn thực hiện", new BuyMedicineAction2(this, pills, xu));
            return;
        }

        MainMidlet.m_myPlayerInfo.spend(xu, 1);
        ItemStore.getInstance().consumeItem(4, 7, pills);

        for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
            if(this.slots[this.loopIndex].fish != null && this.slots[this.loopIndex].fish.isSick()) {
                this.slots[this.loopIndex].fish.illness = 0;
            }
        }

        GameCanvas.showMessage("Chữa bệnh thành công");
    }

    public final void mergeGems(int mode, int xu, int gems) {
        if(mode == 0) {
            GameCanvas.showConfirm("Hợp ngọc tất cả cần " + gems + " viên ngọc các loại và " + xu + " " + "Xu" + " Bạn có muốn thực hiện", new GemPurchaseAction(this, gems, xu));
            return;
        }

        MainMidlet.m_myPlayerInfo.spend(xu, 1);
        // the server gave the held gems, in order, to every fish that could take one
        for(int i = 0; i < this.slots.length; ++i) {
            // Each fish that is not ready, not sick, in state -52 and without a special item gets
            // the store's first special item at that moment through treatFish, while the store's
            // special list is not empty. Null slot entries are skipped.
            Fish2 fish = this.slots[i] == null ? null : this.slots[i].fish;
            if(fish != null && !fish.isReady() && !fish.isSick() && fish.state == -52 && fish.specialItem <= 0 && ItemStore.getInstance().specialItems.size() > 0) {
                this.treatFish((short) i, (byte) ((Gift) ItemStore.getInstance().specialItems.elementAt(0)).id);
            }
        }
        GameCanvas.showMessage("Hợp ngọc cho tất cả thành công!");
    }

    public final void breedFish(int first, int second, int childId, int childType, byte result) {
        // Failure and success both mark the two parents as bred and use one item of type 4 with id
        // 6; only success also adds the child of childType and childId.
        if(result == 0) {
            GameCanvas.showMessage("Lai cá thất bại");
            this.slots[first].fish.bred = 1;
            this.slots[second].fish.bred = 1;
            ItemStore.getInstance().consumeItem(4, 6, 1);
            FishListScreen.getInstance().removeSelected();
            FishListScreen.getInstance().refreshList();
            return;
        }

        GameCanvas.showMessage("Lai cá thành công");
        this.slots[first].fish.bred = 1;
        this.slots[second].fish.bred = 1;
        ItemStore.getInstance().consumeItem(4, 6, 1);
        ItemStore.getInstance().addItem(childType, childId, 1);
        FishListScreen.getInstance().removeSelected();
        FishListScreen.getInstance().refreshList();
    }

    public final void earnGold(int amount) {
        MainMidlet.m_myPlayerInfo.addGain((long)amount, 0);
        FloatText text = new FloatText();
        // The view is sent to the right edge, where the boat icon sits, and the +amount text rises
        // near it.
        this.scrollTargetX = GameCanvas.worldWidth;
        text.start("+" + amount, GameCanvas.worldWidth - 40, GameCanvas.screenHeight - GameCanvas.softKeyHeight - 40, 16776960, 0);
        effects.addElement(text);
        // Resets the earned total and the boat icon frame, and raises pendingRefresh.
        Fish2.totalEarned = 0;
        fishAnimFrame = 0;
        pendingRefresh = true;
        MainMidlet.m_myPlayerInfo.update();
    }

    public final void cleanPond(int exp) {
        // Cleaning drops the effect layer, resets elapsedTicks and clears effectActive, which is
        // the state enterPond sets up from pond state 2.
        if(this.effectLayer != null) {
            this.effectLayer = null;
        }

        this.elapsedTicks = 0L;
        this.effectActive = false;
        FloatText text = new FloatText();
        // The text is centred horizontally by subtracting half its width; the exp text sits 18 px
        // above it.
        text.start("Vệ sinh bể thành công", GameCanvas.halfWidth + scrollY - TextRenderer.font.stringWidth("Vệ sinh bể thành công") / 2, GameCanvas.halfHeight + scrollX - 10, 65280, 0);
        effects.addElement(text);
        if(exp > 0) {
            MainMidlet.m_myPlayerInfo.exp += exp;
            if(MainMidlet.m_myPlayerInfo.updateLevel()) {
                GameCanvas.showMessage("Chúc mừng bạn đã được lên cấp " + MainMidlet.m_myPlayerInfo.getLevel());
            }

            MainMidlet.m_myPlayerInfo.updateLevel();
            FloatText expText = new FloatText();
            expText.start("+" + exp, GameCanvas.halfWidth + scrollY - TextRenderer.font.stringWidth("+" + exp) / 2, GameCanvas.halfHeight + scrollX - 10 - 18, 65280, 0);
            effects.addElement(expText);
        }
    }

    private static float distanceBetween(Fish2 first, Fish2 second) {
        int x1 = first.gridX;
        int y1 = first.gridY;
        int x2 = second.gridX;
        int y2 = second.gridY;
        // Euclidean distance in grid cells: from (1, 1) to (4, 5) it is 5.
        return (float)Math.sqrt((double)((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
    }

    private static float fishDistance(Bag first, Bag second) {
        int x1 = first.gridX;
        int y1 = first.gridY;
        int x2 = second.gridX;
        int y2 = second.gridY;
        // Same grid distance, for toys.
        return (float)Math.sqrt((double)((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
    }

    public final void spawnBubbles() {
        // Tops the list up to 20. Each new bubble gets a random x across the world, a y from 200
        // to the screen height, and age 0.
        while(this.bubbles.size() < 20) {
            int x = RandomUtil.random(GameCanvas.worldWidth);
            int y = RandomUtil.between(200, GameCanvas.screenHeight);
            ScreenPosition bubble = new ScreenPosition(x, y, -2);
            bubble.age = 0;
            this.bubbles.addElement(bubble);
        }
    }

    public final void moveBubbles() {
        for(int i = 0; i < this.bubbles.size(); ++i) {
            ScreenPosition bubble = (ScreenPosition)this.bubbles.elementAt(i);
            // Each bubble moves by its speed. One that passes 10 px above the top is reset to a
            // new random start instead of being removed.
            bubble.posY += bubble.speed;
            if(bubble.posY < -10) {
                bubble.posX = RandomUtil.random(GameCanvas.worldWidth);
                bubble.posY = RandomUtil.between(200, GameCanvas.screenHeight);
                bubble.age = 0;
            }

            bubble.age++;
        }
    }

    public final void paintBubbles(Graphics g) {
        for(int i = 0; i < this.bubbles.size(); ++i) {
            ScreenPosition p = (ScreenPosition)this.bubbles.elementAt(i);
            // Frame 0 of the 5-by-5 sprite is drawn centred on the bubble's position.
            bubbleSprite.draw(0, p.posX - 5, p.posY - 5, 0, g);
        }
    }

    public final void showEvents(Vector events) {
        ParentScreen.getInstance().setItems(events);
        Button registerButton = new Button("Đăng kí ngay", new SendSmsAction(this));
        new Button("Đóng", new NoOpAction(this));
        Button detailButton = new Button("Chi tiết", new ViewItemAction(this));
        GameCanvas.resetInput();
        ParentScreen.getInstance().show("Sự kiện", detailButton, registerButton);
    }

    public final void clearSlot(int slot) {
        // Out-of-range slots are ignored. A held special item goes back to the store before the
        // fish is removed.
        if(slot >= 0 && slot < this.slots.length) {
            if(this.slots[slot].fish != null && this.slots[slot].fish.specialItem > 0) {
                ItemStore.getInstance().addItem(6, this.slots[slot].fish.specialItem, 1);
            }

            this.slots[slot].fish = null;
        }
    }

    public final void startFeeding() {
        // From now on handleInput routes all input to feedAnimation, and fish seek food even when
        // not ready. The exit and feed buttons take the right and centre keys.
        this.feeding = true;
        rightCommand = getInstance().exitCommand;
        centerCommand = this.feedCommand;
    }

    public final void treatFish(short slot, byte itemId) {
        ItemInfoPanel2 info = ItemStore.getInstance().findSpecialInfo(itemId);
        // The item must be known and the slot in range. The slot's fish must exist, since its id
        // is read.
        if(info != null && slot < this.slots.length && this.slots[slot].fish.id != -1) {
            // Age shrinks by the item's percentage using integer maths: age 200 at 25 gives 150,
            // and age 10 at 33 gives 7.
            this.slots[slot].fish.age = this.slots[slot].fish.age - info.timeReducePercent * this.slots[slot].fish.age / 100;
            this.slots[slot].fish.specialItem = itemId;
            ItemStore.getInstance().consumeItem(6, itemId, 1);
        }
    }

    public final int countSickFish() {
        int count = 0;

        for(this.loopIndex = 0; this.loopIndex < this.slots.length; ++this.loopIndex) {
            // Counts fish that are not ready, not sick, in state -52 and without a special item,
            // the same test mergeGems uses to pick fish for a gem.
            if(this.slots[this.loopIndex] != null && this.slots[this.loopIndex].fish != null && !this.slots[this.loopIndex].fish.isReady() && !this.slots[this.loopIndex].fish.isSick() && this.slots[this.loopIndex].fish.state == -52 && this.slots[this.loopIndex].fish.specialItem <= 0) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Floating texts and sparkles are drawn in pond coordinates, over the fish.
     */
    public final void paintOverlay(Graphics graphics) {
        for(int i = 0; i < effects.size(); ++i) {
            ((Effect)effects.elementAt(i)).paint(graphics);
        }
    }

    private void updateOverlay() {
        // Walks backward so that removing a finished effect does not skip the next one.
        for(int i = effects.size() - 1; i >= 0; --i) {
            Effect effect = (Effect)effects.elementAt(i);
            effect.update();
            if(!effect.active) {
                effects.removeElementAt(i);
            }
        }
    }

    static void initMenus(FishPondScreen pond)
    {
        FishPondScreen f = pond;
        // Creates the rank-list buttons once; later calls leave existing buttons alone.
        if (pond.chatCommand == null)
            f.chatCommand = new Button("Chat", new RefreshFriendListAction(f));
        if (f.menuCommandAlt == null)
            f.menuCommandAlt = new Button("Menu", new RankMenuAction(f));
        if (f.recordCommand == null)
            f.recordCommand = new Button("Kỷ lục", new AccountModeForm(f));
    }
    /**
     * Ignores its argument and always sets loopIndex to 0.
     */
    static int resetLoopIndex(FishPondScreen f, int i) { f.loopIndex = 0; return 0; }
    static int getLoopIndex(FishPondScreen f) { return f.loopIndex; }
    static int nextLoopIndex(FishPondScreen f) { return f.loopIndex++; }
    /**
     * Returns actionCommand; getFunctionCommandAlt is the one that returns functionCommand.
     */
    static Button getFunctionCommand(FishPondScreen f) { return f.actionCommand; }
    static Button getPondCommand(FishPondScreen f) { return f.pondCommand; }
    static Button getFunctionCommandAlt(FishPondScreen f) { return f.functionCommand; }
    static boolean isNumberInputOpen(FishPondScreen f) { return f.numberInputOpen; }
    static boolean setNumberInputOpen(FishPondScreen f, boolean val) { f.numberInputOpen = val; return val; }
    static int resetInputNumber(FishPondScreen f, int i) { f.inputNumber = 1; return 1; }
    static Button getMenuCommand(FishPondScreen f) { return f.menuCommand; }
    static Button getChooseCommandAlt(FishPondScreen f) { return f.chooseCommandAlt; }
    static Button getMenuCommandLeft(FishPondScreen f) { return f.menuCommandLeft; }
    static Button getChooseCommand(FishPondScreen f) { return f.chooseCommand; }
    static Button getCloseCommand(FishPondScreen f) { return f.closeCommand; }
    static EffectLayer getEffectLayer(FishPondScreen f) { return f.effectLayer; }
    static void callShowSellList(FishPondScreen f) { f.showSellList(); }
    static void callShowFriendList(FishPondScreen f) { f.showFriendList(); }
    static Button getDragCommand(FishPondScreen f) { return f.dragCommand; }
    static short getCountdown(FishPondScreen f) { return f.countdown; }
    /**
     * Ignores val and restores the countdown to 3600.
     */
    static short resetCountdown(FishPondScreen f, short val) { f.countdown = 3600; return 3600; }
    /**
     * Returns the old tick count, then adds one.
     */
    static long getElapsedTicksAndIncrement(FishPondScreen f) { return f.elapsedTicks++; }
    static long getElapsedTicks(FishPondScreen f) { return f.elapsedTicks; }
    static boolean hasSpecialItemOf(FishPondScreen f) { return f.hasSpecialItem; }
    static boolean isEffectActive(FishPondScreen f) { return f.effectActive; }
    /**
     * Ignores val and always turns the effect on.
     */
    static boolean activateEffect(FishPondScreen f, boolean val) { f.effectActive = true; return true; }
    static EffectLayer setEffectLayer(FishPondScreen f, EffectLayer layer) { f.effectLayer = layer; return layer; }
    /**
     * Returns the countdown as it was before the decrement.
     */
    static short decrementCountdown(FishPondScreen f) { return f.countdown--; }
    static boolean setSelectAll(FishPondScreen f, boolean val) { f.selectAll = val; return val; }
    static int getInputNumber(FishPondScreen f) { return f.inputNumber; }
    static int getMaxNumber(FishPondScreen f) { return f.maxNumber; }
    static int setMaxFish(FishPondScreen f, int val) { f.maxFish = val; return val; }
    static int getMaxFish(FishPondScreen f) { return f.maxFish; }
    static Button getMoveCommand(FishPondScreen f) { return f.moveCommand; }
    static Button getRescueCommand(FishPondScreen f) { return f.rescueCommand; }
}
