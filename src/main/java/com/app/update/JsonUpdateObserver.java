/*
 * Turns the raw response text of an update check into an UpdateResponse whose status UpdateThread
 * branches on, reading the version details from a JSON object.
 */
package com.app.update;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUpdateObserver extends AbstractUpdateObserver {
    public JsonUpdateObserver(Context context, String versionName, int versionCode, String platform, String url, boolean isShowDialog) {
        super(context, versionName, versionCode, platform, url, isShowDialog);
    }

    @Override
    public final UpdateResponse parseResponse(String responseStr) {
        UpdateResponse response = new UpdateResponse();
        // The literal text "cancel" is not JSON and maps to status 3, which UpdateThread routes to
        // onUpdateCanceled.
        if ("cancel".equals(responseStr)) {
            response.setStatus(3);
        } else {
            try {
                JSONObject json = new JSONObject(responseStr);
                // A missing or unreadable "update" key counts as no update, giving status 0 with
                // no other field set.
                boolean hasUpdate = json.optBoolean("update", false);
                if (hasUpdate) {
                    response.setStatus(1);
                    response.setVersionCode(json.optInt("version_code", 0));
                    response.setVersionName(json.optString("version_num", ""));
                    response.setReleaseNotes(json.optString("release_notes", ""));
                    response.setForceVersion(json.optInt("force_version", 0));
                    response.setUrl(json.optString("url", ""));
                    // Keys the server omits fall back to the defaults given here, so platform
                    // becomes 1, the numbers 0 and the strings empty.
                    response.setPlatform(json.optInt("platform", 1));
                } else {
                    response.setStatus(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // -3 marks a response that could not be parsed
                response.setStatus(-3);
            }
        }
        return response;
    }
}
