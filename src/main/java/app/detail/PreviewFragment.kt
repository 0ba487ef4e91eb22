package app.detail

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Parcelable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.activity.ClockTickRunnable
import app.model.PreviewData
import app.prefs.ClockPreferences
import clockface.Clock2Settings
import clockface.Clock4Settings
import clockface.ClockStyleSettings
import com.lanvatia.analogclock.R
import com.lanvatia.analogclock.activities.MainActivity
import com.google.android.material.button.MaterialButton
import org.koin.android.ext.android.inject
import java.util.Timer
import java.util.TimerTask

class PreviewFragment : BaseFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    companion object {
        const val defaultMode = 0
    }

    private var lastSize = 0
    var faceSize = 0 // Store the minimum dimension for drawing
    private var previewData: PreviewData? = null
    @JvmField
    var settings: PreviewData? = null
    private var ticker: Timer? = null
    var clockStyle4: Clock4Settings? = null
    var clockStyle1: ClockStyleSettings? = null
    var clockStyle3: ClockStyleSettings? = null
    var clockStyle2: Clock2Settings? = null
    val prefs: ClockPreferences by inject()


    var needsRedraw = true // Flag to track if redrawing is needed

    var faceBitmap: Bitmap? = null // Bitmap for the clock face
    var handsBitmap: Bitmap? = null // Bitmap for the clock hands
    var handsCanvas: Canvas? = null // Canvas for drawing hands onto handsBitmap

    // Callback for SharedPreferences changes, we will take action when preferences change
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Any changed key marks a redraw, not only keys of the current style.
        needsRedraw = true
        // Only the settings object built for this mode in setupView is reloaded, so these mode
        // numbers must match setupView's; any other mode reloads nothing.
        when (settings!!.clockId) {
            1 -> clockStyle1!!.load(prefs.preferences)
            2 -> clockStyle2!!.load(prefs.preferences)
            3 -> clockStyle3!!.load(prefs.preferences)
            4 -> clockStyle4!!.load(prefs.preferences)
        }
    }

    override fun onPause() {
        super.onPause()
        // Turn off the timer when not visible
        if (ticker != null) {
            ticker!!.cancel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Turn off the timer when not visible
        if (ticker != null) {
            ticker!!.cancel()
        }
        // Pairs with the registration in onResume.
        prefs.preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    // We are now in a visible state - setup the timer to fire cyclically.
    override fun onResume() {
        super.onResume()
        prefs.preferences.registerOnSharedPreferenceChangeListener(this)
        // Replaces the timer that setupView started.
        ticker?.cancel()
        ticker = Timer()
        // A cancelled Timer cannot be rescheduled, so each resume builds a new one; delay 0 fires
        // the first tick at once, then every 1000 ms.
        ticker!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Only post action if the tick task and the activity are still available
                if (tickTask != null && activity != null) {
                    requireActivity().runOnUiThread(tickTask) // Post action to the UI thread
                }
            }
        }, 0, 1000) // Schedule the timer to run every second
    }

    private var tickTask: Runnable? = ClockTickRunnable(this)
    override fun setupView(view: View?) {
        val displayMetrics = resources.displayMetrics
        if (arguments != null) {
            // The "data" argument must hold a PreviewData parcel; a missing entry throws here.
            previewData = requireArguments().getParcelable<Parcelable>("data")!! as PreviewData
            val tvName = this.view?.findViewById<AppCompatTextView>(R.id.tvName)
            tvName!!.text = previewData!!.clockName
            settings = previewData
            // Load the settings of the previewed clock style and use its background color
            when (settings!!.clockId) {
                1 -> {
                    // Modes 1 and 3 both use ClockStyleSettings, told apart only by the
                    // constructor argument (1 and 0).
                    clockStyle1 = ClockStyleSettings(1)
                    clockStyle1!!.load(prefs.preferences)
                    this.view?.findViewById<ConstraintLayout>(R.id.rootLayout)!!
                        .setBackgroundColor(clockStyle1!!.backColor)
                }

                2 -> {
                    clockStyle2 = Clock2Settings()
                    clockStyle2!!.load(prefs.preferences)
                    this.view?.findViewById<ConstraintLayout>(R.id.rootLayout)!!
                        .setBackgroundColor(clockStyle2!!.backColor)
                }

                3 -> {
                    clockStyle3 = ClockStyleSettings(0)
                    clockStyle3!!.load(prefs.preferences)
                    this.view?.findViewById<ConstraintLayout>(R.id.rootLayout)!!
                        .setBackgroundColor(clockStyle3!!.backColor)
                }

                4 -> {
                    clockStyle4 = Clock4Settings()
                    clockStyle4!!.load(prefs.preferences)
                    this.view?.findViewById<ConstraintLayout>(R.id.rootLayout)!!
                        .setBackgroundColor(clockStyle4!!.backColor)
                }
            }
        }
        // Allocated once per fragment instance, so a recreated view reuses them; on a 1080x2340
        // display faceSize is 1080, and each ARGB_8888 bitmap takes 1080*1080*4 = 4,665,600 bytes.
        if (faceBitmap == null) {
            // Calculate the dimensions of the clock face.  We use the minimum of
            // the width and height of the display as the size of the clock
            // face.
            faceSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
            faceBitmap = Bitmap.createBitmap(faceSize, faceSize, Bitmap.Config.ARGB_8888)

            // Create a bitmap for the clock hands and the canvas to draw on it.
            handsBitmap = Bitmap.createBitmap(faceSize, faceSize, Bitmap.Config.ARGB_8888)
            // Hands are drawn through this canvas into handsBitmap, which has the same size as the
            // face.
            handsCanvas = Canvas(handsBitmap!!)
        }
        ticker = Timer()
        ticker!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Only post action if the tick task and the activity are still available
                if (tickTask != null && activity != null) {
                    requireActivity().runOnUiThread(tickTask) // Post action to the UI thread
                }
            }
        }, 0, 1000) // Schedule the timer to run every second
        this.view?.findViewById<MaterialButton>(R.id.btnSetLiveWallpaper)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // Throws ClassCastException if the host activity is not MainActivity.
            R.id.btnSetLiveWallpaper -> {
                (activity as MainActivity).applyWallpaper()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_preview
    }
}
