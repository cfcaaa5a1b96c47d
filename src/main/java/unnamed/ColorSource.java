package unnamed;

/**
 * Gives the colour a ColorFill paints.
 */
public interface ColorSource {
    int getColor();
}
