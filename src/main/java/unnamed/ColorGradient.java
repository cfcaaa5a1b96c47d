package unnamed;

/**
 * Linear colour ramps for GradientFill.
 */
public final class ColorGradient {

    /**
     * Returns steps colours running from one RGB colour to the other, both ends included.
     */
    public static int[] createGradient(int from, int to, int steps) {
        int[] colors = new int[steps < 0 ? 0 : steps];
        int last = steps > 1 ? steps - 1 : 1;
        for (int i = 0; i < colors.length; i++) {
            int c = 0;
            for (int shift = 16; shift >= 0; shift -= 8) {
                int a = (from >> shift) & 0xFF;
                int b = (to >> shift) & 0xFF;
                c |= (a + (b - a) * i / last) << shift;
            }
            colors[i] = c;
        }
        return colors;
    }
}
