package de.dallavex.eidsdk.identsdk.core;

import static org.junit.Assert.assertEquals;

import android.nfc.Tag;

import de.dallavex.eidsdk.ui.identsdkui.IdentificationManagerCallbackViewStateHandler;
import de.dallavex.stubs.eid.EidCard;
import de.dallavex.stubs.eid.EidClient;
import de.dallavex.testing.TestBackend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;

/** The card's rules as the manager reports them: wrong PINs, CAN, PUK and the PIN change. */
@RunWith(RobolectricTestRunner.class)
public class IdentificationManagerTest {

    private final List<String> events = new ArrayList<>();

    private void next(String expected) {
        TestBackend.idleUntil(() -> !events.isEmpty());
        assertEquals(expected, events.remove(0));
    }

    @Test
    public void wrongPinsLeadToCanThenPukAndAPinChangeSetsTheNewPin() {
        IdentificationManager manager = new IdentificationManager();
        manager.addCallback(new IdentificationManagerCallbackViewStateHandler() {
            @Override
            public void onRequestPin(Card card) {
                events.add("PIN " + card.getRetryCounter());
            }

            @Override
            public void onRequestCan(Card card) {
                events.add("CAN " + card.getRetryCounter());
            }

            @Override
            public void onRequestPuk(Card card) {
                events.add("PUK " + card.getRetryCounter());
            }

            @Override
            public void onRequestNewPin(Card card) {
                events.add("NEW PIN");
            }

            @Override
            public void onPinChangedSuccess() {
                events.add("CHANGED");
            }

            @Override
            public void onError(String error) {
                events.add("ERROR " + error);
            }
        });
        manager.bind();
        EidCard card = new EidCard("123456", "654321", "1234567890");
        Tag tag = ShadowNfcAdapter.createMockTag();
        EidClient.putCard(tag.getId(), card);
        manager.changePin();
        manager.dispatchNfcTag(tag);
        next("PIN 3");

        manager.setPin("111111");
        next("PIN 2");
        manager.setPin("222222");
        next("CAN 1");
        manager.setCan("000000");
        next("CAN 1");
        manager.setCan("654321");
        next("PIN 1");
        manager.setPin("333333");
        next("PUK 0");
        manager.setPuk("0000000000");
        next("PUK 0");
        manager.setPuk("1234567890");
        next("PIN 3");

        manager.setPin("123456");
        next("NEW PIN");
        manager.setNewPin("777777");
        next("CHANGED");
        assertEquals("777777", card.pin);
    }
}
