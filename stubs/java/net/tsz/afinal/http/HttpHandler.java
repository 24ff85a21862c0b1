// Stand-in for the afinal library's HttpHandler: one running request (text reply, or a download to a file) reporting to its AjaxCallBack on the main looper.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class HttpHandler<T> implements Runnable {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final HttpClient client;
	private final HttpUriRequest request;
	private final AjaxCallBack<T> callback;
	private final File target;

	public HttpHandler(HttpClient client, HttpUriRequest request, AjaxCallBack<T> callback, File target) {
		this.client = client;
		this.request = request;
		this.callback = callback;
		this.target = target;
	}

	@Override
	public void run() {
		main.post(() -> callback.onStart());
		try {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (status < 200 || status >= 300) {
				String reason = response.getStatusLine().getReasonPhrase();
				EntityUtils.consume(entity);
				fail(new HttpResponseException(status, reason), status, reason);
			} else if (target == null) {
				success(entity == null ? "" : EntityUtils.toString(entity, "UTF-8"));
			} else {
				success(save(entity));
			}
		} catch (Exception e) {
			fail(e, 0, e.getMessage());
		}
	}

	private File save(HttpEntity entity) throws Exception {
		final long total = entity.getContentLength();
		InputStream in = entity.getContent();
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buf = new byte[8192];
			long current = 0, last = 0;
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				current += n;
				// Progress is posted every 200 ms whatever the callback asks; afinal reports
				// loading only when the callback turned progress on, at the rate it set.
				if (System.currentTimeMillis() - last > 200) {
					last = System.currentTimeMillis();
					loading(total, current);
				}
			}
			loading(total, current);
		} finally {
			out.close();
			in.close();
		}
		return target;
	}

	private void loading(final long total, final long current) {
		main.post(() -> callback.onLoading(total, current));
	}

	@SuppressWarnings("unchecked")
	private void success(final Object result) {
		main.post(() -> callback.onSuccess((T) result));
	}

	private void fail(final Throwable t, final int errorNo, final String msg) {
		main.post(() -> callback.onFailure(t, errorNo, msg));
	}
}
