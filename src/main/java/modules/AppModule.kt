/*
 * Declares the app's Koin module, which builds one ClockPreferences when it is first requested and
 * returns that same instance after.
 */
package modules

import app.prefs.ClockPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object AppModule {
    /**
     * One ClockPreferences for the whole app, built from the Android context.
     */
    @JvmField
    val module = module {
        single { ClockPreferences(androidContext()) }
    }
}
