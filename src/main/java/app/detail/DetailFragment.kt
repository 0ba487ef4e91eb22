/*
 * Shows one clock's detail page from a PreviewData argument: it loads the style settings matching
 * clockId, tints the card, and starts a one-second timer that posts redrawTask to the UI thread.
 * From onResume until the view is destroyed it listens to shared preferences, reloading that style
 * and setting needsRedraw on each change. The wallpaper and preview buttons first show a cached
 * interstitial ad, if one is loaded, then apply the wallpaper through MainActivity or stack a
 * PreviewFragment. The settings button opens ClockSettingsFragment directly.
 */
package app.detail

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.model.PreviewData
import app.prefs.ClockPreferences
import clockface.Clock2Settings
import clockface.Clock4Settings
import clockface.ClockStyleSettings
import com.lanvatia.analogclock.R
import com.lanvatia.analogclock.activities.MainActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import org.koin.android.ext.android.inject
import java.util.Timer
import java.util.TimerTask

class DetailFragment : BaseFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Square ARGB_8888 bitmaps sized to previewSize, created once in setupView; canvas draws into
     * previewBitmap.
     */
    @JvmField var wallpaperBitmap: Bitmap? = null
    @JvmField var previewBitmap: Bitmap? = null
    @JvmField var canvas: Canvas? = null
    @JvmField var clockStyle1: ClockStyleSettings? = null
    @JvmField var clockStyle2: Clock2Settings? = null
    @JvmField var clockStyle3: ClockStyleSettings? = null
    @JvmField var clockStyle4: Clock4Settings? = null
    @JvmField var counter = DEFAULT_VALUE
    /**
     * Starts at DEFAULT_VALUE; setupView replaces it with the shorter screen side.
     */
    @JvmField var previewSize = DEFAULT_VALUE
    var refreshTimer: Timer? = null
    @JvmField var previewData: PreviewData? = null
    /**
     * Holds a loaded ad until it is shown or fails to show; null means the next action runs with
     * no ad.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Set by the wallpaper button so the ad callbacks apply the wallpaper instead of opening the
     * preview; cleared before acting.
     */
    var wallpaperRequested: Boolean = false

    // Shared preferences provider
    val settingsLazy: Lazy<ClockPreferences> = inject<ClockPreferences>()

    override fun getLayoutId(): Int = R.layout.fragment_detail

    @JvmField var needsRedraw: Boolean = true

    /**
     * Posted to the UI thread every second while the refresh timer runs.
     */
    var redrawTask: Runnable? = DispatchRunnable(this)

    // Settings from shared preferences
    val settings: ClockPreferences get() = settingsLazy.value

    // Refresh display
    override fun onResume() {
        super.onResume()
        // Registered here but removed only in onDestroyView, so changes made while paused still
        // reload the style.
        settings.preferences.registerOnSharedPreferenceChangeListener(this)
        // A fresh Timer is needed because a cancelled one cannot be scheduled again. Ticks start
        // at once and repeat every 1000 ms on the timer thread, so the redraw is posted to the UI
        // thread and skipped while detached. The timer that setupView started is replaced.
        refreshTimer?.cancel()
        refreshTimer = Timer()
        refreshTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (redrawTask != null && activity != null) {
                    requireActivity().runOnUiThread(redrawTask)
                }
            }
        }, 0L, 1000L)

        // Loads an ad only when none is cached; the load callbacks fill or clear interstitialAd
        // later.
        if (interstitialAd == null) {
            loadInterstitialAd()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops ticks while paused; onResume builds a new Timer.
        refreshTimer?.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        refreshTimer?.cancel()
        settings.preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onClick(view: View?) {
        // Hides the keyboard first, via BaseFragment.
        super.onClick(view)
        when (view?.id) {
            R.id.btnSetWallpaper -> {
                wallpaperRequested = true
                showAdThenNavigate()
            }
            R.id.btnSetting -> {
                previewData?.let {
                    val fragment = ClockSettingsFragment()
                    val bundle = Bundle()
                    bundle.putInt("CLOCK_ID", it.clockId)
                    // clockName!! throws if the parcel carries no name.
                    bundle.putString("CLOCK_NAME", it.clockName!!)
                    fragment.arguments = bundle
                    replaceFragment(R.id.flContainer, this, fragment, true)
                }
            }
            R.id.btnPreview -> showAdThenNavigate()
        }
    }


    @SuppressLint("CutPasteId")
    override fun setupView(view: View?) {
        val displayMetrics: DisplayMetrics = resources.displayMetrics

        // Without arguments, no clock style is loaded, the card keeps its color and no banner ad
        // loads. The buttons, bitmaps and timer are still set up.
        if (arguments != null) {
            val data: PreviewData? = requireArguments().getParcelable("data")
            requireView().findViewById<AppCompatTextView>(R.id.tvName).text = data!!.clockName
            previewData = data

            // Only ids 1 to 4 get a style object and a card color; any other id leaves all four
            // styles null.
            if (previewData!!.clockId in intArrayOf(1, 2, 3, 4)) {
                when (previewData?.clockId) {
                    1 -> {
                        clockStyle1 = ClockStyleSettings(1)
                        clockStyle1!!.load(settings.preferences)
                    }
                    2 -> {
                        clockStyle2 = Clock2Settings()
                        clockStyle2!!.load(settings.preferences)
                    }
                    3 -> {
                        clockStyle3 = ClockStyleSettings(0)
                        clockStyle3!!.load(settings.preferences)
                    }
                    4 -> {
                        clockStyle4 = Clock4Settings()
                        clockStyle4!!.load(settings.preferences)
                    }
                }
                val rootCard: MaterialCardView = requireView().findViewById(R.id.rootLayout)
                // Color.parseColor throws IllegalArgumentException for a string that is neither
                // #RRGGBB, #AARRGGBB nor a known color name.
                rootCard.setCardBackgroundColor(Color.parseColor(previewData!!.colorHex))
            }

            requireView().findViewById<AdView>(R.id.adView).loadAd(AdRequest.Builder().build())
        }

        requireView().findViewById<MaterialButton>(R.id.btnPreview).setOnClickListener(this)

        // Initialize on the first call
        if (wallpaperBitmap == null) {
            previewSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
            wallpaperBitmap = Bitmap.createBitmap(previewSize, previewSize, Bitmap.Config.ARGB_8888)
            previewBitmap = Bitmap.createBitmap(
                previewSize,
                previewSize,
                Bitmap.Config.ARGB_8888
            )
            canvas = Canvas(previewBitmap!!)
        }

        requireView().findViewById<MaterialButton>(R.id.btnSetWallpaper).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(R.id.btnSetting).setOnClickListener(this)

        // This first timer starts ticking at once. onResume, which comes after onViewCreated,
        // cancels it and installs its own.
        refreshTimer = Timer()
        refreshTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (redrawTask != null && activity != null) {
                    requireActivity().runOnUiThread(redrawTask)
                }
            }
        }, 0L, 1000L)
    }

    fun loadInterstitialAd() {
        InterstitialAd.load(
            requireActivity(),
            getString(R.string.interstitial_ad),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                // A failed load leaves no ad, so the next click navigates at once; onResume tries
                // again when no ad is cached.
                override fun onAdFailedToLoad(error: LoadAdError) {
                    interstitialAd = null
                }
            }
        )
    }

    /**
     * Shows interstitial ad then performs intended navigation.
     * If ad fails to show, falls back to direct navigation.
     * Always loads a fresh ad after dismissal.
     */
    fun showAdThenNavigate() {
        if (interstitialAd != null) {
            interstitialAd!!.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // An interstitial shows only once, so the reference is dropped and a new
                        // ad requested before acting.
                        interstitialAd = null
                        loadInterstitialAd()
                        // applyWallpaper is reached by casting the host to MainActivity, which
                        // throws if the fragment is detached or hosted by another activity.
                        if (wallpaperRequested) {
                            wallpaperRequested = false
                            (activity as MainActivity).applyWallpaper()
                        } else {
                            navigateToPreview()
                        }
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Unlike dismissal, a failed show does not request a new ad; onResume
                        // loads one on the next resume.
                        interstitialAd = null
                        if (wallpaperRequested) {
                            wallpaperRequested = false
                            (activity as MainActivity).applyWallpaper()
                        } else {
                            navigateToPreview()
                        }
                    }

                    override fun onAdShowedFullScreenContent() {}
                }
            interstitialAd!!.show(requireActivity())
        } else {
            // No ad is cached, so the action runs at once.
            if (wallpaperRequested) {
                wallpaperRequested = false
                (activity as MainActivity).applyWallpaper()
            } else {
                navigateToPreview()
            }
        }
    }

    private fun navigateToPreview() {
        // Does nothing when no PreviewData was supplied.
        previewData?.let {
            val fragment = PreviewFragment()
            val bundle = Bundle()
            bundle.putParcelable("data", it)
            fragment.arguments = bundle
            // The detail page is kept and hidden under the preview, and back returns to it.
            replaceFragment(R.id.flContainer, this@DetailFragment, fragment, true)
        }
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        needsRedraw = true
        // Reloads only the style built in setupView for this clock; ids outside 1 to 4 just set
        // needsRedraw.
        when (previewData!!.clockId) {
            1 -> clockStyle1!!.load(settings.preferences)
            2 -> clockStyle2!!.load(settings.preferences)
            3 -> clockStyle3!!.load(settings.preferences)
            4 -> clockStyle4!!.load(settings.preferences)
        }
    }

    companion object {
        /**
         * Initial value for counter and previewSize.
         */
        const val DEFAULT_VALUE = 0
    }
}
