/*
 * Alert-style screen on CommandHolder that shows one message item and, when dismissed, returns to
 * a saved screen. DISMISS_COMMAND is kept only while it is the sole command. By default the screen
 * listens to its own commands, so any command moves the display to nextScreen. show or showNotify
 * fill nextScreen. update dismisses the screen once timeout milliseconds have passed since
 * showNotify, unless timeout holds the -2 sentinel.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public 
class AlertScreen extends CommandHolder implements CommandListener {

    private AlertType alertType;

    private ImageItem2 messageItem;
    protected Displayable nextScreen;
    private InputField animation;

    private int commandCount;
    private long shownAt;
    /**
     * The value -2 means no automatic dismissal.
     */
    private int timeout = -2;

    public static final Command DISMISS_COMMAND = Layouts.dismissCommand;
    private Style defaultStyle;

    public AlertScreen(String title, Style style) {
        this(title, null, null, null, style);
    }
    public AlertScreen(String title, String text, Image img,
                       AlertType type, Style style) {
        super(title, style, true);
        if (text != null || img != null)
            this.setContent(text, img, null);
        this.addCommand(DISMISS_COMMAND);
        super.setCommandListener(this);
    }

    public void addCommand(Command cmd) {
        // DISMISS_COMMAND is removed whenever another command is added, and is put back when the
        // count falls back to one, the dismiss command's own.
        super.removeCommand(DISMISS_COMMAND);
        super.addCommand(cmd);
        this.commandCount++;
        // Once a second command is present the user must choose, so any automatic timeout is
        // cancelled.
        if (this.commandCount > 1)
            this.timeout = -2;
    }

    public void removeCommand(Command cmd) {
        super.removeCommand(cmd);
        this.commandCount--;
        if (this.commandCount == 1)
            super.addCommand(DISMISS_COMMAND);
    }

    /**
     * Passing null makes the screen its own listener again rather than leaving it with none.
     */
    public void setCommandListener(CommandListener cl) {
        if (cl == null)
            super.setCommandListener(this);
        else
            super.setCommandListener(cl);
    }

    private void setContent(String text, Image img, Style style) {
        if (style == null)
            this.messageItem = new ImageItem2(text, img);
        else
            this.messageItem = new ImageItem2(text, img, style);
        this.messageItem.margin = 0;
        this.form.append(this.messageItem);
    }

    public void setType(AlertType type) {
        this.alertType = type;
    }
    public void setText(String text) {
        this.setText(text, null);
    }
    /**
     * The style falls back to defaultStyle. The first call creates the message item, while later
     * calls only restyle it when a style is available.
     */
    public void setText(String text, Style style) {
        if (style == null)
            style = this.defaultStyle;
        if (this.messageItem == null) 
            this.setContent(text, null, style);
        else if (style != null)
            this.messageItem.applyStyle(style);
        this.messageItem.setText(text);
    }

 
    protected String getTypeName() {
        return "alert";
    }

    public void update(long timestamp, Clip clip) {
        super.update(timestamp, clip);
        if (this.messageItem != null)
            this.messageItem.update(timestamp, clip);
        if (this.animation != null)
            this.animation.update(timestamp, clip);
        // For example, with a timeout of 3000 the first update more than 3000 ms after showNotify
        // dismisses the screen.
        if (this.timeout != -2 && timestamp - this.shownAt > this.timeout)
            this.commandAction(DISMISS_COMMAND, this);
    }

    /**
     * The command itself is ignored. Clearing nextScreen before switching turns any repeated
     * dismissal into a no-op.
     */
    public void commandAction(Command command, Displayable d) {
        if (this.nextScreen == null)
            return;
        d = this.nextScreen;
        this.nextScreen = null;
        Layouts.display.setCurrent(d);
    }

    public void showNotify() {
        this.shownAt = System.currentTimeMillis();
        // A screen built with only a title shows that title as its message text instead.
        if (this.messageItem == null && this.getTitle() != null) {
            this.setText(this.getTitle());
            this.setTitle(null);
        }
        // A target already set by show is kept. Otherwise the screen being replaced becomes the
        // return target.
        if (this.nextScreen == null) {
            Displayable curr = Layouts.display.getCurrent();
            if (curr != this && curr != null)
                this.nextScreen = curr;
        }
        super.showNotify();
    }

    /**
     * With a null prev, the alert returns to whatever screen is current when it is shown.
     */
    public static void show(Display disp, AlertScreen alert, Displayable prev) {
        if (prev == null)
            prev = disp.getCurrent();
        alert.nextScreen = prev;
        disp.setCurrent(alert);
    }

    public void applyStyle(Style style) {
        super.applyStyle(style);
    }
}
