package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Provides a simple colour fill widget.
 */
public
class ColorFill extends Widget {
	private int color;
	private ColorSource colorSource;
	private boolean resolved; // whether color has been resolved yet
	
	public ColorFill(ColorSource color) {
		this.colorSource = color;
		this.resolved = false;
	}
	
	public void paint(int x, int y, int w, int h, Graphics g) {
		// The colour is read from the source on the first paint only. The source is then dropped
		// and the cached colour is reused from then on.
		if (!this.resolved) {
			this.color = this.colorSource.getColor();
			this.resolved = true;
			this.colorSource = null;
		}
		g.setColor(this.color);
		g.fillRect(x, y, w, h);
	}

    public ColorFill() {}

    /**
     * Restores the base state, the colour, its source and whether the colour
     * has been resolved.
     */
    public void readState(DataInputStream input) throws IOException {
        // The order must match writeState exactly: base fields, colour, source, flag. A fill saved
        // after painting comes back with resolved true, so its source is never asked again.
        super.readState(input);
        this.color = input.readInt();
        this.colorSource = (ColorSource) Serializer.readObject(input);
        this.resolved = input.readBoolean();
    }

    /**
     * Saves the base state, the colour, its source and whether the colour
     * has been resolved.
     */
    public void writeState(DataOutputStream output) throws IOException {
        super.writeState(output);
        output.writeInt(this.color);
        Serializer.writeObject(this.colorSource, output);
        output.writeBoolean(this.resolved);
    }
}
