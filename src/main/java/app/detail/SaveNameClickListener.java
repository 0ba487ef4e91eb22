/*
 * Handles the save button of a clock name dialog. It trims the typed text, stores it under a
 * preference key chosen by the fragment's clock id, shows the same trimmed text in the screen's
 * name label and dismisses the dialog.
 */
package app.detail;

import android.app.AlertDialog;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanvatia.analogclock.R;
import com.google.android.material.textfield.TextInputEditText;

import kotlin.text.StringsKt;

public final class SaveNameClickListener implements View.OnClickListener {
    public final ClockSettingsFragment fragment;
    public final AlertDialog dialog;
    public final TextInputEditText nameInput;

    public SaveNameClickListener(ClockSettingsFragment clockSettingsFragment, TextInputEditText textInputEditText, AlertDialog alertDialog) {
        this.fragment = clockSettingsFragment;
        this.nameInput = textInputEditText;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        ClockSettingsFragment clockSettingsFragment = this.fragment;
        TextInputEditText textInputEditText = this.nameInput;
        AlertDialog alertDialog = this.dialog;

        // Ids 4, 3 and 2 store under CLOCK4_NAME, CLOCK3_NAME and CLOCK2_NAME, and id 1 stores
        // under CLOCK5_NAME. Any other id stores nothing, yet the label is still updated and the
        // dialog still closes.
        int clockId = clockSettingsFragment.clockId;
        if (clockId == 4) {
            // Whitespace is trimmed from both ends before saving, so "  Kitchen " is stored as
            // "Kitchen".
            clockSettingsFragment.getPrefs().putString("CLOCK4_NAME", StringsKt.trim((CharSequence) String.valueOf(textInputEditText.getText())).toString());
        } else {
            if (clockId != 3) {
                if (clockId != 2) {
                    if (clockId == 1) {
                        clockSettingsFragment.getPrefs().putString("CLOCK5_NAME", StringsKt.trim((CharSequence) String.valueOf(textInputEditText.getText())).toString());
                    }
                } else {
                    clockSettingsFragment.getPrefs().putString("CLOCK2_NAME", StringsKt.trim((CharSequence) String.valueOf(textInputEditText.getText())).toString());
                }
            } else {
                clockSettingsFragment.getPrefs().putString("CLOCK3_NAME", StringsKt.trim((CharSequence) String.valueOf(textInputEditText.getText())).toString());
            }
        }
        // The label gets the same trimmed text that was saved, so the screen and the stored value
        // match.
        View view2 = clockSettingsFragment.getView();
        ((AppCompatTextView) (view2 == null ? null : view2.findViewById(R.id.tvName))).setText(StringsKt.trim((CharSequence) String.valueOf(textInputEditText.getText())).toString());
        // The dialog is closed only after the value is stored and the label is updated.
        alertDialog.dismiss();
    }
}
