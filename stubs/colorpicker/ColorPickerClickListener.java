/* STAND-IN for the colour-picker library, which is not served: a small working replacement written from its callers. */
package colorpicker;

import android.content.DialogInterface;

/**
 * Takes the colour picked when the dialog's OK is pressed.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int color, Integer[] allColors);
}
