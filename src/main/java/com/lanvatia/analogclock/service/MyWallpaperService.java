/*
 * Draws an analog clock as a live wallpaper, redrawing the static dial at most once per minute and
 * the second hand every second. The service resolves ClockPreferences from the Koin root scope on
 * first use, and each ClockEngine listens to its SharedPreferences so that any change forces a
 * dial repaint. A main-looper Handler reposts tickTask every second while the engine is visible,
 * and each tick calls drawFrame. drawFrame picks one of four styles from
 * MainActivity.selectedIndex, repaints the dial into a cached square bitmap when the minute
 * changes, copies that bitmap to the surface and draws the second hand on top when it is enabled.
 */
package com.lanvatia.analogclock.service;

import android.content.ComponentCallbacks;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.lanvatia.analogclock.activities.MainActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import app.collection.Lambda;
import app.collection.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

import clockface.ClockDrawer;
import clockface.ClockFaceRenderer;
import clockface.ClockRenderer;
import clockface.Clock2Settings;
import clockface.Clock4Settings;
import clockface.ClockStyleSettings;

import app.prefs.ClockPreferences;

import java.util.Calendar;

public final class MyWallpaperService extends WallpaperService {

    /**
     * Nothing is resolved when the service is constructed; the Koin lookup runs on the first
     * getSettings call. The service is passed as the ComponentCallbacks through which Koin is
     * reached.
     */
    public final Lazy settingsLazy = LazyKt.lazy(new SettingsLazyInitializer(this, null, null));

    /**
     * Supplies the value for settingsLazy. The qualifier and parameters arguments are accepted but
     * never stored, so the lookup always uses none.
     */
    public static  final  class SettingsLazyInitializer extends  Lambda implements Function0
    {
        public final ComponentCallbacks callbacks;

        @Override
        public final Object invoke() {
            // Fetches the ClockPreferences instance registered for that class in Koin's root
            // scope, with no qualifier and no parameters.
            return ComponentCallbackExtKt.getKoin(this.callbacks).getRootScope().get(Reflection.toKClass(ClockPreferences.class), null, null);
        }

        public SettingsLazyInitializer(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 parameters) {
            super(0);
            this.callbacks = componentCallbacks;
        }
    }

    /**
     * Every engine reaches its preferences through this getter, so all engines of one service
     * share the single instance that settingsLazy caches.
     */
    private final ClockPreferences getSettings() { return (ClockPreferences)settingsLazy.getValue();}

    @Override
    public  WallpaperService.Engine onCreateEngine(){
        Log.e("OnCreate","Engine");
        return new ClockEngine();
    }


    /**
     * Ties the tick loop, the preference listener and the surface lifecycle together around
     * drawFrame, which is the only method that writes pixels.
     */
    public final class ClockEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener{

        /**
         * Starts true so that onSurfaceCreated schedules the tick loop even before any
         * onVisibilityChanged call arrives.
         */
        public boolean visible = true;
        public final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Holds the dial without the second hand, sized to the shorter side of the surface.
         */
        public Bitmap buffer;
        /**
         * -1 can never equal a Calendar.MINUTE value (0 to 59), so setting it forces the next
         * drawFrame to repaint the dial.
         */
        public int lastMinute = -1;

        public final class TickRunnable implements Runnable{
            @Override
            public void run() {
                // removeCallbacks drops every pending copy of this runnable, so only one tick
                // chain exists even when onVisibilityChanged or onSurfaceCreated has also posted
                // it. Reposting before drawing keeps the loop alive when drawFrame returns early.
                handler.removeCallbacks(this);
                if(visible)handler.postDelayed(this,1000L);
                drawFrame();
            }
        }

        public final Runnable tickTask = new TickRunnable();


        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Registration is paired with the unregister call in onDestroy. Without it, a settings
            // change would not show until the next minute.
            MyWallpaperService.this.getSettings().preferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops the tick loop so that no queued tick calls drawFrame after the engine is gone.
            handler.removeCallbacks(tickTask);
            MyWallpaperService.this.getSettings().preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                     float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Offsets are ignored for drawing; drawFrame always centres the dial on the surface.
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // No frame is posted here, so new settings appear on the next tick, within about a
            // second while the engine is visible.
            lastMinute = -1;  // reset last drawn minute cache
        }



        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // A new surface has no pixels yet, so the dial must be painted again even within the
            // same minute.
            lastMinute = -1;

            // Clears any tick still queued from a previous surface before one is scheduled, so two
            // loops never run at once.
            handler.removeCallbacks(tickTask);
            if (visible) {
                handler.postDelayed(tickTask, 1000L);
            }
            // Draws at once so the surface is not blank during the one-second wait for the first
            // tick.
            drawFrame();
        }
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Cleared so that a tick already running does not repost itself onto a surface that no
            // longer exists.
            visible = false;
            handler.removeCallbacks(tickTask);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {
            visible = isVisible;
            if (isVisible) {
                // Unlike onSurfaceCreated, this runs the tick immediately. The tick removes any
                // other pending copy of itself.
                handler.post(tickTask);   // Start updating clock
            } else {
                handler.removeCallbacks(tickTask); // Stop updating when invisible
            }
        }


        /**
         * Locks the surface, paints the frame for the chosen style and posts it. Each case returns
         * early when there is nothing to update or the canvas cannot be locked, and otherwise
         * breaks out to the shared unlock step at the end.
         */
        public final void drawFrame() {
            SurfaceHolder holder = this.getSurfaceHolder();
            Canvas canvas = null;
            // Its MINUTE field is compared with lastMinute to decide whether the dial must be
            // repainted.
            Calendar now = Calendar.getInstance();

            // Indices other than 1 to 4 reach the default branch, which draws nothing.
            switch (MainActivity.selectedIndex) {
                case 1:
                    ClockStyleSettings settings1 = new ClockStyleSettings(1);
                    settings1.load(MyWallpaperService.this.getSettings().preferences);

                    // With the second hand off, a tick at minute 15 when lastMinute is 15 returns
                    // before locking the canvas, so the surface keeps its previous frame.
                    if (!settings1.isSecondArrow() && now.get(Calendar.MINUTE) == this.lastMinute) {
                        return;
                    }

                    try {
                        canvas = holder.lockCanvas();
                        if (canvas == null) return;
                        // For example, a 1080 by 2340 surface gives a size of 1080, so the dial
                        // fits the narrower side.
                        int size = Math.min(canvas.getWidth(), canvas.getHeight());

                        // Created from the first canvas size, then reused by every later frame
                        // and by every style until the size changes, when the face is redrawn.
                        if (buffer == null || buffer.getWidth() != size) {
                            buffer = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                            // A new bitmap starts empty, so this forces the dial to be painted
                            // into it below.
                            lastMinute = -1;
                        }

                        if (now.get(Calendar.MINUTE) != this.lastMinute) {
                            // The minute is recorded before painting, so ticks later in the same
                            // minute reuse the buffer.
                            this.lastMinute = now.get(Calendar.MINUTE);
                            ClockDrawer.drawClockFace(
                                    MyWallpaperService.this.getApplicationContext(),
                                    buffer,
                                    settings1.scaledLength(size),
                                    settings1
                            );

                        }

                        // The background is filled on every frame because the second hand of the
                        // previous frame must be erased before the dial is copied back.
                        canvas.drawColor(settings1.getBackColor());
                        ClockDrawer.drawCenteredBitmap(canvas, buffer);

                        // The second hand goes onto the surface canvas, not the buffer, so the
                        // buffer stays valid for the whole minute.
                        if (settings1.isSecondArrow()) {
                            ClockDrawer.drawSecondHand(
                                    canvas,
                                    settings1.scaledLength(size),
                                    settings1
                            );
                        }
                    } catch (Throwable e) {
                        // Skips the shared unlock step after the switch, so the canvas is never
                        // unlocked twice.
                        holder.unlockCanvasAndPost(canvas);
                        return;
                    }

                    break;

                case 2:
                    // Same flow as case 1, but Clock2Settings exposes its values as fields and the
                    // drawing is done by ClockRenderer.
                    Clock2Settings settings2 = new Clock2Settings();
                    settings2.load(MyWallpaperService.this.getSettings().preferences);

                    if (!settings2.secondArrow && now.get(Calendar.MINUTE) == this.lastMinute) {
                        return;
                    }

                    try {
                        canvas = holder.lockCanvas();
                        if (canvas == null) return;
                        int size = Math.min(canvas.getWidth(), canvas.getHeight());

                        if (buffer == null || buffer.getWidth() != size) {
                            buffer = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                            lastMinute = -1;
                        }

                        if (now.get(Calendar.MINUTE) != this.lastMinute) {
                            this.lastMinute = now.get(Calendar.MINUTE);

                            ClockRenderer.drawClockFace(
                                    MyWallpaperService.this.getApplicationContext(),
                                    buffer,
                                    settings2.scaledLength(size),
                                    settings2
                            );
                        }

                        canvas.drawColor(settings2.backColor);
                        ClockRenderer.drawCenteredBitmap(canvas, buffer);

                        if (settings2.secondArrow) {
                            ClockRenderer.drawSecondHand(
                                    canvas,
                                    settings2.scaledLength(size),
                                    settings2
                            );
                        }
                    } catch (Throwable e) {
                        holder.unlockCanvasAndPost(canvas);
                        return;
                    }

                    break;

                // Same steps as case 1, with ClockStyleSettings(0) instead of (1) and
                // ClockDrawer.
                case 3:
                    ClockStyleSettings settings3 = new ClockStyleSettings(0);
                    settings3.load(MyWallpaperService.this.getSettings().preferences);

                    if (!settings3.isSecondArrow() && now.get(Calendar.MINUTE) == this.lastMinute) {
                        return;
                    }

                    try {
                        canvas = holder.lockCanvas();
                        if (canvas == null) return;
                        int size = Math.min(canvas.getWidth(), canvas.getHeight());

                        if (buffer == null || buffer.getWidth() != size) {
                            buffer = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                            lastMinute = -1;
                        }

                        if (now.get(Calendar.MINUTE) != this.lastMinute) {
                            this.lastMinute = now.get(Calendar.MINUTE);

                            ClockDrawer.drawClockFace(
                                    MyWallpaperService.this.getApplicationContext(),
                                    buffer,
                                    settings3.scaledLength(size),
                                    settings3
                            );
                        }

                        canvas.drawColor(settings3.getBackColor());
                        ClockDrawer.drawCenteredBitmap(canvas, buffer);

                        if (settings3.isSecondArrow()) {
                            ClockDrawer.drawSecondHand(
                                    canvas,
                                    settings3.scaledLength(size),
                                    settings3
                            );
                        }
                    } catch (Throwable e) {
                        holder.unlockCanvasAndPost(canvas);
                        return;
                    }

                    break;

                case 4:
                    // Same flow as case 1, using Clock4Settings fields and ClockFaceRenderer,
                    // whose dial and copy methods are drawDial and drawCentered.
                    Clock4Settings settings4 = new Clock4Settings();
                    settings4.load(MyWallpaperService.this.getSettings().preferences);

                    if (!settings4.secondArrow && now.get(Calendar.MINUTE) == this.lastMinute) {
                        return;
                    }

                    try {
                        canvas = holder.lockCanvas();
                        if (canvas == null) return;
                        int size = Math.min(canvas.getWidth(), canvas.getHeight());

                        if (buffer == null || buffer.getWidth() != size) {
                            buffer = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                            lastMinute = -1;
                        }

                        if (now.get(Calendar.MINUTE) != this.lastMinute) {
                            this.lastMinute = now.get(Calendar.MINUTE);

                            ClockFaceRenderer.drawDial(
                                    MyWallpaperService.this.getApplicationContext(),
                                    buffer,
                                    settings4.scaledLength(size),
                                    settings4
                            );
                        }

                        canvas.drawColor(settings4.backColor);
                        ClockFaceRenderer.drawCentered(canvas, buffer);

                        if (settings4.secondArrow) {
                            ClockFaceRenderer.drawSecondHand(
                                    canvas,
                                    settings4.scaledLength(size),
                                    settings4
                            );
                        }
                    } catch (Throwable e) {
                        holder.unlockCanvasAndPost(canvas);
                        return;
                    }
                    break;

                default:
                    // Returns before lockCanvas has been called, so there is nothing to unlock.
                    return;
            }

            try {
                // Reached only when a case broke out of the switch normally while holding a locked
                // canvas; this posts the finished frame.
                holder.unlockCanvasAndPost(canvas);
            } catch (Throwable e) {
                holder.unlockCanvasAndPost(null);
            }
        }

    }






}
