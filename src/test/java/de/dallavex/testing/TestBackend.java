/*
 * Gives server-backed tests their setup, teardown and waiting. start launches StandInServer on
 * port 0, so the system picks a free one, with the orders of a test resource, then publishes its
 * URL under ServerSetting.PROPERTY. stop undoes both. idleUntil pumps the main looper while
 * answers come in from other threads.
 */
package de.dallavex.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.dallavex.identityvideo.network.ServerSetting;
import de.dallavex.stubs.server.StandInServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the stand-in backend in-process on a free port and points the app at it. */
public final class TestBackend {

    private TestBackend() {
    }

    /** Starts the server with the orders of a test resource such as "/orders-login.json". */
    public static StandInServer start(String ordersResource) throws IOException {
        // getResource returns null for a name that is not on the test classpath, so a wrong
        // resource name fails here with a NullPointerException.
        StandInServer server = StandInServer.start(0,
                TestBackend.class.getResource(ordersResource).getPath());
        System.setProperty(ServerSetting.PROPERTY, server.url());
        return server;
    }

    public static void stop(StandInServer server) {
        // The property is cleared even when server is null, which is the case when start threw
        // before tearDown ran.
        System.clearProperty(ServerSetting.PROPERTY);
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // Waits for at most 10 seconds of wall time, checking about every 20 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Idling comes before each check, so callbacks already posted to the main thread have
            // run when the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and falls through to the failure below.
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("condition not met within 10 s");
    }
}
