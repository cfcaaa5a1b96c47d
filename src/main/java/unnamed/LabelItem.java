package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text item: the text is wrapped to the width it gets and drawn in its style's font, colour and
 * alignment. ImageItem2 adds a picture to it.
 */
public class LabelItem extends BaseItem {
    protected String text;
    protected int textWidth, textHeight, paddingBottom, paddingX, layoutFlags;
    protected boolean fixedWidth = true, valid;
    private String[] lines = new String[0];
    private int laidWidth = -1;

    /**
     * tipId and appearance are accepted for ImageItem2's call; a null style is PLAIN.
     */
    public LabelItem(String tipId, String text, int appearance, Style style) {
        this.text = text == null ? "" : text;
        applyStyle(style);
    }

    protected String getTagName() {
        return "label";
    }

    public void applyStyle(Style s) {
        style = s == null ? Style.PLAIN : s;
        margin = style.margin;
        paddingX = paddingBottom = style.padding;
        layoutFlags = style.align;
        // Style changes font and spacing, so the next measure must re-wrap.
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void invalidate() {
        valid = false;
    }

    /** Wraps the text to width w: sets textWidth and textHeight. */
    protected void layout(int w, int h) {
        Font f = style.font;
        // Empty text has no lines, so the item is only its margins and padding high.
        lines = text.length() == 0 ? new String[0] : TextWrap.wrap(text, f, w, w);
        textWidth = 0;
        for (int i = 0; i < lines.length; i++)
            textWidth = Math.max(textWidth, f.stringWidth(lines[i]));
        textHeight = lines.length * f.getHeight();
    }

    /** Draws the wrapped lines from y down, aligned within x..x+w. */
    public void paint(int x, int y, int w, int h, Graphics g) {
        Font f = style.font;
        g.setFont(f);
        g.setColor(focused ? style.focusColor : style.color);
        for (int i = 0; i < lines.length; i++) {
            int lx = x;
            // HCENTER wins over RIGHT; with neither, lines start at x.
            if ((style.align & Graphics.HCENTER) != 0)
                lx += (w - f.stringWidth(lines[i])) / 2;
            else if ((style.align & Graphics.RIGHT) != 0)
                lx += w - f.stringWidth(lines[i]);
            g.drawString(lines[i], lx, y + i * f.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    int measure(int w) {
        // Wrapping is redone only after invalidate or when the given width changes.
        if (!valid || w != laidWidth) {
            // Text gets the width less margin and horizontal padding on both sides.
            layout(w - 2 * (margin + paddingX), 0);
            laidWidth = w;
            valid = true;
        }
        // Two lines of a 12-pixel font with margin 1 and padding 2: 24 + 6 = 30.
        return textHeight + 2 * (margin + paddingBottom);
    }

    void draw(Graphics g, int x, int y) {
        int m = margin + paddingX;
        paint(x + m, y + margin + paddingBottom, width - 2 * m, textHeight, g);
    }
}
