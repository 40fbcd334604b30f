/*
 * Stand-in for the afinal library's AjaxCallBack: the callback FinalHttp calls on the main
 * thread (onStart before the request, then onSuccess with the body or onFailure). All methods
 * are concrete no-ops for callers to override.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
