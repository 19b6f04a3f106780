// Stands in for the image store SDK's com.upyun.api.utils.UpYunException: an upload that failed.
package com.upyun.api.utils;

public class UpYunException extends Exception {

    public UpYunException(String message) {
        super(message);
    }
}
