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
 * The SDK's one settings object; lock guards initializing and initialized.
 */
public final class MobileAdsSettingManager {
    private static final MobileAdsSettingManager instance = new MobileAdsSettingManager();

    public final Object lock = new Object();
    public boolean initializing;
    public boolean initialized;
    public Manager manager;
    public AdsInitializer initializer;

    public static MobileAdsSettingManager getInstance() {
        return instance;
    }

    /**
     * Creates the manager; the shared ads instance exists from here on.
     */
    public void createManager(Context context) throws RemoteException {
        if (manager == null) {
            manager = new Manager();
        }
        MobileAdsHolder.shared.instance = new AdsInstance();
    }

    public String getVersionString() {
        return "1.0.1";
    }

    public static final class Manager {
        public void setAdsListener(AdsListener listener) throws RemoteException {
        }

        public void b() throws RemoteException {
        }

        public void initialize(Object options, InitializationListener<?> listener) throws RemoteException {
        }
    }
}
