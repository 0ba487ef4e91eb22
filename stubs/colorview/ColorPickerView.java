/* STAND-IN for the colour-picker library, which is not served: a small working replacement written from its callers. */
package colorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import renderer.ColorRenderer;
import slider.AlphaSlider;
import slider.LightnessSlider;

/**
 * Shows a grid of colours; a touch picks one, the sliders set its lightness and alpha.
 */
public final class ColorPickerView extends View {
    public Integer[] initialColors;
    public int colorSelection;
    private ColorRenderer renderer = new ColorRenderer();
    private int density = 10;
    private int baseColor = Color.WHITE;
    private float lightness = 1f;
    private float alpha = 1f;
    private boolean showBorder;
    private LightnessSlider lightnessSlider;
    private AlphaSlider alphaSlider;
    private final Paint paint = new Paint();

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setRenderer(ColorRenderer renderer) {
        this.renderer = renderer;
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    /**
     * Starts from the given colour at full lightness and its own alpha.
     */
    public void setColor(int color, boolean fromUser) {
        baseColor = color | 0xFF000000;
        lightness = 1f;
        alpha = Color.alpha(color) / 255f;
        updateSliders();
    }

    public void setLightness(float lightness) {
        this.lightness = lightness;
        if (alphaSlider != null) {
            alphaSlider.setColor(getSelectedColor());
        }
    }

    public void setAlphaValue(float alpha) {
        this.alpha = alpha;
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        slider.setColorPicker(this);
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        slider.setColorPicker(this);
    }

    public int getSelectedColor() {
        float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);
        hsv[2] *= lightness;
        return Color.HSVToColor(Math.round(alpha * 255), hsv);
    }

    /**
     * Picks the colour of the cell at (x, y).
     */
    public void pickAt(float x, float y) {
        int column = Math.min(density - 1, Math.max(0, (int) (x * density / Math.max(1, getWidth()))));
        int row = Math.min(density - 1, Math.max(0, (int) (y * density / Math.max(1, getHeight()))));
        baseColor = renderer.colorAt(column, row, density);
        updateSliders();
        invalidate();
    }

    private void updateSliders() {
        if (lightnessSlider != null) {
            lightnessSlider.setColor(getSelectedColor());
        }
        if (alphaSlider != null) {
            alphaSlider.setColor(getSelectedColor());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pickAt(event.getX(), event.getY());
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = (float) getWidth() / density;
        float cellHeight = (float) getHeight() / density;
        paint.setStyle(Paint.Style.FILL);
        for (int column = 0; column < density; column++) {
            for (int row = 0; row < density; row++) {
                paint.setColor(renderer.colorAt(column, row, density));
                canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight, paint);
            }
        }
        if (showBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
        }
    }
}
