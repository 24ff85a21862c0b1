/*
 * Callbacks an UpdateThread drives in order: download fetches the response text, parseResponse
 * turns it into a status, and that status picks showUpdate, onUpdateCanceled or onError.
 */
package com.app.update;

import android.app.AlertDialog;
import android.content.Context;

import java.io.IOException;

public interface UpdateObserver {
    void cancel();

    AlertDialog createDialog(Context context);

    String download(Context context) throws IOException;

    String getUpdateUrl();

    void onError(Context context);

    void onUpdateCanceled();

    UpdateResponse parseResponse(String response);

    void showUpdate(Context context, UpdateResponse updateResponse, boolean isSilentUpdate);
}
