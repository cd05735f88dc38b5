/*
 * Maps a JSON reply with the lower-case keys hasMail, longcode and orderid onto an email flag, a
 * long code and an order id.
 */
package de.dallavex.eidsdk.api.retrofit.responses;

import com.google.gson.annotations.SerializedName;

public class OrderIdWithCredsResponse {

    public boolean isHasEmail() {
        return hasEmail;
    }

    public void setHasEmail(boolean hasEmail) {
        this.hasEmail = hasEmail;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Primitive boolean, so a missing hasMail key leaves it false rather than null.
     */
    @SerializedName("hasMail")
    private boolean hasEmail;
    @SerializedName("longcode")
    private String longCode;
    @SerializedName("orderid")
    private String orderId;

    public String getLongCode() {
        return longCode;
    }

    public void setLongCode(String longCode) {
        this.longCode = longCode;
    }

}
