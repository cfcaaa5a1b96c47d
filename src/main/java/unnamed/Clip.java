package unnamed;

/**
 * An area of a screen to repaint, in the screen's content coordinates.
 */
public class Clip {
    public int x, y, width, height;

    public void setClip(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
