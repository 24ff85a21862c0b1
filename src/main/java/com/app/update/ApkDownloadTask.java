/*
 * Downloads the APK on AsyncTask's background thread, from the url in params[1] into the path in
 * params[0]. It then returns to the UI thread, where the file goes to the installer or a failure
 * toast is shown.
 */
package com.app.update;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** params: target path, APK url; installs the file when done. */
final class ApkDownloadTask extends AsyncTask<String, Integer, File> {
    private final Context context;

    ApkDownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected final File doInBackground(String... params) {
        File file = new File(params[0]);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                AbstractUpdateObserver.fetch(params[1], out);
            } finally {
                // The stream is closed even when fetch throws.
                out.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // A partial file is removed, and null tells onPostExecute that the download failed.
            file.delete();
            return null;
        }
    }

    @Override
    protected final void onPostExecute(File file) {
        if (file != null) {
            UpdateUtils.installApk(context, file);
        } else {
            Toast.makeText(context, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
        }
    }
}
