/* STAND-IN for the colour-picker library, which is not served: a small working replacement written from its callers. */
package slider;

import android.content.Context;
import android.graphics.Color;

import colorview.ColorPickerView;

public final class LightnessSlider extends ColorSlider {
    public LightnessSlider(Context context) {
        super(context);
    }

    @Override
    protected void onValueChanged(ColorPickerView picker, float value) {
        picker.setLightness(value);
    }

    @Override
    protected int startColor() {
        return Color.BLACK;
    }
}
