package com.google.android.gms.ads;

import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import g4.kl;
import g4.mk;

import javax.annotation.concurrent.GuardedBy;

/**
 * Holds video lifecycle callbacks until a controller is available, then passes them on. Lock a
 * guards both b and c.
 */
public final class c_2 {
    @GuardedBy("lock")
    public mk b;
    @GuardedBy("lock")
    public a_2 c;
    public final Object a = new Object();
    public c_2() {
    }

    /**
     * Callbacks are stored even with no controller yet, so b() can pass them on later. A
     * RemoteException here is caught and not rethrown.
     */
    public void a(@RecentlyNonNull a_2 callbacks) {
        synchronized (this.a) {
            this.c = callbacks;
            mk controller = this.b;
            if (controller != null) {
                try {
                    controller.Q0(new kl(callbacks));
                } catch (RemoteException e) {
                    s.c_2.m("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }

        }
    }

    /**
     * Setting a controller replays any stored callbacks. The nested call re-enters the monitor
     * already held, which Java allows.
     */
    public final void b(mk controller) {
        synchronized(this.a) {
            this.b = controller;
            a_2 callbacks = this.c;
            if (callbacks != null) {
                this.a(callbacks);
            }

        }
    }

    /**
     * Every hook is a no-op, so a subclass overrides only the events it needs.
     */
    public abstract static class a_2 {
        public a_2() {
        }

        public void a() {
        }

        public void b() {
        }

        public void c() {
        }
    }
}
