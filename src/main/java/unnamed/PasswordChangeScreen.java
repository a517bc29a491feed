/*
 * Modal password-change dialog with three labelled input fields, all in mode 2, drawn over the
 * previously active screen. That screen is updated and painted beneath it every frame and
 * re-entered on exit. Pointer taps or keys 2 and 8 move focus, the focused field's input command
 * occupies the center soft key, and typed keys reach only focused fields. ChangePasswordAction
 * reads the fields through getItems; sendPasswordSms hands an SMS to MainMidlet with notices bound
 * to the login screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.MainMidlet;

public final class PasswordChangeScreen extends BaseScreen {

   private InputField[] items;
   private String[] labels = new String[]{"MK cũ", "MK mới", "Nhập lại"};
   private BaseScreen previousScreen;
   private Button closeCommand;
   private Button changeCommand;
   private static PasswordChangeScreen instance;
   private int selectedIndex = 0;
   private int itemX;
   private int itemWidth;


   public static PasswordChangeScreen getInstance() {
      if(instance == null) {
         instance = new PasswordChangeScreen();
      }

      // All three fields are cleared on every getInstance call rather than in onEnter, so earlier
      // text is gone each time the screen is fetched.
      InputField[] slots = instance.items;
      int length = slots.length;

      for(int i = 0; i < length; ++i) {
         slots[i].setText("");
      }

      return instance;
   }

   /**
    * Remembers the screen underneath so onUpdate, onDraw and onExit can delegate to it. The first
    * field's select command starts in the center slot.
    * That field is the highlighted one, whichever was used last time.
    */
   public final void onEnter() {
      // The guard keeps previousScreen from ever being this screen, which would make update and
      // paint call themselves without end.
      if(GameCanvas.currentScreen != this) this.previousScreen = GameCanvas.currentScreen;
      this.selectedIndex = 0;

      for(int i = 0; i < this.items.length; ++i) {
         this.items[i].focused = i == 0;
      }

      this.centerCommand = this.items[0].inputCommand;
      this.leftCommand = this.closeCommand;
      this.rightCommand = this.changeCommand;
      super.onEnter();
   }

   public PasswordChangeScreen() {
      this.panelWidth = GameCanvas.dialogWidth;
      this.panelX = (GameCanvas.screenWidth - this.panelWidth) / 2;
      // The height fits four field rows plus 40 of margin: with lineHeight 14 that is 4 * 16 + 40
      // = 104, and the panel is then centred vertically.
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
         this.items[i].setMode(2);
         this.items[i].focused = false;
         y += this.lineHeight + 4;
      }

      this.items[0].focused = true;
      this.changeCommand = new Button("Đổi mật khẩu", new ChangePasswordAction(this));
      this.closeCommand = new Button("Đóng", new DismissMenuAction(this));
   }

   /**
    * Clears the soft keys and turns off the shared text input before re-entering previousScreen,
    * which onEnter must already have set.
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
         // Fields ease toward itemX by half the remaining gap, rounded up: from 0 toward 90 the x
         // values run 45, 68, 79, 85, 88, 89, 90.
         if(slot.x != this.itemX) {
            slot.x += this.itemX - slot.x + 1 >> 1;
         }

         slot.update();
      }
   }

   public final void handleInput() {
      int length;
      InputField slot;
      InputField[] slots;
      // A tap selects and focuses the field under it and gives its command to the center key; a
      // tap outside all fields leaves none focused but keeps selectedIndex.
      if(GameCanvas.pointerPressed) {
         slots = this.items;
         length = this.items.length;

         for(int i = 0; i < length; ++i) {
            if(GameCanvas.isPointerIn((slot = slots[i]).x, slot.y, slot.width, slot.height)) {
               selectedIndex = i;
               slot.focused = true;
               this.centerCommand = slot.inputCommand;
            } else {
               slot.focused = false;
            }
         }
      }

      // Back from the first field wraps to the last, and forward from the last wraps to the first.
      if(GameCanvas.keys[2]) {
         selectedIndex--;
         if(selectedIndex < 0) {
            selectedIndex = this.items.length - 1;
         }
      } else if(GameCanvas.keys[8]) {
         selectedIndex++;
         if(selectedIndex >= this.items.length) {
            selectedIndex = 0;
         }
      }

      if(GameCanvas.keys[2] || GameCanvas.keys[8]) {
         main.GameCanvas.resetInput();
         slots = this.items;
         length = this.items.length;

         for(int i = 0; i < length; ++i) {
            slot = slots[i];
            if(selectedIndex == i) {
               slot.focused = true;
               this.centerCommand = slot.inputCommand;
            }

            slot.focused = selectedIndex == i;
         }
      }

      super.handleInput();
   }

   public final void handleKey(int keyCode) {
      InputField[] slots = this.items;
      int length = this.items.length;

      // Only focused fields get the key, so after a tap outside every field typing reaches just
      // the base class.
      for(int i = 0; i < length; ++i) {
         if(slots[i].focused) {
            slots[i].handleKey(keyCode);
         }
      }

      super.handleKey(keyCode);
   }

   public final void paint(Graphics g) {
      this.previousScreen.paint(g);
      // Resets translation left by the screen below and clips to the panel, so the dialog draws in
      // absolute coordinates.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(this.panelX, this.panelY, this.panelWidth, this.panelHeight);
      Drawer.drawPanel(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 5553152, 2504448, 0);
      TextRenderer.drawText(g, "Đổi mật khẩu", this.panelX + this.panelWidth / 2, this.panelY + 5, 16711680, 0, 1);
      String[] texts = this.labels;
      int labelCount = this.labels.length;

      int i;
      for(i = 0; i < labelCount; ++i) {
         TextRenderer.drawText(g, texts[i], this.panelX + 10, this.items[i].y + 4, 16776960, 0, 4);
      }

      InputField[] slots = this.items;
      int slotCount = this.items.length;

      for(i = 0; i < slotCount; ++i) {
         slots[i].paint(g);
      }

      super.paint(g);
   }

   /**
    * Sends the SMS the server asks for; the notices report whether it went out.
    */
   public final void sendPasswordSms(String message, String phoneNumber) {
      MainMidlet.sendSMS(message, phoneNumber, new SendSuccessNotice(GameCanvas.loginScreen), new SendFailedNotice(GameCanvas.loginScreen));
   }

   static InputField[] getItems(PasswordChangeScreen screen) {
      return screen.items;
   }
}
