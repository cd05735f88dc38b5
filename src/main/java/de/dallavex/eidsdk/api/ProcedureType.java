package de.dallavex.eidsdk.api;

/**
 * Represent an eID procedure type
 */
public enum ProcedureType {
    /**
     * The argument is not stored, so name() and toString() return the upper-case constant name.
     */
    CAN("can"),
    PIN("pin");

    ProcedureType(String value) {
    }
}
