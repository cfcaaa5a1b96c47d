package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Paintable element whose opacity is saved through Storable. Subclasses append their own fields
 * after calling the base readState and writeState, so both streams keep the same order.
 */
public
abstract class Widget implements Storable {
    public int opacity = 0;

    /**
     * Passes the item's area to paintArea when this widget is active. The
     * timestamp is not used here.
     */
    public void paint(CommandHolder parent, BaseItem item,
                      long timestamp, Clip clip) {
        // The base isActive returns false, so nothing is painted unless a subclass overrides it.
        if (isActive()) {
            paintArea(clip, parent, item, 0, 0, 0, 0);
        }
    }

    /**
     * Hands the clip and the item's area, shifted by the given deltas, to the
     * item; without an item the clip is set to cover the whole holder.
     */
    protected void paintArea(Clip clip, CommandHolder parent, BaseItem item,
                             int x, int dx, int y, int dy) {
        if (item != null) {
			// The item's offset is its position relative to x and y, plus the deltas.
			item.paint(clip, x, y, item.posX - x + dx, item.posY - y + dy);
		} else {
            clip.setClip(0, 0, parent.getWidth(), parent.getContentHeight());
        }
    }

    public boolean isActive() {
        return false;
    }

    public abstract void paint(int x, int y, int w, int h, Graphics g);

    public void reset() {}

    public void onShow() {}
    public void onHide() {}

    /**
     * Restores the opacity from the stream.
     */
    public void readState(DataInputStream input) throws IOException {
        this.opacity = input.readInt();
    }

    /**
     * Saves the opacity to the stream.
     */
    public void writeState(DataOutputStream output) throws IOException {
        output.writeInt(this.opacity);
    }
}
