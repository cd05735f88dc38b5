/*
 * Gathers the customer form that GetOrderResponse carries in its data field, with one object per
 * entry: contact details, ID card images, driving licence data, personal data, address and ID card
 * details. Each JSON key is bound by @SerializedName, so a Java field can be renamed freely, but
 * the key strings such as img_idBack must match the reply exactly. Any entry is null when its key
 * is missing, so check it before reading label or value.
 */
package de.dallavex.eidsdk.api.retrofit.responses.cutomer_data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerDataResponse {


    /**
     * Every nested object has the same label, value, required and type shape; only gender adds an
     * options object.
     */
    @Expose
    @SerializedName("mobile")
    public Mobile mobile;
    @Expose
    @SerializedName("email")
    public Email email;
    @Expose
    @SerializedName("img_idBack")
    public ImgIdBack imgIdBack;
    @Expose
    @SerializedName("img_idFront")
    public ImgIdFront imgIdFront;
    @Expose
    @SerializedName("driverLicenceNo")
    public DriverLicenceNo driverLicenceNo;
    @Expose
    @SerializedName("driverLicenceClasses")
    public DriverLicenceClasses driverLicenceClasses;
    @Expose
    @SerializedName("driverLicenceIssueDate")
    public DriverLicenceIssueDate driverLicenceIssueDate;
    @Expose
    @SerializedName("driverLicenceValidUntil")
    public DriverLicenceValidUntil driverLicenceValidUntil;

    @Expose
    @SerializedName("artistname")
    public Artistname artistname;
    @Expose
    @SerializedName("title")
    public Title title;
    @Expose
    @SerializedName("firstname")
    public Firstname firstname;
    @Expose
    @SerializedName("surname")
    public Surname surname;
    @Expose
    @SerializedName("nationality")
    public Nationality nationality;
    @Expose
    @SerializedName("placeOfBirth")
    public PlaceOfBirth placeOfBirth;
    @Expose
    @SerializedName("dateOfBirth")
    public DateOfBirth dateOfBirth;
    @Expose
    @SerializedName("gender")
    public Gender gender;
    @Expose
    @SerializedName("street")
    public Street street;
    @Expose
    @SerializedName("zipcode")
    public Zipcode zipcode;
    @Expose
    @SerializedName("city")
    public City city;
    @Expose
    @SerializedName("idCardNo")
    public IDCardNo idCardNo;
    @Expose
    @SerializedName("idCardPlaceOfIssue")
    public IDCardPlaceOfIssue idCardPlaceOfIssue;
    @Expose
    @SerializedName("idCardValidUntil")
    public IDCardValidUntil idCardValidUntil;


}
