package com.veldania.souyue.net;

import com.androidquery.callback.AjaxStatus;

/**
 * A callback handler that wants to hear of failed calls; methodName is the call's flag name.
 */
public interface IHttpListener {

    /**
     * status carries the HTTP code and message of the call that failed.
     */
    void onHttpError(String methodName, AjaxStatus status);
}
