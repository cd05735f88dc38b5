package de.dallavex.stubs.eid;

/**
 * STAND-IN for a German ID card, as the stand-in {@link EidClient} reads it: its secrets, its PIN
 * retry counter (3, 2, 1 = CAN needed, 0 = PUK needed) and whether its online function is
 * deactivated or the card is inoperative (blocked). The client changes it by the card's rules.
 */
public class EidCard {

    public String pin;
    public final String can;
    public final String puk;
    public int retryCounter = 3;
    public boolean deactivated;
    public boolean inoperative;

    public EidCard(String pin, String can, String puk) {
        this.pin = pin;
        this.can = can;
        this.puk = puk;
    }
}
