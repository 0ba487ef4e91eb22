/*
 * Runs either a one-time hand-off from the splash screen to MainActivity or one redraw of a
 * PreviewFragment's clock preview, chosen by which constructor built it. In the preview case it
 * reads the fragment's settings, bitmaps and canvas, and picks the drawer for the clock id. It
 * redraws the dial into the face bitmap only when needed, then copies that face onto the cleared
 * hands bitmap and adds the second hand before showing it in ivPreview. lastMinute is the only
 * state kept between runs, so one instance must be reused for every tick; a fresh one starts at -1
 * and always rebuilds.
 */
package app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvatia.analogclock.R;
import com.lanvatia.analogclock.activities.MainActivity;
import com.lanvatia.analogclock.activities.SplashActivity;

import java.util.Calendar;

import app.detail.PreviewFragment;
import clockface.Clock2Settings;
import clockface.Clock4Settings;
import clockface.ClockDrawer;
import clockface.ClockFaceRenderer;
import clockface.ClockRenderer;
import clockface.ClockStyleSettings;

/**
 * One Runnable with a kind per constructor: kind 0 moves the splash on to MainActivity, kind 1 is
 * the per-second redraw of the full preview.
 */
public final class ClockTickRunnable implements Runnable {
    /**
     * 0 for the splash hand-off, 1 for the preview redraw; fixed by the constructor and read only
     * by run.
     */
    public final int kind;
    /**
     * The SplashActivity or PreviewFragment, cast back in run according to kind.
     */
    public final Object target;
    /**
     * Minute of the hour last drawn into the preview's face, -1 before the first.
     */
    private int lastMinute = -1;

    public ClockTickRunnable(SplashActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public ClockTickRunnable(PreviewFragment target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public void run() {
        // Splash hand-off: finishing after starting MainActivity keeps the splash off the back
        // stack, so back does not return to it.
        if (kind == 0) {
            SplashActivity splash = (SplashActivity) target;
            splash.startActivity(new Intent(splash, MainActivity.class));
            splash.finish();
            return;
        }
        PreviewFragment fragment = (PreviewFragment) target;
        View root = fragment.getView();
        // Nothing is drawn while the settings or hands bitmap is missing or the fragment has no
        // view, and lastMinute is left as it was, so the next tick that does draw still rebuilds
        // if the minute changed.
        if (fragment.settings == null || fragment.getHandsBitmap() == null || root == null) {
            return;
        }
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        // The face is rebuilt once a minute, or at once after a settings change.
        boolean rebuild = minute != lastMinute || fragment.getNeedsRedraw();
        // Clearing the flag here means one settings change causes one rebuild. Example: at 10:05
        // lastMinute goes from 4 to 5 and the face is rebuilt, while later ticks in minute 5 only
        // copy it.
        if (rebuild) {
            fragment.setNeedsRedraw(false);
            lastMinute = minute;
        }
        int side = fragment.getFaceSize();
        // Cleared every tick because the face and second hand are drawn onto it afresh.
        fragment.getHandsBitmap().eraseColor(Color.TRANSPARENT);
        // Ids 1 and 3 share ClockDrawer, each with its own ClockStyleSettings; 2 uses
        // ClockRenderer and 4 uses ClockFaceRenderer. Each draws at scaledLength of the face size,
        // so side 500 with size 80 draws at 400.
        switch (fragment.settings.clockId) {
            case 1:
            case 3: {
                ClockStyleSettings settings = fragment.settings.clockId == 1
                        ? fragment.getClockStyle1() : fragment.getClockStyle3();
                if (rebuild) {
                    ClockDrawer.drawClockFace(fragment.requireContext(), fragment.getFaceBitmap(), settings.scaledLength(side), settings);
                }
                // The face is copied every tick, rebuilt or not, so the second hand drawn next
                // lies over a complete dial.
                ClockDrawer.drawCenteredBitmap(fragment.getHandsCanvas(), fragment.getFaceBitmap());
                if (settings.isSecondArrow()) {
                    ClockDrawer.drawSecondHand(fragment.getHandsCanvas(), settings.scaledLength(side), settings);
                }
                break;
            }
            case 2: {
                Clock2Settings settings = fragment.getClockStyle2();
                if (rebuild) {
                    ClockRenderer.drawClockFace(fragment.requireContext(), fragment.getFaceBitmap(), settings.scaledLength(side), settings);
                }
                ClockRenderer.drawCenteredBitmap(fragment.getHandsCanvas(), fragment.getFaceBitmap());
                if (settings.secondArrow) {
                    ClockRenderer.drawSecondHand(fragment.getHandsCanvas(), settings.scaledLength(side), settings);
                }
                break;
            }
            case 4: {
                Clock4Settings settings = fragment.getClockStyle4();
                if (rebuild) {
                    ClockFaceRenderer.drawDial(fragment.requireContext(), fragment.getFaceBitmap(), settings.scaledLength(side), settings);
                }
                ClockFaceRenderer.drawCentered(fragment.getHandsCanvas(), fragment.getFaceBitmap());
                if (settings.secondArrow) {
                    ClockFaceRenderer.drawSecondHand(fragment.getHandsCanvas(), settings.scaledLength(side), settings);
                }
                break;
            }
            // Any other id returns before the image view is updated.
            default:
                return;
        }
        // Setting and invalidating the image each tick makes the view redraw with the bitmap's new
        // contents.
        AppCompatImageView image = root.findViewById(R.id.ivPreview);
        image.setImageBitmap(fragment.getHandsBitmap());
        image.invalidate();
    }
}
