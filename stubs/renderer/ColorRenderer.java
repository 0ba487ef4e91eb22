/* STAND-IN for the colour-picker library, which is not served: a small working replacement written from its callers. */
package renderer;

import android.graphics.Color;

/**
 * Lays colours out in a density x density grid: hue across, saturation down.
 */
public final class ColorRenderer {
    public int colorAt(int column, int row, int density) {
        float hue = 360f * column / density;
        float saturation = (row + 1f) / density;
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }
}
