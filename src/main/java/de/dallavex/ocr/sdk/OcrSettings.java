/*
 * Parcelable bundle of scan options handed to the OCR activity: Microblink license data, target
 * document type, front or back side, time limits and a flag for scaling the rear photo. The
 * constructor sets every value except needScale, which has its own setter; getters read the values
 * back after unparceling.
 */
package de.dallavex.ocr.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class OcrSettings implements Parcelable {
    // scale rear photo to front width
    private boolean needScale = false;
    /**
     * Final, so the side is fixed at construction and the Parcel constructor must assign it.
     */
    private final boolean isFront;
    // Microblink license key
    private String microblinkKey;
    // Microblink licensee
    private String microblinkLicensee;
    // type of the document to be scanned
    private String documentType;
    // time limit of the OCR
    private int ocrTimeout;
    // delay before the manual photo option appears
    private int timeDelayForManualPhoto;


    /**
     * Both int limits are stored as given, with no range check here.
     */
    public OcrSettings(String microblinkKey,
                       String microblinkLicensee,
                       String documentType,
                       boolean isFront,
                       int ocrTimeout,
                       int timeDelayForManualPhoto) {
        this.microblinkKey = microblinkKey;
        this.microblinkLicensee = microblinkLicensee;
        this.documentType = documentType;
        this.isFront = isFront;
        this.ocrTimeout = ocrTimeout;
        this.timeDelayForManualPhoto = timeDelayForManualPhoto;
    }

    /**
     * Convenience form for a key without a licensee; the licensee becomes null, which writeString
     * and readString carry through the Parcel unchanged.
     */
    public OcrSettings(String microblinkKey,
                       String documentType,
                       boolean isFront,
                       int ocrTimeout,
                       int timeDelayForManualPhoto) {
        this(microblinkKey, null, documentType, isFront, ocrTimeout, timeDelayForManualPhoto);
    }

    public boolean isNeedScale() {
        return needScale;
    }

    public void setNeedScale(boolean needScale) {
        this.needScale = needScale;
    }

    public String getMicroblinkKey() {
        return microblinkKey;
    }

    public String getMicroblinkLicensee() {
        return microblinkLicensee;
    }

    public String getDocumentType() {
        return documentType;
    }

    public int getOcrTimeout() {
        return ocrTimeout;
    }

    public int getTimeDelayForManualPhoto() {
        return timeDelayForManualPhoto;
    }

    public boolean isFront() {
        return isFront;
    }

    protected OcrSettings(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; changing one side without
        // the other shifts every later value.
        isFront = in.readByte() != 0;
        microblinkKey = in.readString();
        microblinkLicensee = in.readString();
        documentType = in.readString();
        ocrTimeout = in.readInt();
        timeDelayForManualPhoto = in.readInt();
        needScale = in.readByte() != 0;
    }

    /**
     * Lets Android recreate instances from a Parcel through the protected constructor.
     */
    public static final Creator<OcrSettings> CREATOR = new Creator<OcrSettings>() {
        @Override
        public OcrSettings createFromParcel(Parcel in) {
            return new OcrSettings(in);
        }

        @Override
        public OcrSettings[] newArray(int size) {
            return new OcrSettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean travels as one byte, 1 for true and 0 for false, and reading treats any
        // nonzero byte as true; needScale is written last to match the read order.
        dest.writeByte((byte) (isFront ? 1 : 0));
        dest.writeString(microblinkKey);
        dest.writeString(microblinkLicensee);
        dest.writeString(documentType);
        dest.writeInt(ocrTimeout);
        dest.writeInt(timeDelayForManualPhoto);
        dest.writeByte((byte) (needScale ? 1 : 0));
    }
}
