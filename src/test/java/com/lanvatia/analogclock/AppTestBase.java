/*
 * Base for Robolectric checks of the app. NATIVE graphics mode makes bitmaps hold really drawn
 * pixels, which subclasses read back.
 */
package com.lanvatia.analogclock;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs a test in the app as Robolectric starts it (MyApplication starts Koin); the process-wide
 * Koin and Firebase state is cleared after each test, as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    /**
     * Without stopping Koin, the next application start would throw
     * KoinAppAlreadyStartedException, as secondStartThrows shows.
     */
    @After
    public void stopProcessState() {
        GlobalContext.stop();
        FirebaseApp.clearInstancesForTest();
    }
}
