/*
 * Draws an optional solid background and then an image, placed in the bounds by its anchor and
 * margins. The image is loaded from its path on the first draw, and unload drops it so that the
 * next draw loads it again. readState and writeState keep the fields in one shared order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageElement
  extends Element
{
  private Image _image;
  private int _background;
  private boolean _loadedFlag;
  private String _imagePath;
  private int _align;
  private boolean _centreFlag;
  private int _marginX;
  private int _marginY;

  public ImageElement(int background, String imagePath, int align, int marginX, int marginY)
  {
    this._background = background;
    this._imagePath = imagePath;
    this._align = align;
    this._marginX = marginX;
    this._marginY = marginY;
    // True only when align is exactly HCENTER | VCENTER, not when those bits appear together with
    // other bits.
    this._centreFlag = ((align == (Graphics.HCENTER | Graphics.VCENTER)));
    // With no path there is nothing to load, so the image stays null and draw only paints the
    // background.
    this._loadedFlag = (imagePath == null);
  }

  public void draw(int x, int y, int width, int height, Graphics g)
  {
	// A failed load is ignored, but the flag is still set, so no retry happens until unload; the
	// image stays null and nothing is drawn.
	if (!this._loadedFlag) {
	      try
	      {
		      this._image = Layouts.loadImage(this._imagePath, this, false);
	      }
	      catch (IOException localIOException)
	      {
	      }
	    this._loadedFlag = true;
	}

    // A background of -1 means no fill.
    if (this._background != -1)
    {
      g.setColor(this._background);
      g.fillRect(x, y, width, height);
    }

    x = x+this._marginX;
    y = y+this._marginY;
    if (this._image != null)
    {
      if (this._centreFlag)
      {
        x = x+width / 2;
        y = y+height / 2;
        g.drawImage(this._image, x, y, Graphics.HCENTER | Graphics.VCENTER);
      }
      else
      {
        // Moves the anchor point to match the anchor bits. For example, width 100, align RIGHT |
        // TOP and marginX 4 put the image's right edge at x + 104.
        if ((this._align & Graphics.HCENTER) == Graphics.HCENTER)
          x = x+width / 2;
        else if ((this._align & Graphics.RIGHT) == Graphics.RIGHT)
          x = x+width;
        if ((this._align & Graphics.VCENTER) == Graphics.VCENTER)
          y = y+height / 2;
        else if ((this._align & Graphics.BOTTOM) == Graphics.BOTTOM)
          y = y+height;

        g.drawImage(this._image, x, y, this._align);
      }
    }
  }

  /**
   * Only path-backed images are dropped; an element without a path has nothing to reload.
   */
  public void unload()
  {
    if (this._imagePath != null)
    {
      this._loadedFlag = false;
      this._image = null;
    }
  }

  public ImageElement()
  {
  }

  public void readState(DataInputStream stream)
    throws IOException
  {
    super.readState(stream);

    this._align = stream.readInt();
    this._background = stream.readInt();
    this._centreFlag = stream.readBoolean();
    // The image passes through Serializer like the path, and the order here must match writeState.
    this._image = ((Image)Serializer.readObject(stream));
    this._imagePath = (String)Serializer.readObject(stream);
    this._loadedFlag = stream.readBoolean();
    this._marginX = stream.readInt();
    this._marginY = stream.readInt();
  }

  public void writeState(DataOutputStream stream)
    throws IOException
  {
    super.writeState(stream);

    stream.writeInt(this._align);
    stream.writeInt(this._background);
    stream.writeBoolean(this._centreFlag);
    Serializer.writeObject(this._image, stream);
    Serializer.writeObject(this._imagePath, stream);
    stream.writeBoolean(this._loadedFlag);
    stream.writeInt(this._marginX);
    stream.writeInt(this._marginY);
  }
}
