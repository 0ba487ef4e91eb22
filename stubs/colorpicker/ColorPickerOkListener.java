/* STAND-IN for the colour-picker library, which is not served: a small working replacement written from its callers. */
package colorpicker;

import android.content.DialogInterface;

/**
 * The dialog's OK: hands the picked colour on.
 */
public final class ColorPickerOkListener implements DialogInterface.OnClickListener {
    private final ColorPickerDialogBuilder builder;
    private final ColorPickerClickListener listener;

    public ColorPickerOkListener(ColorPickerDialogBuilder builder, ColorPickerClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.onClick(dialog, builder.colorPicker.getSelectedColor(), builder.presets);
    }
}
