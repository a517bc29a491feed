package unnamed;

/** Interface to class that receives messages and updates
 */
public interface EventListener
{
  /**
   * Called with each incoming message.
   */
  public abstract void onInput(Message m);

  /**
   * Called on each update.
   */
  public abstract void onUpdate();
}
