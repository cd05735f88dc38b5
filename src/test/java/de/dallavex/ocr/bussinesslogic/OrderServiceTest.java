package de.dallavex.ocr.bussinesslogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.dallavex.identityvideo.network.UrlConfig;
import de.dallavex.ocr.utils.Injector;
import de.dallavex.stubs.server.StandInServer;
import de.dallavex.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderServiceTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = TestBackend.start("/orders-documents.json");
    }

    @After
    public void stopServer() {
        TestBackend.stop(server);
    }

    @Test
    public void sessionAndPhotoCallsAreAnsweredByTheServer() throws Exception {
        OrderService service = new Injector(UrlConfig.CUSTOMER_API_ENDPOINT).orderService();

        // blockingFirst waits on the test thread for the first emission, so no looper idling is
        // needed here.
        SessionInfoResponse session = service.createSession("hash-4711").blockingFirst();
        assertNotNull(session.getTestData().sessionId);
        assertNotNull(session.getTestData().token);

        CustomerPhotoResponse photo = service.sendCustomerPhoto("hash-4711",
                "data:image/png;base64,AAAA", "document_front").blockingFirst();
        // The server's answer to an uploaded photo carries the same identification hash the
        // request was made with.
        assertEquals("hash-4711", photo.identificationHash);
        // no photo: no call, the hash is handed on
        assertEquals("other", service.sendCustomerPhoto("other", null, "document_front")
                .blockingFirst().identificationHash);
    }
}
