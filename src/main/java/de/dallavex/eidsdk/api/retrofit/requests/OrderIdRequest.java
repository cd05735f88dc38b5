/*
 * Describes a JSON request body whose fields all start with fixed sample values. The no-argument
 * constructor sets the top-level order data, then creates an Address and an IdentData that fill
 * themselves with the same sample person. Gson writes each field under its @SerializedName key,
 * with Address and IdentData becoming nested objects under "Address" and "IdentData". There are no
 * setters or constructor arguments, so every instance carries the same data.
 */
package de.dallavex.eidsdk.api.retrofit.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request with OrderId for network call
 */
public class OrderIdRequest {

    @Expose
    @SerializedName("Ref")
    private String ref;

    @Expose
    @SerializedName("Product")
    private Integer product;

    @Expose
    @SerializedName("getVideoHashes")
    private Boolean getVideoHashes;

    @Expose
    @SerializedName("Add")
    private Integer add;

    @Expose
    @SerializedName("TimeSlot")
    private Integer timeSlot;

    @Expose
    @SerializedName("lang")
    private String lang;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("Mobile")
    private String mobile;

    /**
     * Serialized as a JSON array, which the constructor fills with two entries.
     */
    @Expose
    @SerializedName("LegitimationDocument")
    private String[] legitimationDocument;

    @Expose
    @SerializedName("Address")
    private Address address;

    @Expose
    @SerializedName("IdentData")
    private IdentData identData;

    public OrderIdRequest() {
        this.ref = "TestOrder";
        this.product = 12;
        this.getVideoHashes = true;
        this.add = 0;
        this.timeSlot = 0;
        this.lang = "de";
        this.email = "test.user@mail.example";
        // An empty string rather than null, so Gson writes "Mobile":"" instead of dropping the key
        // as it does for nulls by default.
        this.mobile = "";
        this.legitimationDocument = new String[]{"ID-Card 1", "Passport 2"};
        this.address = new Address();
        this.identData = new IdentData();
    }

    private static class Address {

        @Expose
        @SerializedName("Firstname")
        private String firstname;

        @Expose
        @SerializedName("Surname")
        private String surname;

        @Expose
        @SerializedName("Street")
        private String street;

        @Expose
        @SerializedName("ZipCode")
        private String zipCode;

        @Expose
        @SerializedName("City")
        private String city;

        @Expose
        @SerializedName("Country")
        private String country;

        public Address() {
            this.firstname = "Max";
            this.surname = "Mustermann";
            this.street = "Hauptstr. 12";
            this.zipCode = "43000";
            this.city = "Munterstadt";
            // Lower-case "de" here, while IdentData uses "DE" for its country.
            this.country = "de";
        }
    }

    private static class IdentData {

        @Expose
        @SerializedName("Gender")
        private String gender;

        @Expose
        @SerializedName("Firstname")
        private String firstname;

        @Expose
        @SerializedName("Surname")
        private String surname;

        @Expose
        @SerializedName("Street")
        private String street;

        @Expose
        @SerializedName("ZipCode")
        private String zipCode;

        @Expose
        @SerializedName("City")
        private String city;

        @Expose
        @SerializedName("Country")
        private String country;

        @Expose
        @SerializedName("Birthdate")
        private String birthdate;

        public IdentData() {
            this.gender = "male";
            this.firstname = "Max";
            this.surname = "Mustermann";
            this.street = "Hauptstr. 12";
            this.zipCode = "43000";
            this.city = "Munterstadt";
            this.country = "DE";
            // Kept as a plain year-month-day string, so no date adapter is involved.
            this.birthdate = "1995-07-15";
        }
    }
}
