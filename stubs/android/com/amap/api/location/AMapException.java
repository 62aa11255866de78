// Stands in for the AMap location SDK's location error (com.amap.api.location): the outcome of a
// fix, error code 0 meaning success.
package com.amap.api.location;

public class AMapException extends Exception {

    private final int errorCode;

    public AMapException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
