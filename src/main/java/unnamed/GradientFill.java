/*
 * Fills a rectangle with one horizontal line per row, coloring the rows inside a start/end band
 * from a precomputed gradient. The gradient array and the band indices are cached for one height
 * and rebuilt only when draw is called with a different height. readState and writeState handle
 * every field, the cache included, in the same fixed order, so the two must change together.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class GradientFill
  extends Element
{
  private int _startColor;
  private int _endColor;
  private int _strokeStyle;
  private int _startOffset;
  private int _endOffset;
  /**
   * When true, the two offsets are percentages of the drawn height rather than row counts.
   */
  private boolean _percent;
  private int[] _gradientColors;
  private int _cachedHeight;
  /**
   * The first row of the gradient band and the row it stops before, both relative to the top edge.
   */
  private int _fromIndex;
  private int _toIndex;

  public GradientFill(int startColor, int endColor, int strokeStyle, int startOffset, int endOffset, boolean percent)
  {
    this._startColor = startColor;
    this._endColor = endColor;
    this._strokeStyle = strokeStyle;
    this._startOffset = startOffset;
    this._endOffset = endOffset;
    this._percent = percent;
  }

  
  public void draw(int x, int y, int width, int height, Graphics g)
  {
	  // Reduced by one so that drawLine from x to x + width covers exactly width pixels.
	  width--;
	  g.setStrokeStyle(this._strokeStyle);
	  
	  int from=_fromIndex;
	  int to=_toIndex;
	  if((this._gradientColors!=null)&&(this._cachedHeight==height)) {
		  // gradient already computed for this height
	  }
	  else {
		int steps = height;
		// With equal offsets the band ends at the full height and the gradient has height steps.
		if(this._startOffset!=this._endOffset) {
			steps = this._endOffset - this._startOffset;
			
			if(this._percent) {
		    	// Example: height 40 with offsets 25 and 75 gives rows 10 to 30 and 20 gradient
		    	// steps.
		    	_fromIndex=(height*this._startOffset)/100;
		    	_toIndex=(height*this._endOffset)/100;
		    	steps=_toIndex-_fromIndex;
		    }
		    else {
		    	_fromIndex=this._startOffset;
		    	_toIndex=this._endOffset;
		    }
		
			from=_fromIndex;
			to=_toIndex;
		}
		else
		{
			_toIndex=height;
			to=height;
		}
		  
	    this._gradientColors=ColorGradient.createGradient(this._startColor, this._endColor, steps);
	    this._cachedHeight=height;
	  }
	  // Rows above the band use the start color, and rows after it keep whichever color was set
	  // last.
	  g.setColor(this._startColor);
	  
	  for(int row=0;row<height;row++) {
	        if(row>=from && row<to) {
	        	g.setColor(this._gradientColors[row-from]);
	        }
	        
	        g.drawLine(x, y, x+width, y);
	        y++;
	  }
	  
      // Puts the stroke back to 0, which is Graphics.SOLID, for whatever draws next.
      g.setStrokeStyle(0);
      
  }

  public GradientFill()
  {
  }

  public void readState(DataInputStream stream)
    throws IOException
  {
    super.readState(stream);
    this._endColor = stream.readInt();
    this._endOffset = stream.readInt();
    this._toIndex = stream.readInt();

    // A flag says whether the color array follows; when it does, its length comes first.
    boolean hasColors = stream.readBoolean();

    if (hasColors)
    {
      int index;
      int count = stream.readInt();
      this._gradientColors = new int[count];
      for (index = 0; index < count; index++)
        this._gradientColors[index] = stream.readInt();
    }
    this._percent = stream.readBoolean();
    this._cachedHeight = stream.readInt();
    this._startOffset = stream.readInt();
    this._fromIndex = stream.readInt();
    this._strokeStyle = stream.readInt();
    this._startColor = stream.readInt();
  }
  
  public void writeState(DataOutputStream stream)
    throws IOException
  {
    super.writeState(stream);
    stream.writeInt(this._endColor);
    stream.writeInt(this._endOffset);
    stream.writeInt(this._toIndex);
    if (this._gradientColors != null)
    {
      stream.writeBoolean(true);
      int count = this._gradientColors.length;
      stream.writeInt(count);
      for (int index = 0; index < count; index++)
        stream.writeInt(this._gradientColors[index]);
    }
    else
    {
      stream.writeBoolean(false);
    }
    stream.writeBoolean(this._percent);
    stream.writeInt(this._cachedHeight);
    stream.writeInt(this._startOffset);
    stream.writeInt(this._fromIndex);
    stream.writeInt(this._strokeStyle);
    stream.writeInt(this._startColor);
  }
}
