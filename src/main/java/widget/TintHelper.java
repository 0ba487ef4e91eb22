/*
 * Static-only helper that sets a view's background tint through ViewCompat; the settings tests
 * read the same tint back through ViewCompat.getBackgroundTintList.
 */
package widget;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class TintHelper {
    private TintHelper() {
    }

    /**
     * Tints the view's background, as a colour swatch shows its colour.
     */
    public static void setTintList(View view, ColorStateList tint) {
        ViewCompat.setBackgroundTintList(view, tint);
    }
}
