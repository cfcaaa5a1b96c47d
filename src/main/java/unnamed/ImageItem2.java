/*
 * Label item that draws an image beside, above or below its text. layout measures the image and
 * the text, stores the image position in imageX and imageY, and, for side placement, stores in
 * imageOffset how far the text shifts down. paint draws the image there and then lets LabelItem
 * paint the text in the remaining area. An alignment of LEFT or RIGHT places the image beside the
 * text, and any other value stacks them. setImage and setAlignment mark the layout for
 * recomputation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;

public
class ImageItem2 extends LabelItem {
    
    protected int alignment = Graphics.LEFT;
    protected Image image;
    protected int imageOffset;
    protected int imageWidth;
    protected int contentHeight;
    protected int imageX, imageY;
    protected boolean showText = true;

    public ImageItem2(String caption, Image img) {
        this(null, caption, img, null);
    }
    public ImageItem2(String caption, Image img, Style style) {
        this(null, caption, img, style);
    }
    public ImageItem2(String tipId, String caption, Image img, Style style) {
        super(tipId, caption, Item.HYPERLINK, style);
        if (img != null)
            setImage(img);
    }

    protected String getTagName() {
        return "icon";
    }

    protected void layout(int parentWidth, int parentHeight) {
        int offset = 0;
        if (image == null) {
            super.layout(parentWidth, parentHeight);
            return;
        }
        this.imageWidth = image.getWidth();
        this.contentHeight = image.getHeight();
        // When stacked, the item height is the image height plus paddingBottom plus the text
        // height, and the item width is the wider of the image and the text.
        if (this.alignment != Graphics.LEFT && this.alignment != Graphics.RIGHT) {
            // Image stacked with the text
            this.contentHeight += paddingBottom;
            if (showText)
                super.layout(parentWidth, parentHeight);
            else {
                this.textHeight = 0;
                this.textWidth = 0;
            }
            this.textHeight += this.contentHeight;
            if (this.imageWidth > this.textWidth)
                this.textWidth = this.imageWidth;
        } else {
            // Image beside the text, taking up a fixed horizontal space
            this.imageWidth = this.imageWidth + paddingX;
            parentWidth = parentWidth - this.imageWidth;
            parentHeight -= this.imageWidth;
            if (showText)
                super.layout(parentWidth, parentHeight);
            else {
                this.textWidth = 0;
                this.textHeight = this.contentHeight;
            }
            if (this.contentHeight > this.textHeight) {
                // The LAYOUT_VCENTER mask keeps the TOP and BOTTOM bits. Both bits or neither centres the
                // item; BOTTOM alone aligns to the bottom. For example, a 40-tall image beside
                // 20-tall text gives imageOffset (40-20)/2 = 10, which moves the text down.
                int alignMask = this.layoutFlags & Item.LAYOUT_VCENTER;
                if (alignMask == Item.LAYOUT_VCENTER || alignMask == 0)
                    this.imageOffset = (this.contentHeight - this.textHeight) / 2;
                else if (alignMask == Graphics.BOTTOM)
                    this.imageOffset = this.contentHeight - this.textHeight;
                else
                    this.imageOffset = 0;
                this.textHeight = this.contentHeight;
            } else if (this.textHeight > this.contentHeight) {
                this.imageOffset = 0;
                int alignMask = this.layoutFlags & Item.LAYOUT_VCENTER;
                if (alignMask == Item.LAYOUT_VCENTER || alignMask == 0)
                    offset = (this.textHeight - this.contentHeight) / 2;
                else if (alignMask == Graphics.BOTTOM)
                    offset = this.textHeight - this.contentHeight;
            } else
                this.imageOffset = 0;
            // A fixed-width, right-aligned item lets the text take the whole remaining width, so
            // the image lands at the right edge.
            if (this.fixedWidth && alignment == Graphics.RIGHT)
                this.textWidth = parentWidth;
            this.textWidth += this.imageWidth;
        }
        
        // LEFT keeps the image at x 0. RIGHT places it at the reduced parentWidth, just past the
        // text. Stacked images are centred: for example, a fixed width of 100 with a 40-wide image
        // gives (100-40)>>1 = 30.
        int deltaX = 0, deltaY = offset;
        if (alignment == Graphics.LEFT)
            ;
        else if (alignment == Graphics.RIGHT)
            deltaX = parentWidth;
        else {
            if (this.fixedWidth)
                deltaX = (parentWidth - this.imageWidth) >> 1;
            else
                deltaX = (this.textWidth - this.imageWidth) >> 1;
            // Stacking with BOTTOM puts the image below the text by moving it down by the text's
            // own height.
            if (alignment == Graphics.BOTTOM)
                deltaY += this.textHeight - this.contentHeight;
        }
        this.imageX = deltaX;
        this.imageY = deltaY;
    }

    public void paint(int x, int y, int w, int h, Graphics g) {
        if (image != null) {
            g.drawImage(image, (x + imageX), (y + imageY), 
                Graphics.TOP | Graphics.LEFT);
            // The text area is shifted to match layout. LEFT moves it right by the padded image
            // width, both side placements move it down by imageOffset, and TOP starts it below the
            // image and its padding.
            if (alignment == Graphics.LEFT) {
                x += imageWidth;
                w -= imageWidth;
                y += imageOffset;
            } else if (alignment == Graphics.RIGHT) {
                w -= imageWidth;
                y += imageOffset;
            } else if (alignment == Graphics.TOP) {
                y += contentHeight;
            }
        }
        if (showText)
            super.paint(x, y, w, h, g);
    }

    public void applyStyle(Style s) {
        super.applyStyle(s);
    }

    public void setImage(Image img) {
        setImage(img, null);
    }
    public void setImage(Image img, Style style) {
        if (style != null)
            applyStyle(style);
        this.image = img;
        invalidate();
    }

    public void setAlignment(int al) {
        this.alignment = al;
        this.valid = false;
    }

}
