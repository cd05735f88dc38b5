/*
 * Gson model for the body of the customer-data PUT call. It nests the customer fields two levels
 * deep, under identification and then client_supplied_customer_data, and @SerializedName maps each
 * Java field to a snake_case JSON key.
 */
package de.dallavex.ocr.bussinesslogic;

import com.google.gson.annotations.SerializedName;

public class CustomerDataRequest {
  @SerializedName("identification")
  public Identification identification;

  /**
   * Wraps the identification object, which Gson emits under the top-level key identification.
   */
  public CustomerDataRequest(Identification identification) {
    this.identification = identification;
  }

  public static class Identification {
    /**
     * Serialized under the key client_supplied_customer_data inside the identification object.
     */
    @SerializedName("client_supplied_customer_data")
    public ClientSuppliedCustomerData clientSuppliedCustomerData;

    public Identification(ClientSuppliedCustomerData clientSuppliedCustomerData) {
      this.clientSuppliedCustomerData = clientSuppliedCustomerData;
    }

    /**
     * Flat set of customer fields, all plain strings, so dates, codes and gender travel in
     * whatever text form the caller sets.
     */
    public static class ClientSuppliedCustomerData {
      @SerializedName("mobile_phone")
      public String mobilePhone;

      @SerializedName("first_name")
      public String firstName;

      @SerializedName("surname")
      public String surname;

      @SerializedName("place_of_birth")
      public String placeOfBirth;

      @SerializedName("nationality")
      public String nationality;

      @SerializedName("address")
      public String address;

      @SerializedName("city")
      public String city;

      @SerializedName("postal_code")
      public String postalCode;

      @SerializedName("gender")
      public String gender;

      @SerializedName("expiry_date")
      public String expiryDate;

      @SerializedName("serial_number")
      public String serialNumber;

      @SerializedName("authority")
      public String authority;

      @SerializedName("issued_at")
      public String issuedAt;

      @SerializedName("pseudonym")
      public String pseudonym;

      @SerializedName("title")
      public String title;

      @SerializedName("country")
      public String country;

      @Override
      public String toString() {
        // Puts each field on its own line, labelled with its JSON key, and prints null for any
        // unset field; the result starts with a line break, so it reads well when appended after a
        // label.
        return "\nmobile_phone: " + mobilePhone +
                "\nfirst_name: " + firstName +
                "\nsurname: " + surname +
                "\nplace_of_birth: " + placeOfBirth +
                "\nnationality: " + nationality +
                "\naddress: " + address +
                "\ncity: " + city +
                "\npostal_code: " + postalCode +
                "\ngender: " + gender +
                "\nexpiry_date: " + expiryDate +
                "\nserial_number: " + serialNumber +
                "\nauthority: " + authority +
                "\nissued_at: " + issuedAt +
                "\npseudonym: " + pseudonym +
                "\ntitle: " + title +
                "\ncountry: " + country;
      }
    }
  }
}
