package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import g4.kl;
import g4.mk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class VideoCallbacksTest {
    static final class Controller implements mk {
        final List<kl> received = new ArrayList<>();

        @Override
        public void Q0(kl callbacks) {
            received.add(callbacks);
        }
    }

    final c_2 holder = new c_2();
    final c_2.a_2 callbacks = new c_2.a_2() {
    };

    @Test
    public void callbacksStoredBeforeAControllerReachItWhenSet() {
        holder.a(callbacks);
        Controller controller = new Controller();
        holder.b(controller);
        assertEquals(1, controller.received.size());
        assertSame(callbacks, controller.received.get(0).callbacks);
    }

    @Test
    public void callbacksReachASetControllerStraightAway() {
        Controller controller = new Controller();
        holder.b(controller);
        assertEquals(0, controller.received.size());
        holder.a(callbacks);
        assertSame(callbacks, controller.received.get(0).callbacks);
    }
}
