/*
 * isReady must return true before getPath is used; until then getPath returns null.
 */
package com.app.update;

import android.content.Context;

import java.io.File;

/** Where the downloaded APK goes: the app's external files directory. */
final class ApkStorage {
    private final Context context;
    private String path;

    ApkStorage(Context context) {
        this.context = context;
    }

    final boolean isReady(String fileName) {
        File dir = context.getExternalFilesDir(null);
        // External storage may be unavailable, in which case the directory is null, or the
        // directory may be missing and impossible to create.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            return false;
        }
        path = new File(dir, fileName).getPath();
        return true;
    }

    final String getPath() {
        return path;
    }
}
