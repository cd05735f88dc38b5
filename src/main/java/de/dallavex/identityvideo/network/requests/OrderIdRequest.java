/*
 * A Gson request body whose fields all carry preset values, so a new instance serializes to a
 * complete order payload without any setter calls. Each field is bound to a fixed JSON key by
 * @SerializedName; @Expose matters only when the Gson instance is built to skip unannotated
 * fields. The two nested static classes become nested JSON objects under "Address" and
 * "IdentData". They repeat several of the same keys, but their "Country" values differ in case as
 * written ("de" against "DE").
 */
package de.dallavex.identityvideo.network.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderIdRequest {

    @SerializedName("Ref")
    @Expose
    private String ref = "TestOrder";
    @SerializedName("Product")
    @Expose
    private Integer product = 12;
    @SerializedName("getVideoHashes")
    @Expose
    private Boolean getVideoHashes = true;
    @SerializedName("Add")
    @Expose
    private Integer add = 0;
    @SerializedName("TimeSlot")
    @Expose
    private Integer timeSlot = 0;
    @SerializedName("lang")
    @Expose
    private String lang = "de";
    @SerializedName("Email")
    @Expose
    private String email = "test.user@mail.example";
    @SerializedName("Mobile")
    @Expose
    private String mobile = "";
    @SerializedName("LegitimationDocument")
    @Expose
    private String[] legitimationDocument = new String[] {"ID-Card 1", "Passport 2"};
    @SerializedName("Address")
    @Expose
    private Address address = new Address();
    @SerializedName("IdentData")
    @Expose
    private IdentData identData = new IdentData();

    /**
     * Only the outer request creates this class, once, in its field initializer, so its values can
     * change only by editing the defaults.
     */
    private static class Address {

        @SerializedName("Firstname")
        @Expose
        private String firstname = "Max";
        @SerializedName("Surname")
        @Expose
        private String surname = "Mustermann";
        @SerializedName("Street")
        @Expose
        private String street = "Hauptstr. 12";
        @SerializedName("ZipCode")
        @Expose
        private String zipCode = "43000";
        @SerializedName("City")
        @Expose
        private String city = "Munterstadt";
        @SerializedName("Country")
        @Expose
        private String country = "de";

    }

    /**
     * Personal data sent under "IdentData". It has a "Gender" key and a "Birthdate" string in
     * year-month-day form that the address object lacks.
     */
    private static class IdentData {

        @SerializedName("Gender")
        @Expose
        private String gender = "male";
        @SerializedName("Firstname")
        @Expose
        private String firstname = "Max";
        @SerializedName("Surname")
        @Expose
        private String surname = "Mustermann";
        @SerializedName("Street")
        @Expose
        private String street = "Hauptstr. 12";
        @SerializedName("ZipCode")
        @Expose
        private String zipCode = "43000";
        @SerializedName("City")
        @Expose
        private String city = "Munterstadt";
        @SerializedName("Country")
        @Expose
        private String country = "DE";
        @SerializedName("Birthdate")
        @Expose
        private String birthdate = "1995-07-15";

    }

}
