/*
 * A mutable holder for the identification's step number and its TAN transaction id; the setters
 * check nothing, so any int is accepted as a state.
 */
package de.dallavex.identityvideo.activity.identification;

/**
 * Where the video identification stands: 0 start, 1 failed, 2 data retrieved, 3 Pusher connected,
 * 4 TokBox connected, 5 ready, 6 verified, 7 not verified; and the transaction id of the TAN check.
 */
public class ProgressState {

    public static final int STATE_VERIFIED = 6;

    private int state;
    private String transactionId;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * True only for state 6; every other value, including 7, gives false.
     */
    public boolean getVerificationResult() {
        return state == STATE_VERIFIED;
    }
}
