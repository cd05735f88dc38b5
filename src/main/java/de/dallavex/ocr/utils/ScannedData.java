/*
 * Holds one person's document data as plain strings so it can travel between screens in a
 * Parcelable extra. Fields are package-private, so code in this package can set them directly.
 * Outside code only has setters for gender, authority, address, zip code and city. Every field may
 * be null, and the Parcel round trip keeps nulls.
 */
package de.dallavex.ocr.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The person's data read from a document. OcrUtils fills it from a scan; zip code and city only
 * come from a merge with the back side's data.
 */
public class ScannedData implements Parcelable {

    String firstName;
    String lastName;
    String documentNumber;
    String nationality;
    String placeOfBirth;
    String dateOfBirth;
    String dateOfExpiry;
    String gender;
    String authority;
    String address;
    String zipCode;
    String city;

    public ScannedData() {
    }

    /**
     * Reads in writeToParcel's order.
     */
    protected ScannedData(Parcel in) {
        // All twelve values are strings, so reading them in a different order from writeToParcel
        // would not fail but would put values into the wrong fields.
        firstName = in.readString();
        lastName = in.readString();
        documentNumber = in.readString();
        nationality = in.readString();
        placeOfBirth = in.readString();
        dateOfBirth = in.readString();
        dateOfExpiry = in.readString();
        gender = in.readString();
        authority = in.readString();
        address = in.readString();
        zipCode = in.readString();
        city = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding it here and in the Parcel constructor at the same position,
        // or every later field shifts.
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(documentNumber);
        dest.writeString(nationality);
        dest.writeString(placeOfBirth);
        dest.writeString(dateOfBirth);
        dest.writeString(dateOfExpiry);
        dest.writeString(gender);
        dest.writeString(authority);
        dest.writeString(address);
        dest.writeString(zipCode);
        dest.writeString(city);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild the object from a Parcel; newArray serves typed
     * arrays.
     */
    public static final Creator<ScannedData> CREATOR = new Creator<ScannedData>() {
        @Override
        public ScannedData createFromParcel(Parcel in) {
            return new ScannedData(in);
        }

        @Override
        public ScannedData[] newArray(int size) {
            return new ScannedData[size];
        }
    };

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDateOfExpiry() {
        return dateOfExpiry;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // Null fields appear as the word null, because string concatenation turns a null reference
        // into "null".
        return firstName + " " + lastName + ", " + dateOfBirth + " " + placeOfBirth + ", "
                + nationality + ", " + address + " " + zipCode + " " + city + ", " + gender
                + ", document " + documentNumber + " by " + authority + " until " + dateOfExpiry;
    }
}
