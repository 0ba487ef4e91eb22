/* STAND-IN for the colour-picker library, which is not served: a small working replacement written from its callers. */
package slider;

import android.content.Context;
import android.graphics.Color;

import colorview.ColorPickerView;

public final class AlphaSlider extends ColorSlider {
    public AlphaSlider(Context context) {
        super(context);
    }

    @Override
    protected void onValueChanged(ColorPickerView picker, float value) {
        picker.setAlphaValue(value);
    }

    @Override
    protected int startColor() {
        return Color.TRANSPARENT;
    }
}
