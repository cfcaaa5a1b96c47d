package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A Widget that paints itself through draw (the gradient and image backgrounds).
 */
public abstract class Element extends Widget {

    public abstract void draw(int x, int y, int w, int h, Graphics g);

    public void paint(int x, int y, int w, int h, Graphics g) {
        draw(x, y, w, h, g);
    }
}
