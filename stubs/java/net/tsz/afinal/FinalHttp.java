// Stand-in for the afinal library's FinalHttp: asynchronous HTTP on httpclient's DefaultHttpClient (which keeps the cookies), results on the main looper.
package net.tsz.afinal;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;

@SuppressWarnings("deprecation")
public class FinalHttp {
	/**
	 * Unlike afinal's fixed pool of three threads, this cached pool starts a new thread for each
	 * request that finds no idle one.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});
	private final DefaultHttpClient httpClient;
	private final Map<String, String> headers = new HashMap<String, String>();

	/**
	 * Unlike afinal, no retry handler or gzip handling is set up here, so a failed request is not
	 * retried.
	 */
	public FinalHttp() {
		PoolingClientConnectionManager connections = new PoolingClientConnectionManager();
		connections.setDefaultMaxPerRoute(10);
		httpClient = new DefaultHttpClient(connections);
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/** Sets a header sent with every later request (a later value for the same name replaces it). */
	public synchronized void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		send(new HttpGet(url), callBack, null);
	}

	public void post(String url, HttpEntity entity, String contentType, AjaxCallBack<? extends Object> callBack) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		if (contentType != null) post.setHeader("Content-Type", contentType);
		send(post, callBack, null);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		HttpPost post = new HttpPost(url);
		post.setEntity(params.getEntity());
		send(post, callBack, null);
	}

	/** Downloads url into the file target, from its start: isResume is not taken up. */
	public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
		return send(new HttpGet(url), callBack, new File(target));
	}

	private synchronized <T> HttpHandler<T> send(HttpRequestBase request, AjaxCallBack<T> callBack, File target) {
		for (Map.Entry<String, String> h : headers.entrySet()) {
			if (!request.containsHeader(h.getKey())) {
				request.setHeader(h.getKey(), h.getValue());
			}
		}
		HttpHandler<T> handler = new HttpHandler<T>(httpClient, request, callBack, target);
		executor.execute(handler);
		return handler;
	}
}
