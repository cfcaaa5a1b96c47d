package unnamed;

/**
 * A line of text in a style: section labels, notes, messages and buttons.
 */
public class LabelItem2 extends ImageItem2 {

    public LabelItem2(String text, Style style) {
        // No picture: the item is text only, in the given style.
        super(text, null, style);
    }
}
