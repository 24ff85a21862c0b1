/*
 * Runs one update check off the main thread: the observer downloads and parses the response, one
 * outcome callback is chosen from the status, and any progress dialog is then dismissed on the
 * main looper. The dialog field is package-visible so DismissDialogRunnable can clear it after
 * dismissing. cancel does not interrupt the thread; it only forwards to the observer.
 */
package com.app.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;

public final class UpdateThread extends Thread {
    private Context context = null;
    AlertDialog dialog = null;
    private boolean isSilentUpdate;
    private UpdateObserver observer = null;
    private String url = null;

    public UpdateThread(Context context, UpdateObserver observer, AlertDialog dialog, String url, boolean isSilentUpdate) {
        this.context = context;
        this.observer = observer;
        this.dialog = dialog;
        this.url = url;
        this.isSilentUpdate = isSilentUpdate;
    }

    public final void cancel() {
        try {
            if (this.observer != null) {
                this.observer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        super.run();
        try {
            // The download result goes straight into parseResponse, so the status reflects both
            // fetching and parsing; for example JsonUpdateObserver yields -3 for bad JSON, which
            // falls to the default branch and onError.
            UpdateResponse parseResponse = this.observer.parseResponse(this.observer.download(this.context));
            // 0 and 1 are regular results, 3 means cancelled, anything else is an error
            switch (parseResponse.getStatus()) {
                case 0:
                case 1:
                    this.observer.showUpdate(this.context, parseResponse, this.isSilentUpdate);
                    break;
                case 3:
                    this.observer.onUpdateCanceled();
                    break;
                default:
                    this.observer.onError(this.context);
                    break;
            }
        } catch (IOException e) {
            // An exception from download, parsing or a callback also ends in onError, after which
            // execution still reaches the dialog cleanup below.
            this.observer.onError(this.context);
            e.printStackTrace();
        } catch (Exception e) {
            this.observer.onError(this.context);
            e.printStackTrace();
        }
        // Dialog work belongs on the UI thread, so dismissal is posted to the context's main
        // looper instead of being done on this thread.
        if (this.dialog != null) {
            new Handler(this.context.getMainLooper()).post(new DismissDialogRunnable(this));
        }
    }
}
