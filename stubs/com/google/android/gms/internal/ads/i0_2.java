/* STAND-IN for the ad SDK, which is not rebuilt here: no ad ever loads and nothing goes to the network. */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

import ads.AdsInstance;
import ads.MobileAdsHolder;
import listeners.InitializationListener;
import shared.AdsInitializer;
import shared.AdsListener;

/**
 * The SDK's one settings object; b guards d (initialising) and e (initialised).
 */
public final class i0_2 {
    private static final i0_2 instance = new i0_2();

    public final Object b = new Object();
    public boolean d;
    public boolean e;
    public Manager c;
    public final Object f = new Object();
    public AdsInitializer g;

    public static i0_2 a() {
        return instance;
    }

    /**
     * Creates the manager; the shared ads instance exists from here on.
     */
    public void c(Context context) throws RemoteException {
        if (c == null) {
            c = new Manager();
        }
        MobileAdsHolder.shared.instance = new AdsInstance();
    }

    public String b() {
        return "1.0.1";
    }

    public static final class Manager {
        public void W2(AdsListener listener) throws RemoteException {
        }

        public void b() throws RemoteException {
        }

        public void b3(Object options, InitializationListener<?> listener) throws RemoteException {
        }
    }
}
