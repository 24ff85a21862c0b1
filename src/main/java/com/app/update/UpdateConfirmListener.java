/*
 * Handles the confirm button of the update dialog: when storage for the observer's file name is
 * ready it downloads the APK with an ApkDownloadTask, otherwise it hands the URL to the browser.
 */
package com.app.update;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateManager updater;

    UpdateConfirmListener(UpdateManager updateManager) {
        this.updater = updateManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.updater.storage.isReady(this.updater.observer.fileName)) {
            ApkDownloadTask task = new ApkDownloadTask(this.updater.context);
            // The task receives the storage path first and the download URL second.
            String[] params = new String[] {this.updater.storage.getPath(), this.updater.url};
            task.execute(params);
            return;
        }
        this.updater.observer.downloadInBrowser(this.updater.url);
    }
}
