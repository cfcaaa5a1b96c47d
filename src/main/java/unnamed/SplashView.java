/*
 * Paints a full-screen white canvas with an optional picture centred on it; setImage swaps the
 * picture and repaints.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The start-up screen: a picture centred on white (blank without one).
 */
public class SplashView extends Canvas {
    private Image image;

    public SplashView(Image image) {
        this.image = image;
        // Only the first SplashView built records the canvas size in Commands; the map picture is
        // later sized to these values.
        if (Commands.screenWidth == 0) {
            Commands.screenWidth = getWidth();
            Commands.screenHeight = getHeight();
        }
    }

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (image != null)
            g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }
}
