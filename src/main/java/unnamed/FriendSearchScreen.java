/*
 * Modal friend-search dialog with three labelled input fields, drawn over whichever screen was
 * active when it opened. That screen is kept in previousScreen, updated and painted underneath
 * every frame, and re-entered on exit. Focus moves by pointer taps or keys 2 and 8, the focused
 * field's input command sits in the center soft key, and typed keys reach only focused fields. The
 * search and close soft keys run SearchFriendAction and DismissMenuAction, which can read the
 * fields through getItems.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class FriendSearchScreen extends BaseScreen {

   private InputField[] items;
   private String[] labels = new String[]{"Tên", "Cấp độ", "Gold"};
   private BaseScreen previousScreen;
   private Button closeCommand;
   private Button searchCommand;
   int selectedIndex = 0;
   private int itemWidth;
   private int itemX;
   static FriendSearchScreen instance;

   public static FriendSearchScreen getInstance() {
      if(instance == null) {
         instance = new FriendSearchScreen();
      }

      return instance;
   }

   public final void onEnter() {
      // The guard keeps previousScreen from ever being this screen, which would make update and
      // paint call themselves without end.
      if(GameCanvas.currentScreen != this) this.previousScreen = GameCanvas.currentScreen;
      this.centerCommand = this.items[0].inputCommand;
      this.items[0].focused = true;
      // Every field is emptied and only the first is focused, so each opening starts blank on the
      // first field.
      this.items[0].setText("");

      for(int i = 1; i < this.items.length; ++i) {
         this.items[i].focused = false;
         this.items[i].setText("");
      }

      this.selectedIndex = 0;
      this.leftCommand = this.closeCommand;
      this.rightCommand = this.searchCommand;
      super.onEnter();
   }

   public FriendSearchScreen() {
      this.panelWidth = GameCanvas.dialogWidth;
      this.panelX = (GameCanvas.screenWidth - this.panelWidth) / 2;
      this.panelHeight = 4 * (this.lineHeight + 2) + 10 + 30;
      this.panelY = (GameCanvas.screenHeight - this.panelHeight) / 2;
      this.itemWidth = this.panelWidth - 80;
      this.itemX = this.panelX + 70;
      int y = this.panelY + 15 + (this.lineHeight + 2) / 2;
      this.items = new InputField[3];

      for(int i = 0; i < 3; ++i) {
         this.items[i] = new InputField();
         this.items[i].y = y;
         this.items[i].width = this.itemWidth;
         this.items[i].height = this.lineHeight + 2;
         if(i != 1 && i != 2) {
            this.items[0].setMode(0);
         } else {
            this.items[i].setMode(1);
         }

         this.items[i].focused = false;
         y += this.lineHeight + 4;
      }

      this.items[0].focused = true;
      this.searchCommand = new Button("Tìm kiếm", new SearchFriendAction(this));
      this.closeCommand = new Button("Đóng", new DismissMenuAction(this));
   }

   /**
    * Drops the soft keys and turns off the shared text input before re-entering previousScreen, so
    * this needs onEnter to have run first.
    */
   public final void onExit() {
      this.rightCommand = null;
      this.centerCommand = null;
      this.leftCommand = null;
      GameCanvas.textInput.active = false;
      this.previousScreen.onEnter();
   }

   public final void update() {
      this.previousScreen.update();

      for(int i = 0; i < 3; ++i) {
         InputField slot = this.items[i];
         // Each frame moves a field half the remaining gap toward itemX, rounded up: from 0 toward
         // 100 it goes 50, 75, 88, 94, 97, 99, 100.
         if(slot.x != this.itemX) {
            slot.x += this.itemX - slot.x + 1 >> 1;
         }

         slot.update();
      }
   }

   public final void handleInput() {
      int i;
      InputField slot;
      InputField[] itemSlots;
      // A tap selects and focuses the field under the pointer and gives its command to the center
      // key; a tap outside every field unfocuses all of them while selectedIndex keeps its old
      // value.
      if(GameCanvas.pointerPressed) {
         itemSlots = this.items;
         i = this.items.length;

         for(int j = 0; j < i; ++j) {
            if(GameCanvas.isPointerIn((slot = itemSlots[j]).x, slot.y, slot.width, slot.height)) {
               this.selectedIndex = j;
               slot.focused = true;
               this.centerCommand = slot.inputCommand;
            } else {
               slot.focused = false;
            }
         }
      }

      // keys[2] steps back and keys[8] forward through the fields, wrapping at both ends, so back
      // from 0 lands on 2.
      if(GameCanvas.keys[2]) {
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            this.selectedIndex = this.items.length - 1;
         }
      } else if(GameCanvas.keys[8]) {
         ++this.selectedIndex;
         if(this.selectedIndex >= this.items.length) {
            this.selectedIndex = 0;
         }
      }

      if(GameCanvas.keys[2] || GameCanvas.keys[8]) {
         main.GameCanvas.resetInput();
         itemSlots = this.items;
         i = this.items.length;

         for(int j = 0; j < i; ++j) {
            slot = itemSlots[j];
            if(this.selectedIndex == j) {
               slot.focused = true;
               this.centerCommand = slot.inputCommand;
            }

            slot.focused = this.selectedIndex == j;
         }
      }

      super.handleInput();
   }

   /**
    * Every focused field receives the key, and the base class then sees it as well.
    */
   public final void handleKey(int keyCode) {
      InputField[] itemSlots = this.items;
      int length = this.items.length;

      for(int i = 0; i < length; ++i) {
         if(itemSlots[i].focused) {
            itemSlots[i].handleKey(keyCode);
         }
      }

      super.handleKey(keyCode);
   }

   public final void paint(Graphics g) {
      this.previousScreen.paint(g);
      // Undoes any translation left by the screen below and clips to the panel, so the dialog
      // draws in absolute coordinates.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
      Drawer.drawPanel(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 5553152, 2504448, 0);
      TextRenderer.drawText(g, "Tìm bạn bè", this.panelX + this.panelWidth / 2, this.panelY + 5, 16711680, 0, 1);
      String[] texts = this.labels;
      int count = this.labels.length;

      int i;
      for(i = 0; i < count; ++i) {
         TextRenderer.drawText(g, texts[i], this.panelX + 10, this.items[i].y + 4, 16776960, 0, 4);
      }

      InputField[] slots = this.items;
      count = this.items.length;

      for(i = 0; i < count; ++i) {
         slots[i].paint(g);
      }

      super.paint(g);
   }

   static InputField[] getItems(FriendSearchScreen screen) {
      return screen.items;
   }
}
