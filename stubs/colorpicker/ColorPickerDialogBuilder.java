/* STAND-IN for the colour-picker library, which is not served: a small working replacement written from its callers. */
package colorpicker;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import colorview.ColorPickerView;
import slider.AlphaSlider;
import slider.LightnessSlider;

/**
 * A dialog holding the colour grid, to which the caller adds its sliders.
 */
public final class ColorPickerDialogBuilder {
    public final AlertDialog.Builder dialogBuilder;
    public final LinearLayout layout;
    public final ColorPickerView colorPicker;
    public final Integer[] presets = new Integer[5];
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;

    public ColorPickerDialogBuilder(Context context) {
        dialogBuilder = new AlertDialog.Builder(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        colorPicker = new ColorPickerView(context);
        int height = (int) (240 * context.getResources().getDisplayMetrics().density);
        layout.addView(colorPicker, new LinearLayout.LayoutParams(-1, height));
        dialogBuilder.setView(layout);
    }

    /**
     * The index of the last preset set, 0 when none is.
     */
    public int findSelectedIndex(Integer[] colors) {
        for (int i = colors.length - 1; i > 0; i--) {
            if (colors[i] != null) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The selected preset's colour, white when it is not set.
     */
    public int getColor(Integer[] colors) {
        Integer color = colors[findSelectedIndex(colors)];
        return color == null ? -1 : color;
    }

    /**
     * A dimension resource in pixels.
     */
    public static int toPixels(Context context, int dimen) {
        return context.getResources().getDimensionPixelSize(dimen);
    }
}
