/*
 * Opens the native text box of the wrapped input field when run.
 */
package unnamed;

final class RunAction implements Action {
   private final InputField field;

   RunAction(InputField field) {
      this.field = field;
   }

   public final void run() {
      this.field.openTextBox();
   }
}
