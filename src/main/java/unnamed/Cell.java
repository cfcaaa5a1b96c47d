package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A Sudoku square: its value is its text, shown centred; givens and checked squares are locked.
 */
public class Cell extends ListItem {
    public boolean editable = true;

    public Cell(String text, Image image, int type, Style style) {
        super(text, image, type, style);
    }

    public void setValue(String value) {
        setText(value);
    }

    public String getValue() {
        return text;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** At least one line high, so an empty square is as tall as the others. */
    int measure(int w) {
        return Math.max(super.measure(w), style.font.getHeight() + 2 * (margin + paddingBottom));
    }
}
