package unnamed;

import javax.microedition.lcdui.Command;

/**
 * A screen whose items take focus. The arrow keys move focus in rows of the screen's columns
 * (skipping hidden items and those whose style takes no focus); FIRE uses the focused item. The
 * focused item's commands are on the canvas beside the screen's own while it has focus.
 */
public class Form extends CommandHolder {
    public static final Command selectCommand = new Command("Select", Command.ITEM, 1);
    private int focus;
    /** The item whose commands are on the canvas. */
    private BaseItem commandItem;

    /**
     * type is accepted for the callers and not used.
     */
    public Form(String title, int type, Style style) {
        super(title, style, false);
        addCommand(selectCommand, null);
    }

    /** Adds an item; the first item that can take focus gets it if nothing has it. */
    public void append(BaseItem item) {
        form.append(item);
        item.owner = this;
        BaseItem cur = getCurrentItem();
        if ((cur == null || !cur.canFocus()) && item.canFocus())
            focus = size() - 1;
        syncCommands();
        repaint();
    }

    public void set(int index, BaseItem item) {
        form.setElementAt(item, index);
        item.owner = this;
        if (index == focus)
            syncCommands();
        repaint();
    }

    public BaseItem get(int index) {
        return (BaseItem) form.elementAt(index);
    }

    public int size() {
        return form.size();
    }

    public BaseItem getCurrentItem() {
        return focus >= 0 && focus < size() ? get(focus) : null;
    }

    public int getCurrentIndex() {
        return focus;
    }

    /** Shows a note above the items; the first call creates it, later calls restyle and reword it. */
    public void setNote(String text, Style style) {
        LabelItem2 note = (LabelItem2) tops[3];
        if (note == null) {
            tops[3] = new LabelItem2(text, style);
        } else {
            note.applyStyle(style);
            note.setText(text);
        }
        repaint();
    }

    /** Moves focus to the cell just filled by a hint. */
    public void markHinted(int index) {
        focus(index);
    }

    public void keyPressed(int key) {
        int a = action(key);
        settle();
        BaseItem f = focusedItem();
        if (a == FIRE) {
            if (f != null)
                fire(f);
        } else if (a == UP || a == DOWN) {
            int dir = a == DOWN ? 1 : -1;
            // An item taller than the screen is scrolled through before focus leaves it.
            if (f != null && (dir > 0 ? f.posY + f.height > scrollY + getHeight() : f.posY < scrollY)) {
                scroll(dir);
            } else {
                int t = rowTarget(f, dir);
                if (t >= 0)
                    focus(t);
                else if (!edge(dir))
                    scroll(dir);
            }
        } else if (a == LEFT || a == RIGHT) {
            int dir = a == RIGHT ? 1 : -1;
            for (int i = focus + dir; i >= 0 && i < size(); i += dir) {
                if (get(i).canFocus()) {
                    focus(i);
                    break;
                }
            }
        }
        repaint();
    }

    protected BaseItem focusedItem() {
        BaseItem it = getCurrentItem();
        return it != null && it.canFocus() ? it : null;
    }

    /**
     * FIRE: a check box toggles; an item with commands hands on its first one; else the select
     * command, while the screen still has it.
     */
    protected void fire(BaseItem item) {
        if (item instanceof ListItem && ((ListItem) item).type == 2) {
            ListItem box = (ListItem) item;
            box.setSelected(!box.selected);
        } else if (item.commands.size() > 0) {
            handleCommand((Command) item.commands.elementAt(0));
        } else if (own.contains(selectCommand)) {
            handleCommand(selectCommand);
        }
    }

    /** Called when UP or DOWN finds no item to move to; true if the screen handled it. */
    protected boolean edge(int dir) {
        return false;
    }

    void focus(int index) {
        focus = index;
        reveal = true;
        syncCommands();
        repaint();
    }

    /** The focusable index nearest to index, looking forward first; index itself if none. */
    int nearest(int index) {
        for (int i = Math.max(index, 0); i < size(); i++)
            if (get(i).canFocus())
                return i;
        for (int i = Math.min(index, size()) - 1; i >= 0; i--)
            if (get(i).canFocus())
                return i;
        return index;
    }

    /** Puts the focused item's commands on the canvas in place of the previous item's. */
    void syncCommands() {
        BaseItem it = focusedItem();
        if (commandItem != null) {
            for (int i = 0; i < commandItem.commands.size(); i++) {
                Command c = (Command) commandItem.commands.elementAt(i);
                if (!own.contains(c))
                    super.removeCommand(c);
            }
        }
        commandItem = it;
        if (it != null) {
            for (int i = 0; i < it.commands.size(); i++)
                addCommand((Command) it.commands.elementAt(i));
        }
    }

    /** The item in the next (dir 1) or previous (dir -1) row nearest to the focused column. */
    private int rowTarget(BaseItem f, int dir) {
        int target = -1, row = -1, n = size();
        int curRow = f != null ? f.row : dir > 0 ? -1 : Integer.MAX_VALUE;
        int curCol = f != null ? f.col : 0;
        for (int i = dir > 0 ? 0 : n - 1; i >= 0 && i < n; i += dir) {
            BaseItem it = get(i);
            if (!it.canFocus() || (dir > 0 ? it.row <= curRow : it.row >= curRow))
                continue;
            if (row == -1)
                row = it.row;
            else if (it.row != row)
                break;
            if (target == -1 || Math.abs(it.col - curCol) < Math.abs(get(target).col - curCol))
                target = i;
        }
        return target;
    }
}
