/*
 * Integer codes for network quality levels, with negative values marking errors.
 */
package de.dallavex.networktest;

public interface NetworkTestResult {

    int QUALITY_LOW = 0;
    int QUALITY_MEDIUM = 1;
    int QUALITY_HIGH = 2;
    int ERROR = -1;
    int DEVICE_BUSY_ERROR = -2;

}
