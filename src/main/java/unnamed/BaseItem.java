package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * An item of a CommandHolder. The screen lays it out (posX, posY, width, height in content
 * coordinates) and paints it; its commands are offered while it has focus.
 */
public abstract class BaseItem {
    public int posX, posY;
    protected int width, height, margin;
    int row, col;
    Style style = Style.PLAIN;
    boolean visible = true, focused, animated;
    /** False for items that share a row with others (grid cells). */
    boolean wide = true;
    final Vector commands = new Vector();
    Form owner;

    public void addCommand(Command command, Style style) {
        if (!commands.contains(command))
            commands.addElement(command);
        if (owner != null)
            owner.syncCommands();
    }

    /**
     * Marks this item's area, moved by dx and dy from x and y, as the area to repaint.
     */
    public void paint(Clip clip, int x, int y, int dx, int dy) {
        clip.setClip(x + dx, y + dy, width, height);
    }

    public void update(long time, Clip clip) {
    }

    boolean canFocus() {
        return visible && style.focusable;
    }

    /** Lays the item out for the given width and returns its height. */
    abstract int measure(int width);

    /** Paints the content in the area at x, y of the item's width and height. */
    abstract void draw(Graphics g, int x, int y);

    /** Paints the background (the focus one while focused), then the content, clipped to the item. */
    void paintItem(Graphics g, int x, int y) {
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(x, y, width, height);
        int w = width - 2 * margin, h = height - 2 * margin;
        Widget bg = focused && style.focus != null ? style.focus : style.background;
        if (bg != null)
            bg.paint(x + margin, y + margin, w, h, g);
        draw(g, x, y);
        if (focused && style.focus == null) {
            g.setColor(0xFF8800);
            g.drawRect(x + margin, y + margin, w - 1, h - 1);
        }
        g.setClip(cx, cy, cw, ch);
    }
}
