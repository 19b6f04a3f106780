package com.veldania.souyue.net;

import com.androidquery.callback.AjaxStatus;

/**
 * What happens on each kind of failed call, whatever handler made it.
 */
public abstract class IHttpContext {

    /**
     * Each hook is abstract, so every context has to choose what each kind of failure does, even
     * if that is nothing.
     */
    public abstract void onHttpCodeError(AjaxStatus status);

    public abstract void onJsonCodeError(HttpJsonResponse json);

    public abstract void onJsonParseError();

    public abstract void onBusinessError(String message);

    public abstract void onTokenExpired();
}
