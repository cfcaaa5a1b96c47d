package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A picture centred across the screen (header, advert banner, map); without a picture it shows
 * its alternative text.
 */
public class ImageItem extends ImageItem2 {

    /**
     * layout is accepted for the callers; the picture is always centred.
     */
    public ImageItem(String label, Image image, int layout, String altText) {
        // With no picture the alternative text is passed as the label, so that text shows instead.
        super(image == null ? altText : label, image);
        // TOP places the picture above any text.
        setAlignment(Graphics.TOP);
    }
}
