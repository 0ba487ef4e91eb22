/*
 * Runs one of three jobs chosen by which constructor was used. For a DetailFragment it paints one
 * preview frame: the clock dial is rendered into wallpaperBitmap again only when the minute
 * changes or a redraw is requested, then it is composited into the fragment's canvas with an
 * optional second hand, and the result is shown in the preview image view. For a ConfigLoader it
 * hands a LoadTask to the loader's guard. For InstallationIds it makes sure the stored entry has
 * an id, under both a static lock and a file lock, then updates the cache and queues registration
 * on a background executor.
 */
package app.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.fragment.app.FragmentActivity;

import clockface.Clock2Settings;
import clockface.Clock4Settings;
import clockface.ClockDrawer;
import clockface.ClockFaceRenderer;
import clockface.ClockRenderer;
import clockface.ClockStyleSettings;

import com.lanvatia.analogclock.R;
import com.google.firebase.FirebaseApp;

import config.ConfigLoader;
import config.LoadTask;

import installations.InstallationIds;
import installations.RegistrationTask;

import internal.NullChecks;

import locks.CrossProcessLock;

import persistence.EntryValue;
import persistence.InstallationEntry;
import persistence.InstallationStore;

import app.model.PreviewData;

import java.util.Calendar;

public final class DispatchRunnable implements Runnable {
    /**
     * 0 selects the preview frame, 1 the config load and 2 the installation id step; run handles 2
     * in its default branch.
     */
    public final int kind;
    /**
     * Cast back to DetailFragment, ConfigLoader or InstallationIds according to kind.
     */
    public final Object target;

    public DispatchRunnable(ConfigLoader target) {
        this.kind = 1;
        this.target = target;
    }

    public DispatchRunnable(DetailFragment target) {
        this.kind = 0;
        this.target = target;
    }

    public DispatchRunnable(InstallationIds target) {
        this.kind = 2;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DetailFragment detailFragment = (DetailFragment)this.target;
                // A single Calendar snapshot per run, so the minute comparison and the minute
                // stored in counter read the same instant.
                Calendar calendar = Calendar.getInstance();
                PreviewData previewData = detailFragment.previewData;
                // previewData must already be set on the fragment, because its clockId decides
                // which settings and renderer are used.
                NullChecks.checkNotNull(previewData);
                // Each clock type pairs its own settings field with its own renderer: 1 uses
                // clockStyle1 with ClockDrawer, 2 uses clockStyle2 with ClockRenderer, 3 uses
                // clockStyle3 with ClockDrawer, and 4 uses clockStyle4 with ClockFaceRenderer. Any
                // other type draws nothing, yet the image view below is still given previewBitmap
                // as it stands.
                int type = previewData.clockId;
                if (type == 1) {
                    // The dial is rebuilt into wallpaperBitmap only
                    // when the current minute differs from the one kept in counter, or when
                    // needsRedraw is set. Apart from needsRedraw, that means one rebuild per
                    // minute change, while the steps after this block run on every call. Only the
                    // minute is compared, so a run at 11:15 following one at 10:15 reuses the
                    // cached dial unless needsRedraw is set.
                    if (calendar.get(Calendar.MINUTE) != detailFragment.counter || detailFragment.needsRedraw) {
                        // The flag is cleared before rendering, so one request causes exactly one
                        // rebuild.
                        detailFragment.needsRedraw = false;
                        ClockStyleSettings clockStyleSettings = detailFragment.clockStyle1;
                        NullChecks.checkNotNull(clockStyleSettings);
                        // Settings are reloaded from preferences on each rebuild, so changes saved
                        // elsewhere appear on the next minute change or redraw request.
                        clockStyleSettings.load(detailFragment.getSettings().preferences);
                        // Storing the minute drawn here is what prevents further rebuilds until
                        // the minute changes.
                        detailFragment.counter = calendar.get(Calendar.MINUTE);
                        FragmentActivity activity = detailFragment.getActivity();
                        Bitmap bitmap = detailFragment.wallpaperBitmap;
                        NullChecks.checkNotNull(bitmap);
                        ClockStyleSettings clockStyleSettings2 = detailFragment.clockStyle1;
                        NullChecks.checkNotNull(clockStyleSettings2);
                        // The dial size is derived from previewSize through the settings, and the
                        // same scaling is used again below for the second hand.
                        int scaledLength = clockStyleSettings2.scaledLength(detailFragment.previewSize);
                        ClockStyleSettings clockStyleSettings3 = detailFragment.clockStyle1;
                        NullChecks.checkNotNull(clockStyleSettings3);
                        ClockDrawer.drawClockFace(activity, bitmap, scaledLength, clockStyleSettings3);
                    }
                    Bitmap bitmap2 = detailFragment.previewBitmap;
                    NullChecks.checkNotNull(bitmap2);
                    // previewBitmap is wiped to transparent on every run, before the cached dial
                    // and any second hand are painted for this frame.
                    bitmap2.eraseColor(Color.TRANSPARENT);
                    Canvas canvas = detailFragment.canvas;
                    NullChecks.checkNotNull(canvas);
                    Bitmap bitmap3 = detailFragment.wallpaperBitmap;
                    NullChecks.checkNotNull(bitmap3);
                    // Redrawing the cached dial each run costs only a bitmap copy, while the full
                    // dial render happens only inside the block above.
                    ClockDrawer.drawCenteredBitmap(canvas, bitmap3);
                    ClockStyleSettings clockStyleSettings4 = detailFragment.clockStyle1;
                    NullChecks.checkNotNull(clockStyleSettings4);
                    // The second hand is drawn only when the style enables it, and after the dial
                    // so it appears on top.
                    if (clockStyleSettings4.isSecondArrow()) {
                        Canvas canvas2 = detailFragment.canvas;
                        NullChecks.checkNotNull(canvas2);
                        ClockStyleSettings clockStyleSettings5 = detailFragment.clockStyle1;
                        NullChecks.checkNotNull(clockStyleSettings5);
                        int scaledLength2 = clockStyleSettings5.scaledLength(detailFragment.previewSize);
                        ClockStyleSettings clockStyleSettings6 = detailFragment.clockStyle1;
                        NullChecks.checkNotNull(clockStyleSettings6);
                        ClockDrawer.drawSecondHand(canvas2, scaledLength2, clockStyleSettings6);
                    }
                } else if (type == 2) {
                    // Type 2 follows the same cache rule but loads Clock2Settings and renders with
                    // ClockRenderer.
                    if (calendar.get(Calendar.MINUTE) != detailFragment.counter || detailFragment.needsRedraw) {
                        detailFragment.needsRedraw = false;
                        Clock2Settings clock2Settings = detailFragment.clockStyle2;
                        NullChecks.checkNotNull(clock2Settings);
                        clock2Settings.load(detailFragment.getSettings().preferences);
                        detailFragment.counter = calendar.get(Calendar.MINUTE);
                        FragmentActivity activity2 = detailFragment.getActivity();
                        Bitmap bitmap4 = detailFragment.wallpaperBitmap;
                        NullChecks.checkNotNull(bitmap4);
                        Clock2Settings clock2Settings2 = detailFragment.clockStyle2;
                        NullChecks.checkNotNull(clock2Settings2);
                        int scaledLength3 = clock2Settings2.scaledLength(detailFragment.previewSize);
                        Clock2Settings clock2Settings3 = detailFragment.clockStyle2;
                        NullChecks.checkNotNull(clock2Settings3);
                        ClockRenderer.drawClockFace(activity2, bitmap4, scaledLength3, clock2Settings3);
                    }
                    Bitmap bitmap5 = detailFragment.previewBitmap;
                    NullChecks.checkNotNull(bitmap5);
                    bitmap5.eraseColor(Color.TRANSPARENT);
                    Canvas canvas3 = detailFragment.canvas;
                    NullChecks.checkNotNull(canvas3);
                    Bitmap bitmap6 = detailFragment.wallpaperBitmap;
                    NullChecks.checkNotNull(bitmap6);
                    ClockRenderer.drawCenteredBitmap(canvas3, bitmap6);
                    Clock2Settings clock2Settings4 = detailFragment.clockStyle2;
                    NullChecks.checkNotNull(clock2Settings4);
                    // Clock2Settings exposes the second-hand switch as the field secondArrow
                    // rather than through a method.
                    if (clock2Settings4.secondArrow) {
                        Canvas canvas4 = detailFragment.canvas;
                        NullChecks.checkNotNull(canvas4);
                        Clock2Settings clock2Settings5 = detailFragment.clockStyle2;
                        NullChecks.checkNotNull(clock2Settings5);
                        int scaledLength4 = clock2Settings5.scaledLength(detailFragment.previewSize);
                        Clock2Settings clock2Settings6 = detailFragment.clockStyle2;
                        NullChecks.checkNotNull(clock2Settings6);
                        ClockRenderer.drawSecondHand(canvas4, scaledLength4, clock2Settings6);
                    }
                } else if (type != 3) {
                    if (type == 4) {
                        if (calendar.get(Calendar.MINUTE) != detailFragment.counter || detailFragment.needsRedraw) {
                            detailFragment.needsRedraw = false;
                            Clock4Settings clock4Settings = detailFragment.clockStyle4;
                            NullChecks.checkNotNull(clock4Settings);
                            clock4Settings.load(detailFragment.getSettings().preferences);
                            detailFragment.counter = calendar.get(Calendar.MINUTE);
                            FragmentActivity activity3 = detailFragment.getActivity();
                            Bitmap bitmap7 = detailFragment.wallpaperBitmap;
                            NullChecks.checkNotNull(bitmap7);
                            Clock4Settings clock4Settings2 = detailFragment.clockStyle4;
                            NullChecks.checkNotNull(clock4Settings2);
                            int scaledLength5 = clock4Settings2.scaledLength(detailFragment.previewSize);
                            Clock4Settings clock4Settings3 = detailFragment.clockStyle4;
                            NullChecks.checkNotNull(clock4Settings3);
                            // Type 4 renders its dial through drawDial on ClockFaceRenderer rather
                            // than through a drawClockFace call.
                            ClockFaceRenderer.drawDial(activity3, bitmap7, scaledLength5, clock4Settings3);
                        }
                        Bitmap bitmap8 = detailFragment.previewBitmap;
                        NullChecks.checkNotNull(bitmap8);
                        bitmap8.eraseColor(Color.TRANSPARENT);
                        Canvas canvas5 = detailFragment.canvas;
                        NullChecks.checkNotNull(canvas5);
                        Bitmap bitmap9 = detailFragment.wallpaperBitmap;
                        NullChecks.checkNotNull(bitmap9);
                        ClockFaceRenderer.drawCentered(canvas5, bitmap9);
                        Clock4Settings clock4Settings4 = detailFragment.clockStyle4;
                        NullChecks.checkNotNull(clock4Settings4);
                        if (clock4Settings4.secondArrow) {
                            Canvas canvas6 = detailFragment.canvas;
                            NullChecks.checkNotNull(canvas6);
                            Clock4Settings clock4Settings5 = detailFragment.clockStyle4;
                            NullChecks.checkNotNull(clock4Settings5);
                            int scaledLength6 = clock4Settings5.scaledLength(detailFragment.previewSize);
                            Clock4Settings clock4Settings6 = detailFragment.clockStyle4;
                            NullChecks.checkNotNull(clock4Settings6);
                            ClockFaceRenderer.drawSecondHand(canvas6, scaledLength6, clock4Settings6);
                        }
                    }
                } else {
                    // Type 3 uses the same ClockDrawer calls as type 1 but reads clockStyle3, so
                    // the two keep separate settings.
                    if (calendar.get(Calendar.MINUTE) != detailFragment.counter || detailFragment.needsRedraw) {
                        detailFragment.needsRedraw = false;
                        ClockStyleSettings clockStyleSettings7 = detailFragment.clockStyle3;
                        NullChecks.checkNotNull(clockStyleSettings7);
                        clockStyleSettings7.load(detailFragment.getSettings().preferences);
                        detailFragment.counter = calendar.get(Calendar.MINUTE);
                        FragmentActivity activity4 = detailFragment.getActivity();
                        Bitmap bitmap10 = detailFragment.wallpaperBitmap;
                        NullChecks.checkNotNull(bitmap10);
                        ClockStyleSettings clockStyleSettings8 = detailFragment.clockStyle3;
                        NullChecks.checkNotNull(clockStyleSettings8);
                        int scaledLength7 = clockStyleSettings8.scaledLength(detailFragment.previewSize);
                        ClockStyleSettings clockStyleSettings9 = detailFragment.clockStyle3;
                        NullChecks.checkNotNull(clockStyleSettings9);
                        ClockDrawer.drawClockFace(activity4, bitmap10, scaledLength7, clockStyleSettings9);
                    }
                    Bitmap bitmap11 = detailFragment.previewBitmap;
                    NullChecks.checkNotNull(bitmap11);
                    bitmap11.eraseColor(Color.TRANSPARENT);
                    Canvas canvas7 = detailFragment.canvas;
                    NullChecks.checkNotNull(canvas7);
                    Bitmap bitmap12 = detailFragment.wallpaperBitmap;
                    NullChecks.checkNotNull(bitmap12);
                    ClockDrawer.drawCenteredBitmap(canvas7, bitmap12);
                    ClockStyleSettings clockStyleSettings10 = detailFragment.clockStyle3;
                    NullChecks.checkNotNull(clockStyleSettings10);
                    if (clockStyleSettings10.isSecondArrow()) {
                        Canvas canvas8 = detailFragment.canvas;
                        NullChecks.checkNotNull(canvas8);
                        ClockStyleSettings clockStyleSettings11 = detailFragment.clockStyle3;
                        NullChecks.checkNotNull(clockStyleSettings11);
                        int scaledLength8 = clockStyleSettings11.scaledLength(detailFragment.previewSize);
                        ClockStyleSettings clockStyleSettings12 = detailFragment.clockStyle3;
                        NullChecks.checkNotNull(clockStyleSettings12);
                        ClockDrawer.drawSecondHand(canvas8, scaledLength8, clockStyleSettings12);
                    }
                }
                // When the fragment has no view, the lookup yields null and the frame is painted
                // without being shown.
                View view = detailFragment.getView();
                AppCompatImageView appCompatImageView = (AppCompatImageView)(view == null ? null : view.findViewById(R.id.ivItem));
                if (appCompatImageView != null) {
                    // The same previewBitmap object is handed to the image view on each run.
                    appCompatImageView.setImageBitmap(detailFragment.previewBitmap);
                    return;
                }
                return;
            case 1:
                ((ConfigLoader)this.target).guard.runGuarded(new LoadTask((ConfigLoader)this.target));
                return;
            default:
                final InstallationIds installationIds = (InstallationIds)this.target;
                InstallationEntry entry = null;
                // The static monitor serializes callers within this process; the file lock taken
                // next extends that across processes.
                synchronized (InstallationIds.lock) {
                    final FirebaseApp app = installationIds.app;
                    // Serializes FID generation across processes
                    final CrossProcessLock fileLock = CrossProcessLock.acquire(app.getApplicationContext(), "generatefid.lock");
                    try {
                        // An entry that already has an id is left as read and is not written back.
                        entry = installationIds.store.read();
                        if (entry.isNotGenerated()) {
                            final String fid = installationIds.createFid(entry);
                            final InstallationStore store = installationIds.store;
                            // The copied entry gets the new fid and status UNREGISTERED, and it is
                            // written to the store while both locks are still held.
                            final EntryValue.Builder builder = entry.toBuilder();
                            builder.fid = fid;
                            builder.setStatus(InstallationStore.Status.UNREGISTERED);
                            entry = builder.build();
                            store.write(entry);
                        }
                    }
                    finally {
                        // acquire may return null; in that case there is nothing to release, but
                        // the read and write above still went ahead.
                        if (fileLock != null) {
                            fileLock.release();
                        }
                    }
                }
                // The cache receives whichever entry came out of the lock, either the one read or
                // the one just written.
                installationIds.updateCache(entry);
                // Registration is queued on every run, whether or not an id was created during
                // this one.
                installationIds.backgroundExecutor.execute(new RegistrationTask(installationIds, false));
        }
    }
}
