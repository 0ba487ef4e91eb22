/*
 * Pairs two objects and interprets them according to which callback runs. apply reports whether
 * the store holds any event for a transport context, handle passes one provider to two handlers in
 * turn, onComplete settles a task source with either a payload or an exception, and onClick saves
 * a picked colour into clock preferences and tints the clicked swatch.
 */
package app.detail;

import android.database.Cursor;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.lanvatia.analogclock.R;

import clockface.SettingsKeys;
import colorpicker.ColorPickerClickListener;

import deferred.DeferredValue;
import deferred.ValueProvider;

import messaging.Payload;

import storage.EventStore;

import tasks.TaskSource;

import transport.EventContext;

import widget.TintHelper;

/**
 * Holds two objects whose roles depend on the callback invoked. apply reads them as EventStore and
 * EventContext, handle as two handlers, onComplete as TaskSource and Payload, and onClick as the
 * clicked colour swatch and its settings screen.
 */
public final class CallbackAdapter implements EventStore.Function, DeferredValue.Handler, ColorPickerClickListener {
    public final Object first;
    public final Object second;

    public CallbackAdapter(View first, ClockSettingsFragment second) {
        this.first = first;
        this.second = second;
    }

    public CallbackAdapter(EventStore first, EventContext second) {
        this.first = first;
        this.second = second;
    }

    public CallbackAdapter(TaskSource first, Payload second) {
        this.first = first;
        this.second = second;
    }

    public CallbackAdapter(DeferredValue.Handler first, DeferredValue.Handler second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public Object apply(Object obj) {
        EventStore eventStore = (EventStore)this.first;
        EventContext eventContext = (EventContext)this.second;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase)obj;
        // When the context has no id in the store, FALSE is returned without querying the events
        // table.
        Long contextId = eventStore.findContextId(sQLiteDatabase, eventContext);
        if (contextId == null) {
            return Boolean.FALSE;
        }
        // This query goes through eventStore.getDatabase() rather than the database passed in;
        // LIMIT 1 stops at the first matching row.
        Cursor rawQuery = eventStore.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
        try {
            // moveToNext is true when at least one event row exists, and that boolean is the
            // result.
            boolean moveToNext = rawQuery.moveToNext();
            return moveToNext;
        }
        finally {
            // The cursor is closed in finally, so it is released even if reading it throws.
            rawQuery.close();
        }
    }

    @Override
    public void handle(ValueProvider provider) {
        DeferredValue.Handler firstHandler = (DeferredValue.Handler)this.first;
        DeferredValue.Handler secondHandler = (DeferredValue.Handler)this.second;
        // The first handler runs before the second; if it throws, the second is never called.
        firstHandler.handle(provider);
        secondHandler.handle(provider);
    }

    public void onComplete(Exception e) {
        TaskSource taskSource = (TaskSource)this.first;
        Payload payload = (Payload)this.second;
        // A non-null exception takes precedence: the task fails and the payload is ignored.
        if (e != null) {
            taskSource.setException(e);
        } else {
            taskSource.setResult(payload);
        }
    }

    /**
     * Stores the picked colour under the clicked swatch's key for the fragment's clock and tints
     * the swatch with it. Swatches without a key (the gradient ones) are only tinted.
     */
    @Override
    public void onClick(DialogInterface dialog, int color, Integer[] allColors) {
        View swatch = (View) this.first;
        ClockSettingsFragment fragment = (ClockSettingsFragment) this.second;
        // A null prefix for this clock id means nothing is stored, but the swatch is still tinted
        // below.
        String prefix = SettingsKeys.prefix(fragment.clockId);
        String suffix = colorKey(swatch.getId());
        if (prefix != null && suffix != null) {
            // The preference key is the clock prefix followed by the swatch's colour key, so each
            // clock keeps its own set of colours.
            fragment.getPrefs().putInt(prefix + suffix, color);
        }
        // The tint is applied whether or not a key was found, so the swatch always shows the
        // picked colour.
        TintHelper.setTintList(swatch, ColorStateList.valueOf(color));
    }

    /**
     * Maps six swatch view ids to their colour keys; any other id yields null.
     */
    private static String colorKey(int swatchId) {
        if (swatchId == R.id.tvDialBackground) return SettingsKeys.DIAL_COLOR;
        if (swatchId == R.id.tvBackGroundColor) return SettingsKeys.BACK_COLOR;
        if (swatchId == R.id.tvTextColor) return SettingsKeys.NAME_COLOR;
        if (swatchId == R.id.tvHourColor) return SettingsKeys.HOUR_COLOR;
        if (swatchId == R.id.tvMinColor) return SettingsKeys.MINUTE_COLOR;
        if (swatchId == R.id.tvSecondColor) return SettingsKeys.SECOND_COLOR;
        return null;
    }
}
