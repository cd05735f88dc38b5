package de.dallavex.networktest;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import de.dallavex.stubs.server.StandInServer;
import de.dallavex.testing.TestBackend;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network test SDK's entry point measuring an order's test session (J19). */
@RunWith(RobolectricTestRunner.class)
public class NetworkTestSDKTest {

    private StandInServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects the codes in arrival order. The assertions compare whole lists, so an extra or
     * repeated callback fails them.
     */
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start("/orders-netres.json");
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    @Test
    public void testSessionOverTheLocalServiceRatesTheConnectionHigh() {
        new NetworkTestSDK(context).startNetworkTest("nt-session-1", "nt-token-1", "hash-n1", results::add);
        TestBackend.idleUntil(() -> !results.isEmpty());
        assertEquals(List.of(NetworkTestResult.QUALITY_HIGH), results);
    }

    @Test
    public void refusedTokenIsAnErrorAndAStoppedTestReportsNothing() {
        // Same session and hash as the first test; only the token differs, and the server's
        // refusal surfaces as ERROR.
        new NetworkTestSDK(context).startNetworkTest("nt-session-1", "wrong-token", "hash-n1", results::add);
        TestBackend.idleUntil(() -> !results.isEmpty());
        assertEquals(List.of(NetworkTestResult.ERROR), results);

        List<Integer> stopped = new ArrayList<>();
        NetworkTestSDK sdk = new NetworkTestSDK(context);
        sdk.startNetworkTest("nt-session-1", "nt-token-1", "hash-n1", stopped::add);
        sdk.stopTesting();
        // A third run is started and awaited so that, by the time results holds its second code,
        // the stopped run has had as long to report. The empty stopped list then shows that
        // stopTesting kept its callback from firing.
        new NetworkTestSDK(context).startNetworkTest("nt-session-1", "nt-token-1", "hash-n1", results::add);
        TestBackend.idleUntil(() -> results.size() == 2);
        assertEquals(List.of(), stopped);
    }
}
