/*
 * Runs on the main thread after showUpdate posts it. It builds an UpdateManager for the response's
 * APK url and shows a dialog with the version name in its title and the release notes as its
 * message. The positive button hands the manager to UpdateConfirmListener, and the negative button
 * only dismisses the dialog.
 */
package com.app.update;

import android.app.AlertDialog;
import android.content.Context;

final class ShowUpdateRunnable implements Runnable {
    final AbstractUpdateObserver observer;
    final Context context;
    final UpdateResponse response;

    ShowUpdateRunnable(AbstractUpdateObserver observer, Context context, UpdateResponse response) {
        this.observer = observer;
        this.context = context;
        this.response = response;
    }

    @Override
    public final void run() {
        // Each dialog gets its own ApkStorage and manager, tied to this response's url.
        UpdateManager manager = new UpdateManager(new ApkStorage(context), observer, context, response.getUrl());
        new AlertDialog.Builder(context)
                .setTitle("\u53d1\u73b0\u65b0\u7248\u672c " + response.getVersionName())
                .setMessage(response.getReleaseNotes())
                .setPositiveButton("\u66f4\u65b0", new UpdateConfirmListener(manager))
                .setNegativeButton("\u4ee5\u540e\u518d\u8bf4", null)
                .show();
    }
}
