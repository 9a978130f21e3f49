package com.synetix.sgps.util;

/**
 * Reply to a file upload, as Gson reads it from JSON: the server's status code and message
 * ("statusCode", "statusMessage").
 */
public class Response {

    private String statusCode;
    private String statusMessage;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
