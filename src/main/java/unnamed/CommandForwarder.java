/*
 * Listener that passes every command fired on a screen to the holder's handleCommand, dropping the
 * Displayable argument so the holder sees only the Command.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Forwards command events to its CommandHolder.
 */
class CommandForwarder implements CommandListener {

	private final CommandHolder screen;
	
	CommandForwarder(CommandHolder screen) {
		this.screen = screen;
	}
	
	public void commandAction(Command c, Displayable alert) {
		screen.handleCommand(c);
	}
}
