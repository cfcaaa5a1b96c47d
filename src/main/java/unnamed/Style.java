package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * How a screen or an item looks: font, text colours, backgrounds, spacing, alignment, and for a
 * screen its columns. As a ColorSource it gives its fill colour to the ColorFill painting it.
 */
public class Style implements ColorSource {
    /** Used when an item is given no style: black centred text on no background. */
    static final Style PLAIN = new Style(0x000000, -1, Graphics.HCENTER, false);

    public Font font = Font.getDefaultFont();
    public int color;
    public int focusColor;
    public int fill;
    public Widget background;
    public Widget focus;
    /**
     * Defaults: padding 2, margin 1, one column.
     */
    public int padding = 2;
    public int margin = 1;
    public int columns = 1;
    public int align;
    public boolean focusable;

    /**
     * A fill of -1 leaves the background empty; any other colour is painted by a ColorFill.
     */
    public Style(int color, int fill, int align, boolean focusable) {
        this.color = color;
        // Focused text keeps the normal colour until focusColor is set.
        this.focusColor = color;
        this.fill = fill;
        this.align = align;
        this.focusable = focusable;
        // The ColorFill takes its colour from getColor, i.e. from fill.
        if (fill != -1)
            this.background = new ColorFill(this);
    }

    public int getColor() {
        return fill;
    }
}
