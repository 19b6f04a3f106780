// Stand-in for the HTTP library's callback: FinalHttp calls these on the main thread.
package net.tsz.afinal.http;

/**
 * Unlike afinal's AjaxCallBack, there is no onStart and no progress(...) switch, so onLoading
 * always fires.
 */
public abstract class AjaxCallBack<T> {

    /** Bytes received so far of count; count is -1 when the server gave no length. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status of a refused request, 0 when the request itself failed. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
