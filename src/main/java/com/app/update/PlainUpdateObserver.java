/*
 * Turns the server's reply into an UpdateResponse. The "cancel" marker from download gives status
 * 3, a body that is not JSON gives -3, and otherwise the status is 1 if the server's version_code
 * is greater than the installed one and 0 if not.
 */
package com.app.update;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Decides by comparing the server's version_code with the installed one. */
public final class PlainUpdateObserver extends AbstractUpdateObserver {
    public PlainUpdateObserver(Context context, String versionName, int versionCode, String platform, String url, boolean isShowDialog) {
        super(context, versionName, versionCode, platform, url, isShowDialog);
    }

    @Override
    public final UpdateResponse parseResponse(String responseStr) {
        UpdateResponse response = new UpdateResponse();
        if ("cancel".equals(responseStr)) {
            response.setStatus(3);
            return response;
        }
        try {
            JSONObject json = new JSONObject(responseStr);
            // A missing version_code counts as 0. For example, server 12 against installed 11
            // gives status 1, while 11 against 11 gives 0.
            int code = json.optInt("version_code", 0);
            response.setStatus(code > versionCode ? 1 : 0);
            response.setVersionCode(code);
            response.setVersionName(json.optString("version_num", ""));
            response.setReleaseNotes(json.optString("release_notes", ""));
            response.setForceVersion(json.optInt("force_version", 0));
            response.setUrl(json.optString("url", ""));
            // A missing platform defaults to 1; the other missing fields become 0 or an empty
            // string.
            response.setPlatform(json.optInt("platform", 1));
        } catch (JSONException e) {
            e.printStackTrace();
            response.setStatus(-3);
        }
        return response;
    }
}
