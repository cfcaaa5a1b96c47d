/*
 * Builds each screen, text, item and Sudoku cell style once through four factories, each starting
 * from a Style and adding columns, a font or a focus look; a static block then adjusts two of
 * them. Styles are shared objects, so changing a field of one changes every screen or item that
 * uses it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The app's styles, its display and MIDlet (set in startApp), and loading of bundled pictures.
 */
public class Layouts {
    public static Display display;
    /**
     * PendingAction.execute calls platformRequest on this; while it is null that call throws, the
     * exception is caught there and execute returns false.
     */
    public static MIDlet midlet;
    public static final Command dismissCommand = new Command("OK", Command.OK, 1);

    private static final int L = Graphics.LEFT, C = Graphics.HCENTER;
    private static final int BLUE = 0x1F4FA0;
    private static final Font SMALL = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static final Font BOLD = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * A single GradientFill instance is shared as the focus background of every style that item()
     * builds.
     */
    private static final Widget GRADIENT = new GradientFill(0x5F9FEF, BLUE, Graphics.SOLID, 0, 0, false);

    /**
     * Screen styles differ only in fill and column count; the grid styles set 2, 3 or 4 columns.
     */
    public static final Style formLayout = screen(0xFFFFFF, 1);
    public static final Style listLayout = screen(0xFFFFFF, 1);
    public static final Style articleListLayout = screen(0xFFFFFF, 1);
    public static final Style gridSmallLayout = screen(0xF0F0F0, 2);
    public static final Style gridMediumLayout = screen(0xF0F0F0, 3);
    public static final Style gridLargeLayout = screen(0xF0F0F0, 4);
    public static final Style hintLayout = screen(0x404040, 9);

    /**
     * A fill of -1 leaves a style without a background; labelLayout's fill makes the Style
     * constructor add a ColorFill behind it.
     */
    public static final Style headerLayout = text(0xFFFFFF, -1, C, BOLD);
    public static final Style labelLayout = text(BLUE, 0xDDE6F5, L, BOLD);
    public static final Style messageLayout = text(0x000000, -1, L, SMALL);
    public static final Style alertTextLayout = text(0x000000, -1, C, SMALL);
    public static final Style inputLabelLayout = text(0x000000, -1, C, SMALL);
    public static final Style inputLayout = text(BLUE, -1, C, SMALL);
    public static final Style checkboxLayout = text(BLUE, -1, L, BOLD);
    public static final Style checkboxListLayout = text(BLUE, -1, L, BOLD);
    public static final Style hintStyle = text(0xFFFFFF, -1, C, BOLD);
    public static final Style hintsLeftLayout = text(0xFFFFFF, -1, C, BOLD);
    public static final Style commandLayout = text(0x000000, -1, L, SMALL);

    public static final Style buttonLayout = item(0xFFFFFF, BLUE, C, BOLD);
    public static final Style listItemLayout = item(0x000000, -1, L, SMALL);
    public static final Style listItemImageLayout = item(0x000000, -1, L, SMALL);
    public static final Style actionListItemLayout = item(0x000000, -1, L, SMALL);
    public static final Style gridItemLayout = item(0x000000, -1, C, SMALL);
    public static final Style actionItemLayout = item(0x000000, -1, L, SMALL);

    public static final Style fixedLight = cell(0x0000CC, 0xFFFFFF, SMALL);
    public static final Style fixedDark = cell(0x0000CC, 0xD8D8D8, SMALL);
    public static final Style editableLight = cell(0x000000, 0xFFFFFF, BOLD);
    public static final Style editableDark = cell(0x000000, 0xD8D8D8, BOLD);
    public static final Style wrongLight = cell(0x000000, 0xFF8080, BOLD);
    public static final Style wrongDark = cell(0x000000, 0xE04848, BOLD);

    static {
        // Static initialisers run in textual order, so every style above already exists here;
        // headerLayout was built with no fill, so this image element becomes its only background.
        headerLayout.background = new ImageElement(BLUE, "/headerBg.png", Graphics.HCENTER | Graphics.VCENTER, 0, 0);
        // Overrides the shared gradient and the white focused text that item() set: action items
        // get a plain ColorFill and keep black text when focused.
        actionItemLayout.focus = new ColorFill(new Style(0, 0xE4ECFA, L, false));
        actionItemLayout.focusColor = 0x000000;
    }

    /**
     * requester and b are ignored; createImage throws IOException when the resource cannot be
     * loaded.
     */
    public static Image loadImage(String path, Object requester, boolean b) throws IOException {
        return Image.createImage(path);
    }

    private static Style screen(int fill, int columns) {
        Style s = new Style(0x000000, fill, L, false);
        s.columns = columns;
        return s;
    }

    private static Style text(int color, int fill, int align, Font font) {
        Style s = new Style(color, fill, align, false);
        s.font = font;
        return s;
    }

    /** A focusable item style, highlighted by the blue gradient with white text. */
    private static Style item(int color, int fill, int align, Font font) {
        Style s = text(color, fill, align, font);
        s.focusable = true;
        s.focus = GRADIENT;
        s.focusColor = 0xFFFFFF;
        return s;
    }

    /** A Sudoku square: centred digit, tight spacing, yellow when focused. */
    private static Style cell(int color, int fill, Font font) {
        // Each cell style gets its own ColorFill; padding 1 instead of the default 2 makes a
        // square 2 pixels narrower and 2 shorter than a text item in the same font.
        Style s = text(color, fill, C, font);
        s.focusable = true;
        s.focus = new ColorFill(new Style(0, 0xFFCC33, C, false));
        s.padding = 1;
        return s;
    }
}
