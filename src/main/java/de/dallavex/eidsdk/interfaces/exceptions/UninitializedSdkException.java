/*
 * Unchecked exception that always carries the fixed message "Uninitialized eidSdk".
 */
package de.dallavex.eidsdk.interfaces.exceptions;

public class UninitializedSdkException extends RuntimeException{
    public UninitializedSdkException() {
        super("Uninitialized eidSdk");
    }
}
