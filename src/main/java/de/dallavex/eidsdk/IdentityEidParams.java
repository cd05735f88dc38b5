/*
 * Plain holder with a private constructor, so instances come only from Builder; each getter
 * returns its field as the builder left it, null or false for a setter never called.
 */
package de.dallavex.eidsdk;

import de.dallavex.eidsdk.api.ProcedureType;

/**
 * The order's data that the eID flow needs; built with {@link Builder} and handed to
 * EidSdk.setIdentityEidParams before startSdk.
 */
public class IdentityEidParams {

    private String orderId;
    private boolean verifyMobileNumber;
    private String mobileNumber;
    private String purpose;
    private ProcedureType eidMode;

    private IdentityEidParams() {
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isVerifyMobileNumber() {
        return verifyMobileNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPurpose() {
        return purpose;
    }

    public ProcedureType getEidMode() {
        return eidMode;
    }

    public static class Builder {
        /**
         * One instance per builder; the setters write straight into it, and no field is validated
         * or required.
         */
        private final IdentityEidParams params = new IdentityEidParams();

        public Builder setOrderId(String orderId) {
            params.orderId = orderId;
            return this;
        }

        public Builder verifyMobileNumber(boolean verifyMobileNumber) {
            params.verifyMobileNumber = verifyMobileNumber;
            return this;
        }

        public Builder setMobileNumberForVerification(String mobileNumber) {
            params.mobileNumber = mobileNumber;
            return this;
        }

        public Builder setPurpose(String purpose) {
            params.purpose = purpose;
            return this;
        }

        public Builder setEidMode(ProcedureType eidMode) {
            params.eidMode = eidMode;
            return this;
        }

        /**
         * Hands back the builder's own instance, not a copy: setters called after build still
         * change it, and a second build returns the same object.
         */
        public IdentityEidParams build() {
            return params;
        }
    }
}
