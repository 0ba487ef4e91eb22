/* STAND-IN for the colour-picker library, which is not served: a small working replacement written from its callers. */
package slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import colorview.ColorPickerView;

/**
 * A bar from 0 to 1 across its width over a gradient of the picked colour; a touch sets the
 * value and hands it to the picker.
 */
public abstract class ColorSlider extends View {
    protected ColorPickerView colorPicker;
    protected int color = Color.WHITE;
    private boolean showBorder;
    private final Paint paint = new Paint();

    protected ColorSlider(Context context) {
        super(context);
    }

    public void setColorPicker(ColorPickerView colorPicker) {
        this.colorPicker = colorPicker;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    /**
     * Sets the value, 0 at the left edge to 1 at the right.
     */
    public void setValue(float value) {
        if (colorPicker != null) {
            onValueChanged(colorPicker, Math.max(0f, Math.min(1f, value)));
        }
    }

    protected abstract void onValueChanged(ColorPickerView picker, float value);

    protected abstract int startColor();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setValue(event.getX() / Math.max(1, getWidth()));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, 0, getWidth(), 0, startColor(), color | 0xFF000000, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setShader(null);
        if (showBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
        }
    }
}
