package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An entry of a list or a grid cell: text, picture or both (the picture above the text in a
 * centred style, beside it otherwise). Type 2 (Choice.MULTIPLE) draws a check box FIRE toggles.
 */
public class ListItem extends ImageItem2 {
    private static final int BOX = 14;
    final int type;
    boolean selected;

    public ListItem(String text, Image image, int type, Style style) {
        super(null, text, image, style);
        this.type = type;
        this.wide = false;
        // Centred styles put the picture above the text.
        if ((this.style.align & Graphics.HCENTER) != 0)
            this.alignment = Graphics.TOP;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected void layout(int w, int h) {
        if (type != 2) {
            super.layout(w, h);
            return;
        }
        // Text wraps in the width left beside the box, then the box is added back to the width.
        super.layout(w - BOX, h);
        textWidth += BOX;
        // The row is at least as tall as the box.
        if (textHeight < BOX)
            textHeight = BOX;
    }

    public void paint(int x, int y, int w, int h, Graphics g) {
        if (type == 2) {
            // A 10-pixel box, vertically centred in the given height.
            int s = BOX - 4, by = y + (h - s) / 2;
            g.setColor(focused ? style.focusColor : style.color);
            g.drawRect(x, by, s, s);
            if (selected)
                g.fillRect(x + 3, by + 3, s - 5, s - 5);
            x += BOX;
            w -= BOX;
        }
        super.paint(x, y, w, h, g);
    }
}
