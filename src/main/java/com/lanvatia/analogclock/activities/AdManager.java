/*
 * Static holder of a back-press hook that does nothing; it cannot be instantiated.
 */
package com.lanvatia.analogclock.activities;

/**
 * The splash screen's ad hook. The app shows no splash ad, so back needs nothing from it.
 */
public final class AdManager {
    private AdManager() {
    }

    public static void handleBackPressed() {
    }
}
