package unnamed;

import main.GameCanvas;

/**
 * "Đổi mật khẩu": checks the three fields and sends the change. The server answers with the SMS
 * that confirms it (PasswordChangeScreen.sendPasswordSms).
 */
final class ChangePasswordAction implements Action {
   /**
    * The screen whose three fields are checked; the action keeps no input of its own.
    */
   private final PasswordChangeScreen screen;

   ChangePasswordAction(PasswordChangeScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      InputField[] fields = PasswordChangeScreen.getItems(this.screen);
      String oldPassword = fields[0].getText().trim();
      String newPassword = fields[1].getText().trim();
      // Both passwords are trimmed first, so a field of only spaces counts as empty.
      if(oldPassword.length() == 0 || newPassword.length() == 0) {
         GameCanvas.showMessage("Mời bạn nhập mật khẩu");
      } else if(!newPassword.equals(fields[2].getText().trim())) {
         GameCanvas.showMessage("Mật khẩu không chính xác");
      } else {
         GameCanvas.showWaiting("Xin chờ");
         ItemManager.getInstance().changePassword(oldPassword, newPassword);
         // Leaves at once; the result comes back later as the SMS reply.
         this.screen.onExit();
      }
   }
}
