/*
 * A callback that receives one BaseItem to handle.
 */
package unnamed;

public interface Listener
{
  public void handle(BaseItem item);
}
