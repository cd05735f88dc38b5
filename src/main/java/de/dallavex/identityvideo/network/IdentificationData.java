/*
 * Gson fills this object from the video server's JSON using the SerializedName keys, through the
 * no-arg constructor. The Parcelable part lets it travel in Intents and Bundles. The parcel
 * constructor and writeToParcel must read and write the same fields in the same order; adding a
 * field means adding it at the same spot in both, or every later field shifts.
 */
package de.dallavex.identityvideo.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What the video identification of one order needs: its hash, and the channels, session and
 * keys that the video server hands out for it.
 */
public class IdentificationData implements Parcelable {

    @SerializedName("identification_hash")
    private String identificationHash;

    @SerializedName("network_test_session_id")
    private String networkTestSessionId;

    @SerializedName("redirect_url_app")
    private String redirectUrlApp;

    /**
     * Stays false when the JSON leaves the key out, since Gson keeps the primitive default.
     */
    @SerializedName("summary_confirmation")
    private boolean summaryConfirmation;

    /**
     * Like summaryConfirmation, false when the key is absent.
     */
    @SerializedName("asynchronous_tan")
    private boolean asynchronousTan;

    @SerializedName("progress_channel")
    private String progressChannel;

    @SerializedName("chat_channel")
    private String chatChannel;

    @SerializedName("p2p_session_id")
    private String p2pSessionId;

    @SerializedName("p2p_token")
    private String p2pToken;

    @SerializedName("pusher_key")
    private String pusherKey;

    @SerializedName("pusher_cluster")
    private String pusherCluster;

    /**
     * Used by Gson; fields the JSON doesn't name keep null or false.
     */
    public IdentificationData() {
    }

    protected IdentificationData(Parcel in) {
        identificationHash = in.readString();
        networkTestSessionId = in.readString();
        redirectUrlApp = in.readString();
        // Booleans travel as one byte each; any nonzero byte reads as true.
        summaryConfirmation = in.readByte() != 0;
        asynchronousTan = in.readByte() != 0;
        progressChannel = in.readString();
        chatChannel = in.readString();
        p2pSessionId = in.readString();
        p2pToken = in.readString();
        pusherKey = in.readString();
        pusherCluster = in.readString();
    }

    /**
     * The write order here is exactly the read order in the parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identificationHash);
        dest.writeString(networkTestSessionId);
        dest.writeString(redirectUrlApp);
        dest.writeByte((byte) (summaryConfirmation ? 1 : 0));
        dest.writeByte((byte) (asynchronousTan ? 1 : 0));
        dest.writeString(progressChannel);
        dest.writeString(chatChannel);
        dest.writeString(p2pSessionId);
        dest.writeString(p2pToken);
        dest.writeString(pusherKey);
        dest.writeString(pusherCluster);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The Android framework looks up this static field by name when it rebuilds the object from a
     * Parcel.
     */
    public static final Creator<IdentificationData> CREATOR = new Creator<IdentificationData>() {
        @Override
        public IdentificationData createFromParcel(Parcel in) {
            return new IdentificationData(in);
        }

        @Override
        public IdentificationData[] newArray(int size) {
            return new IdentificationData[size];
        }
    };

    public String getIdentificationHash() {
        return identificationHash;
    }

    /**
     * The only setter; every other field is set only by Gson or from a Parcel.
     */
    public void setIdentificationHash(String identificationHash) {
        this.identificationHash = identificationHash;
    }

    public String getNetworkTestSessionId() {
        return networkTestSessionId;
    }

    public String getRedirectUrlApp() {
        return redirectUrlApp;
    }

    public boolean isSummaryConfirmation() {
        return summaryConfirmation;
    }

    public boolean isAsynchronousTan() {
        return asynchronousTan;
    }

    public String getProgressChannel() {
        return progressChannel;
    }

    public String getChatChannel() {
        return chatChannel;
    }

    public String getP2pSessionId() {
        return p2pSessionId;
    }

    public String getP2pToken() {
        return p2pToken;
    }

    public String getPusherKey() {
        return pusherKey;
    }

    public String getPusherCluster() {
        return pusherCluster;
    }
}
