package app.detail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import components.DeferredProvider;

import deferred.DeferredValue;
import deferred.ValueProvider;

import encoders.ValueEncoder;

import encoding.EncodingName;

import json.JsonEncoding;

import messaging.Payload;

import storage.EventStore;

import tasks.TaskSource;

import transport.EventContext;

/**
 * Holds two objects whose roles depend on the callback invoked. apply reads them as EventStore and
 * EventContext, handle as two handlers, and onComplete as TaskSource and Payload.
 */
public final class CallbackAdapter implements EventStore.Function, DeferredValue.Handler {
    public final Object first;
    public final Object second;

    public CallbackAdapter(View first, ClockSettingsFragment second) {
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
        EncodingName encoding = EventStore.DEFAULT_ENCODING;
        Long contextId = eventStore.findContextId(sQLiteDatabase, eventContext);
        // An unknown context counts as having no events, and the events table is then not queried.
        if (contextId == null) {
            return Boolean.FALSE;
        }
        // LIMIT 1 stops at the first match, because the answer is whether any event exists, not
        // how many. The cursor is closed even if moveToNext throws.
        Cursor rawQuery = eventStore.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
        try {
            boolean moveToNext = rawQuery.moveToNext();
            return moveToNext;
        }
        finally {
            rawQuery.close();
        }
    }

    @Override
    public void handle(ValueProvider provider) {
        DeferredValue.Handler firstHandler = (DeferredValue.Handler)this.first;
        DeferredValue.Handler secondHandler = (DeferredValue.Handler)this.second;
        int state = DeferredProvider.state;
        // Both handlers get the same provider, first then second; if the first throws, the second
        // is not called.
        firstHandler.handle(provider);
        secondHandler.handle(provider);
    }

    public void onComplete(Exception e) {
        TaskSource taskSource = (TaskSource)this.first;
        Payload payload = (Payload)this.second;
        ValueEncoder encoder = JsonEncoding.encoder;
        // A non-null exception always wins; the payload is delivered only on success.
        if (e != null) {
            taskSource.setException(e);
        } else {
            taskSource.setResult(payload);
        }
    }
}
