/*
 * Callback receiving a command together with the item that raised it.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public
interface ActionHandler {
	public void onCommand(Command c, BaseItem source);
}
