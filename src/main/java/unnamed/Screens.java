package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Shows screens on the phone's display.
 */
public class Screens {

    public static void show(Display display, Displayable screen) {
        display.setCurrent(screen);
    }

    public static Displayable current(Display display) {
        return display.getCurrent();
    }
}
