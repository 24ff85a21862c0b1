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
	private final boolean resume;

	public HttpHandler(HttpClient client, HttpUriRequest request, AjaxCallBack<T> callback, File target, boolean resume) {
		this.client = client;
		this.request = request;
		this.callback = callback;
		this.target = target;
		this.resume = resume;
	}

	@Override
	public void run() {
		main.post(() -> callback.onStart());
		try {
			long done = target != null && resume && target.exists() ? target.length() : 0;
			if (done > 0) request.setHeader("Range", "bytes=" + done + "-");
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (target != null && status == 416 && done > 0) {
				EntityUtils.consume(entity);
				success(target);
			} else if (status < 200 || status >= 300) {
				String reason = response.getStatusLine().getReasonPhrase();
				EntityUtils.consume(entity);
				fail(new HttpResponseException(status, reason), status, reason);
			} else if (target == null) {
				success(entity == null ? "" : EntityUtils.toString(entity, "UTF-8"));
			} else {
				success(save(entity, status == 206 ? done : 0));
			}
		} catch (Exception e) {
			fail(e, 0, e.getMessage());
		}
	}

	private File save(HttpEntity entity, final long start) throws Exception {
		final long total = entity.getContentLength() < 0 ? -1 : start + entity.getContentLength();
		InputStream in = entity.getContent();
		OutputStream out = new FileOutputStream(target, start > 0);
		try {
			byte[] buf = new byte[8192];
			long current = start, last = 0;
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				current += n;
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
