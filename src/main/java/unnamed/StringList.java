package unnamed;

import java.util.Vector;

/**
 * A growing list of strings (the lines TextWrap builds).
 */
public class StringList {
    private final Vector items = new Vector();

    public void add(String s) {
        items.addElement(s);
    }

    public int size() {
        return items.size();
    }

    /**
     * Copies the strings into the given array, which must be large enough, and returns it.
     */
    public Object[] toArray(Object[] array) {
        // An array shorter than size() makes copyInto throw; slots beyond size() are left as they
        // were.
        items.copyInto(array);
        return array;
    }
}
