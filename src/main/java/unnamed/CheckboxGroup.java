package unnamed;

/**
 * The category chooser's check boxes: a label over ListItems of type 2 (null entries are
 * skipped). TextForm.addGroup shows them; FIRE on one toggles it.
 */
public class CheckboxGroup {
    final String label;
    final ListItem[] items;
    final Style style;

    /**
     * type is accepted for the caller; the items carry their own type.
     */
    public CheckboxGroup(String label, int type, ListItem[] items, Style style) {
        this.label = label;
        this.items = items;
        this.style = style;
    }

    public int getSize() {
        return items.length;
    }

    /** Sets flags[i] to whether entry i is checked (false for an empty entry). */
    public void readSelection(boolean[] flags) {
        for (int i = 0; i < flags.length && i < items.length; i++)
            flags[i] = items[i] != null && items[i].selected;
    }
}
