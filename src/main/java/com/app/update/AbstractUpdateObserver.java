/*
 * Base update check. download reads the whole body of the update url into memory through fetch,
 * and a subclass's parseResponse turns that text into an UpdateResponse. showUpdate then either
 * toasts that nothing is newer or posts a ShowUpdateRunnable that asks the user. Toasts and the
 * update dialog are posted to the context's main looper, so these callbacks may be called from a
 * worker thread. canceled is written by cancel() and read by download, possibly on different
 * threads.
 */
package com.app.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AbstractUpdateObserver implements UpdateObserver {
    protected final Context context;
    protected final int versionCode;
    protected final String url;
    String fileName = UpdateConfig.apkFileName;
    /**
     * Volatile because cancel() and download may run on different threads.
     */
    private volatile boolean canceled = false;

    public AbstractUpdateObserver(Context context, String versionName, int versionCode, String platform, String url, boolean isShowDialog) {
        this.context = context;
        this.versionCode = versionCode;
        this.url = url;
    }

    /** Copies the body of a GET of url into out. */
    static void fetch(String url, OutputStream out) throws IOException {
        // The connection is closed in the finally block even when the status check throws.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 fails with an IOException naming the code and the url,
            // before any byte is written to out.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1; out is left open because the caller
            // owns it.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void cancel() {
        // Does not interrupt a running fetch; it only changes what download returns once the body
        // has been read.
        canceled = true;
    }

    @Override
    public AlertDialog createDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("\u6b63\u5728\u68c0\u67e5\u65b0\u7248\u672c\u2026");
        return dialog;
    }

    /** Returns the body of the update url, or "cancel" once cancel() was called. */
    @Override
    public String download(Context context) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fetch(url, out);
        // The flag is checked only after the whole body is read; the "cancel" marker is the string
        // parseResponse tests for. The body is decoded as UTF-8.
        return canceled ? "cancel" : out.toString("UTF-8");
    }

    @Override
    public String getUpdateUrl() {
        return url;
    }

    @Override
    public void onError(Context context) {
        toast(context, "\u68c0\u67e5\u66f4\u65b0\u5931\u8d25");
    }

    @Override
    public void onUpdateCanceled() {
    }

    @Override
    public void showUpdate(Context context, UpdateResponse response, boolean isSilentUpdate) {
        // Status 1 means a newer version; every other status ends here, with a toast unless the
        // check is silent.
        if (response.getStatus() != 1) {
            if (!isSilentUpdate) {
                toast(context, "\u5df2\u662f\u6700\u65b0\u7248\u672c");
            }
            return;
        }
        // The dialog must be built on the main thread, so the work is posted there.
        new Handler(context.getMainLooper()).post(new ShowUpdateRunnable(this, context, response));
    }

    /** Fallback when no storage is ready for the APK: the browser downloads it. */
    final void downloadInBrowser(String apkUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
        // NEW_TASK is needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void toast(Context context, String text) {
        // Posting lets toast be called from any thread.
        new Handler(context.getMainLooper()).post(new UpdateToastRunnable(context, text));
    }
}
