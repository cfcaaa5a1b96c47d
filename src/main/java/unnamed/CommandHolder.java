package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

/**
 * A screen the app paints itself: a Canvas showing its title, the items above the list (header
 * picture, title line, advert banner, note) and then its items, in rows of its style's columns,
 * scrolled so the focused one is in view. Its commands all go, with this screen as source, to the
 * one listener given to setCommandListener.
 */
public class CommandHolder extends Canvas implements CanvasListener {

    /** The item container of a screen. */
    static class Items extends Vector {
        void append(BaseItem item) {
            addElement(item);
        }
    }

    protected final Items form = new Items();
    /** The items above the list: header picture, title line, advert banner, note. */
    protected final BaseItem[] tops = new BaseItem[4];
    /** The screen's own commands, not those of the focused item. */
    protected final Vector own = new Vector();
    protected Style style;
    protected int columns = 1;
    protected int scrollY;
    /** Set when focus moves: the next layout scrolls the focused item into view. */
    protected boolean reveal;
    private int contentHeight;
    private CommandListener listener;
    private LabelItem2 titleItem;
    private Thread ticker;
    private final Clip clip = new Clip();

    /**
     * b is accepted for AlertScreen's call and not used.
     */
    public CommandHolder(String title, Style style, boolean b) {
        setTitle(title);
        super.setCommandListener(new CommandForwarder(this));
        applyStyle(style);
        if (Commands.screenWidth == 0) {
            Commands.screenWidth = getWidth();
            Commands.screenHeight = getHeight();
        }
    }

    public void addCommand(Command command, Style style) {
        if (!own.contains(command))
            own.addElement(command);
        addCommand(command);
    }

    public void removeCommand(Command command) {
        own.removeElement(command);
        super.removeCommand(command);
    }

    public void setCommandListener(CommandListener l) {
        this.listener = l;
    }

    public void handleCommand(Command command) {
        if (listener != null)
            listener.commandAction(command, this);
    }

    /** The picture above the screen's items (not one of the items). */
    public void setHeaderImage(ImageItem item) {
        tops[0] = item;
        repaint();
    }

    /** The height of everything laid out, title to last item. */
    public int getContentHeight() {
        return contentHeight;
    }

    public void update(long time, Clip clip) {
        for (int i = 0; i < count(); i++) {
            BaseItem it = at(i);
            if (it != null)
                it.update(time, clip);
        }
    }

    public void applyStyle(Style s) {
        style = s == null ? Style.PLAIN : s;
        columns = style.columns;
        repaint();
    }

    /** The item that has focus; none on a plain screen. */
    protected BaseItem focusedItem() {
        return null;
    }

    /** Element i: 0 is the title, 1 to 4 the items above the list, then the items. */
    BaseItem at(int i) {
        if (i == 0)
            return titleItem;
        if (i <= tops.length)
            return tops[i - 1];
        return (BaseItem) form.elementAt(i - 1 - tops.length);
    }

    int count() {
        return 1 + tops.length + form.size();
    }

    /** Places every element: items that are not wide share rows of `columns` cells. */
    void layout() {
        String t = getTitle();
        if (t == null || t.length() == 0)
            titleItem = null;
        else if (titleItem == null || !t.equals(titleItem.text))
            titleItem = new LabelItem2(t, Layouts.headerLayout);
        int w = getWidth(), cw = w / columns, x0 = (w - cw * columns) / 2;
        int y = 0, row = 0, col = 0, rowH = 0;
        for (int i = 0; i < count(); i++) {
            BaseItem it = at(i);
            if (it == null || !it.visible)
                continue;
            boolean narrow = i > tops.length && !it.wide && columns > 1;
            if (col > 0 && (!narrow || col >= columns)) {
                y += rowH;
                row++;
                col = 0;
                rowH = 0;
            }
            it.width = narrow ? cw : w;
            it.height = it.measure(it.width);
            it.posX = narrow ? x0 + col * cw : 0;
            it.posY = y;
            it.row = row;
            it.col = col;
            rowH = Math.max(rowH, it.height);
            col = narrow ? col + 1 : columns;
        }
        contentHeight = y + rowH;
    }

    /** Lays out, brings the focused item into view if focus moved, and keeps the scroll in range. */
    void settle() {
        layout();
        int h = getHeight();
        BaseItem f = focusedItem();
        if (reveal && f != null) {
            if (f.posY + f.height <= h)
                scrollY = 0;
            else if (f.posY + f.height > scrollY + h)
                scrollY = f.posY + f.height - h;
            if (f.posY < scrollY)
                scrollY = f.posY;
        }
        reveal = false;
        if (scrollY > contentHeight - h)
            scrollY = contentHeight - h;
        if (scrollY < 0)
            scrollY = 0;
    }

    /** Scrolls half a screen down (dir 1) or up (dir -1). */
    void scroll(int dir) {
        layout();
        scrollY += dir * getHeight() / 2;
        settle();
        repaint();
    }

    int action(int key) {
        try {
            return getGameAction(key);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public void paint(Graphics g) {
        int w = getWidth(), h = getHeight();
        settle();
        if (style.background != null) {
            style.background.paint(0, 0, w, h, g);
        } else {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, w, h);
        }
        BaseItem f = focusedItem();
        for (int i = 0; i < count(); i++) {
            BaseItem it = at(i);
            if (it == null || !it.visible)
                continue;
            int y = it.posY - scrollY;
            it.focused = it == f;
            if (y < h && y + it.height > 0)
                it.paintItem(g, it.posX, y);
        }
        if (contentHeight > h) {
            g.setColor(0x808080);
            g.fillRect(w - 2, scrollY * h / contentHeight, 2, h * h / contentHeight);
        }
    }

    public void keyPressed(int key) {
        int a = action(key);
        if (a == UP || a == DOWN)
            scroll(a == DOWN ? 1 : -1);
    }

    public void keyRepeated(int key) {
        keyPressed(key);
    }

    public void keyReleased(int key) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    /** Scrolls the focused item into view and, while an item animates, updates it every 60 ms. */
    public void showNotify() {
        reveal = true;
        for (int i = 0; i < count(); i++) {
            BaseItem it = at(i);
            if (it != null && it.animated) {
                Thread t = new Thread() {
                    public void run() {
                        tick(this);
                    }
                };
                ticker = t;
                t.start();
                break;
            }
        }
    }

    public void hideNotify() {
        ticker = null;
    }

    public void sizeChanged(int w, int h) {
        repaint();
    }

    private void tick(Thread me) {
        while (ticker == me) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                return;
            }
            clip.setClip(0, 0, 0, 0);
            update(System.currentTimeMillis(), clip);
            if (clip.width > 0)
                repaint(clip.x, clip.y - scrollY, clip.width, clip.height);
        }
    }
}
