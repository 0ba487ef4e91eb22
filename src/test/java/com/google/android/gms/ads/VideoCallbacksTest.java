/*
 * Checks that VideoController passes its lifecycle callbacks on to a controller, whichever of the
 * two is set first. The fake Controller records each wrapper it is given. Each check asserts that
 * the very callbacks object handed to the holder arrives inside that wrapper.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.internal.ads.IVideoController;
import com.google.android.gms.internal.ads.VideoLifecycleCallbacksWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class VideoCallbacksTest {
    static final class Controller implements IVideoController {
        final List<VideoLifecycleCallbacksWrapper> received = new ArrayList<>();

        @Override
        public void setVideoLifecycleCallbacks(VideoLifecycleCallbacksWrapper callbacks) {
            received.add(callbacks);
        }
    }

    final VideoController holder = new VideoController();
    /**
     * An anonymous subclass with no overrides is enough, since only identity is compared.
     */
    final VideoController.VideoLifecycleCallbacks callbacks = new VideoController.VideoLifecycleCallbacks() {
    };

    @Test
    public void callbacksStoredBeforeAControllerReachItWhenSet() {
        holder.setVideoLifecycleCallbacks(callbacks);
        Controller controller = new Controller();
        holder.setController(controller);
        assertEquals(1, controller.received.size());
        assertSame(callbacks, controller.received.get(0).callbacks);
    }

    @Test
    public void callbacksReachASetControllerStraightAway() {
        Controller controller = new Controller();
        holder.setController(controller);
        // Setting a controller alone forwards nothing; only the later callbacks call reaches it.
        assertEquals(0, controller.received.size());
        holder.setVideoLifecycleCallbacks(callbacks);
        assertSame(callbacks, controller.received.get(0).callbacks);
    }
}
