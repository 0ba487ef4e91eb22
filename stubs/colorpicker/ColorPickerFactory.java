/* STAND-IN for the colour-picker library, which is not served: a small working replacement written from its callers. */
package colorpicker;

import renderer.ColorRenderer;

public final class ColorPickerFactory {
    private ColorPickerFactory() {
    }

    /**
     * The renderer of the given wheel type; there is one kind here, the grid.
     */
    public static ColorRenderer create(int type) {
        return new ColorRenderer();
    }
}
