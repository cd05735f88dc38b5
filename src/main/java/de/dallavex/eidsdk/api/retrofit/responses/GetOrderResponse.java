/*
 * Holds an order read by Gson from a JSON reply: nine string fields, a Boolean rating flag and the
 * nested customer form in data, all reached through plain getters and setters. No field has
 * @SerializedName, so each JSON key must match its Java field name exactly, and renaming a field
 * changes the key it reads.
 */
package de.dallavex.eidsdk.api.retrofit.responses;

import com.google.gson.annotations.Expose;

import de.dallavex.eidsdk.api.retrofit.responses.cutomer_data.CustomerDataResponse;

public class GetOrderResponse {


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenExpiration() {
        return tokenExpiration;
    }

    public void setTokenExpiration(String tokenExpiration) {
        this.tokenExpiration = tokenExpiration;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTanCheck() {
        return tanCheck;
    }

    public void setTanCheck(String tanCheck) {
        this.tanCheck = tanCheck;
    }

    /**
     * documents is kept as one raw String; nothing here splits or parses it.
     */
    public String getDocuments() {
        return documents;
    }

    public void setDocuments(String documents) {
        this.documents = documents;
    }


    /**
     * Null when the reply had no data key, so check it before reading any customer field.
     */
    public CustomerDataResponse getData() {
        return data;
    }

    public void setData(CustomerDataResponse data) {
        this.data = data;
    }

    /**
     * Boxed Boolean, so it is null rather than false when rateApp is absent from the JSON.
     */
    public Boolean getRateApp() {
        return rateApp;
    }

    public void setRateApp(Boolean rateApp) {
        this.rateApp = rateApp;
    }

    @Expose
    private String token;
    @Expose
    private String tokenExpiration;
    @Expose
    private String orderId;
    @Expose
    private String ref;
    @Expose
    private String customer;
    @Expose
    private String hint;
    @Expose
    private String subject;
    @Expose
    private String tanCheck;
    @Expose
    private String documents;
    @Expose
    private CustomerDataResponse data;
    @Expose
    private Boolean rateApp;
}
