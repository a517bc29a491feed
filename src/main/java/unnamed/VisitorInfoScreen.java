/*
 * A single shared card remembers the screen under it and forwards update to it. It paints that
 * screen first and then a centred panel with the player's name and three stat lines. show must
 * have set a player before the first paint, since paint reads its fields without a null check.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Player card tapped in the pond (the owner's own or the visited player's): name, level and money,
 * drawn over the pond. "Đóng" goes back.
 */
public final class VisitorInfoScreen extends BaseScreen {
   private static VisitorInfoScreen instance;
   private Crop player;

   public static VisitorInfoScreen getInstance() {
      if(instance == null) {
         instance = new VisitorInfoScreen();
      }

      return instance;
   }

   public VisitorInfoScreen() {
      this.panelWidth = GameCanvas.dialogWidth;
      this.panelX = (GameCanvas.screenWidth - this.panelWidth) / 2;
      // Four rows fit: the name plus three stat lines, each lineHeight + 4 tall, with 30 pixels of
      // margin.
      this.panelHeight = 4 * (this.lineHeight + 4) + 30;
      this.panelY = (GameCanvas.screenHeight - this.panelHeight) / 2;
      this.rightCommand = new Button("Đóng", new DismissMenuAction(this));
   }

   public final void show(Crop player) {
      this.player = player;
      this.onEnter();
   }

   public final void onEnter() {
      // Re-entering while already current keeps the original parent, so update and paint never
      // call back into this screen.
      if(GameCanvas.currentScreen != this) {
         this.parentScreen = GameCanvas.currentScreen;
      }

      super.onEnter();
   }

   public final void onExit() {
      this.parentScreen.onEnter();
   }

   public final void update() {
      this.parentScreen.update();
   }

   public final void paint(Graphics g) {
      this.parentScreen.paint(g);
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      Drawer.drawPanel(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 5553152, 2504448, 0);
      TextRenderer.drawText(g, this.player.name, this.panelX + this.panelWidth / 2, this.panelY + 5, 16711680, 0, 1);
      // Gold comes from currency[0] and Xu from currency[1].
      String[] lines = new String[]{"Cấp độ: " + this.player.getLevel(), "Gold: " + this.player.currency[0], "Xu: " + this.player.currency[1]};
      int lineY = this.panelY + 25;
      for(int i = 0; i < lines.length; ++i) {
         TextRenderer.drawText(g, lines[i], this.panelX + 10, lineY, 16776960, 0, 0);
         lineY += this.lineHeight + 4;
      }

      super.paint(g);
   }
}
