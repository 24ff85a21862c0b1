// Stand-in for the afinal library's AjaxCallBack: the request callbacks, run on the main looper; T is the result (body text, or the downloaded File).
package net.tsz.afinal.http;

public class AjaxCallBack<T> {
	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
