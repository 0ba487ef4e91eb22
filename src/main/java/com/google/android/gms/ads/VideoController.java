/*
 * Lets lifecycle callbacks be set before or after the video controller exists. Whichever of
 * setVideoLifecycleCallbacks and setController comes second delivers the callbacks to the
 * controller, wrapped in VideoLifecycleCallbacksWrapper. Both methods hold a for their whole body,
 * so a callback change and a controller change cannot interleave. A new controller or new
 * callbacks replace the old ones, and the last pair set is the one delivered.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.IVideoController;
import com.google.android.gms.internal.ads.VideoLifecycleCallbacksWrapper;

import javax.annotation.concurrent.GuardedBy;

/**
 * Holds video lifecycle callbacks until a controller is available, then passes them on. Lock a
 * guards both b and c.
 */
public final class VideoController {
    /**
     * Null until setController is called.
     */
    @GuardedBy("lock")
    public IVideoController b;
    /**
     * Null until callbacks are set.
     */
    @GuardedBy("lock")
    public VideoLifecycleCallbacks c;
    public final Object a = new Object();
    public VideoController() {
    }

    /**
     * Callbacks are stored even with no controller yet, so setController can pass them on later. A
     * RemoteException here is caught and not rethrown.
     */
    public void setVideoLifecycleCallbacks(@RecentlyNonNull VideoLifecycleCallbacks callbacks) {
        synchronized (this.a) {
            this.c = callbacks;
            IVideoController controller = this.b;
            if (controller != null) {
                try {
                    // Runs on every set while a controller is present, so changing the callbacks
                    // sends the new ones again.
                    controller.setVideoLifecycleCallbacks(new VideoLifecycleCallbacksWrapper(callbacks));
                } catch (RemoteException e) {
                    logging.Log2.error("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }

        }
    }

    /**
     * Setting a controller replays any stored callbacks. The nested call re-enters the monitor
     * already held, which Java allows.
     */
    public final void setController(IVideoController controller) {
        synchronized(this.a) {
            this.b = controller;
            // Passing a null controller still stores it, and the replay then skips delivery
            // because b is null.
            VideoLifecycleCallbacks callbacks = this.c;
            if (callbacks != null) {
                this.setVideoLifecycleCallbacks(callbacks);
            }

        }
    }

    /**
     * Every hook is a no-op, so a subclass overrides only the events it needs.
     */
    public abstract static class VideoLifecycleCallbacks {
        public VideoLifecycleCallbacks() {
        }

        public void a() {
        }

        public void b() {
        }

        public void c() {
        }
    }
}
