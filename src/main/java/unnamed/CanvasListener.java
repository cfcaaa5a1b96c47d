/*
 * Receives a canvas's key, pointer, visibility, resize and paint events as callbacks, so that an
 * object other than the canvas can handle them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface CanvasListener {

public abstract void keyPressed(int keyCode);
public abstract void keyRepeated(int keyCode);
public abstract void keyReleased(int keyCode);
public abstract void pointerPressed(int x, int y);
public abstract void pointerReleased(int x, int y);
public abstract void pointerDragged(int x, int y);
public abstract void showNotify();
public abstract void hideNotify();
public abstract void sizeChanged(int width, int height);
public abstract void paint(Graphics g);

}
