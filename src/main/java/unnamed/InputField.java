package unnamed;

import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;

/**
 * A progress bar. With max Gauge.INDEFINITE and value Gauge.CONTINUOUS_RUNNING it is the loading
 * screen's busy indicator: a block running to and fro.
 */
public class InputField extends BaseItem {
    private static final int BAR = 10;
    private final int max;
    private final int value;
    private int phase;

    /**
     * label and interactive are accepted for the callers; only the bar is drawn.
     */
    public InputField(String label, boolean interactive, int max, int value, Style style) {
        this.max = max;
        this.value = value;
        this.style = style == null ? Style.PLAIN : style;
        this.margin = this.style.margin;
        this.animated = max == Gauge.INDEFINITE && value == Gauge.CONTINUOUS_RUNNING;
    }

    public void update(long time, Clip clip) {
        if (animated) {
            // phase runs 0 to 39, advancing every 60 ms, so one full to-and-fro takes 2.4 s.
            phase = (int) (time / 60 % 40);
            paint(clip, 0, 0, posX, posY);
        }
    }

    int measure(int w) {
        return BAR + 2 * (margin + style.padding);
    }

    void draw(Graphics g, int x, int y) {
        // The bar is inset 8 pixels on each side beyond margin and padding.
        int m = margin + style.padding, bx = x + m + 8, by = y + m, bw = width - 2 * (m + 8);
        g.setColor(style.color);
        g.drawRect(bx, by, bw - 1, BAR - 1);
        int inner = bw - 4, fw, fx = bx + 2;
        if (max > 0) {
            // Filled share is value/max: inner 100, value 5, max 10 gives 50.
            fw = inner * value / max;
        } else {
            fw = inner / 4;
            // Counts 0 to 19 and back down: phase 20 gives 19, phase 39 gives 0.
            int step = phase < 20 ? phase : 39 - phase;
            // At step 19 the block touches the right edge: inner 100, fw 25 gives an offset of 75.
            fx += step * (inner - fw) / 19;
        }
        g.fillRect(fx, by + 2, fw, BAR - 4);
    }
}
