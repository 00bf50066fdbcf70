// Stand-in for afinal's HTTP callback (not served by Maven Central): the project's util.FinalHttp calls it.
package net.tsz.afinal.http;

/**
 * Result of one request. Callers override what they need and call super, so both are no-ops here.
 */
public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
