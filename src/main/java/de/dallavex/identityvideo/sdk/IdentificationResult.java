/*
 * Carries the outcome of a video identification from the SDK's identification screen back to the
 * caller as a Parcelable result extra. The fields are fixed at construction. writeToParcel and the
 * Parcel constructor move them in one fixed order, so both must change together. The successful
 * flag is stored apart from resultCode and is not derived from it.
 */
package de.dallavex.identityvideo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of a video identification. resultCode: -1 OK, 0 cancelled (errorCode 1001 by the
 * user, 1002 by the agent), 1 failed by the agent, 2 error (errorCode tells which), 3 permission
 * refused, 4 no agent in time.
 */
public class IdentificationResult implements Parcelable {

    private final boolean successful;
    private final String transactionId;
    private final long waitingTimeMillis;
    private final int resultCode;
    private final int errorCode;

    public IdentificationResult(boolean successful, String transactionId, long waitingTimeMillis,
                                int resultCode, int errorCode) {
        this.successful = successful;
        this.transactionId = transactionId;
        this.waitingTimeMillis = waitingTimeMillis;
        this.resultCode = resultCode;
        this.errorCode = errorCode;
    }

    protected IdentificationResult(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 for false, because it is written with
        // writeByte; any nonzero byte reads back as true.
        successful = in.readByte() != 0;
        transactionId = in.readString();
        waitingTimeMillis = in.readLong();
        resultCode = in.readInt();
        errorCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads: flag, transaction id, waiting time, result
        // code, error code. A reordered write would shift every later field.
        dest.writeByte((byte) (successful ? 1 : 0));
        dest.writeString(transactionId);
        dest.writeLong(waitingTimeMillis);
        dest.writeInt(resultCode);
        dest.writeInt(errorCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IdentificationResult> CREATOR = new Creator<IdentificationResult>() {
        @Override
        public IdentificationResult createFromParcel(Parcel in) {
            return new IdentificationResult(in);
        }

        @Override
        public IdentificationResult[] newArray(int size) {
            return new IdentificationResult[size];
        }
    };

    public boolean isSuccessful() {
        return successful;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public long getWaitingTimeMillis() {
        return waitingTimeMillis;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
