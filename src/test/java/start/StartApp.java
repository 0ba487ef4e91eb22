/*
 * Walks the app's screens as a user launching it would see them, beginning with the manifest's
 * launcher intent. Each step builds the named activity with the intent that started it and lets
 * one second of looper time pass. It then renders the window to a PNG and lets three more seconds
 * pass, so the activity can start the next one. The chain goes on only while the current activity
 * is finishing and has started another, up to five screens.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanvatia.analogclock.AppTestBase;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does: the launcher activity of the manifest, then each activity
 * it opens when it finishes, saving a PNG of every screen under target/screens. Run it with the README's start
 * command; it is no test of the suite.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent next = launch;
        // The five-screen cap ends the walk even if activities keep starting one another.
        for (int screen = 1; next != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            Activity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("Screen " + screen + ": " + png.getAbsolutePath());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            next = shadowOf(activity).getNextStartedActivity();
            // A finishing activity is taken through pause, stop and destroy. One that stays open
            // ends the walk.
            if (activity.isFinishing()) {
                controller.pause().stop().destroy();
            } else {
                next = null;
            }
        }
    }

    private static void save(View view, File png) throws Exception {
        // Off-screen the window has no size, so it is measured and laid out at exactly 1080 by
        // 1920 before it is drawn into a bitmap of that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
