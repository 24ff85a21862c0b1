/*
 * Pulls scores from the server and saves each one locally through AppDataStore.saveScore. No
 * listener or caller is notified.
 */
package com.quarania.android.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarania.android.model.Score;
import com.quarania.android.util.AceLog;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Saves each returned score marked as synced. Elements that are not a JsonObject are skipped.
 */
final class UsersScoreCallBack extends AjaxCallBack {
    final AppDataStore api;

    UsersScoreCallBack(AppDataStore api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(Object t) {
        String jsonResult = (String) t;
        AceLog.debug(AppDataStore.TAG, " - syncUsersScore - jsonResult=" + jsonResult);
        ApiResult result = ApiResult.parse(jsonResult);
        if (result != null) {
            // Data is null for any code other than 200, so the cast passes and nothing is saved.
            JsonArray data = (JsonArray) result.getData();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    JsonElement item = data.get(i);
                    if (item instanceof JsonObject) {
                        JsonObject obj = item.getAsJsonObject();
                        item = obj.get("ListeningScore");
                        // Each score object sits under the ListeningScore key.
                        Score score = AppDataStore.gson.fromJson(item, Score.class);
                        // Both fields are overwritten whatever the server sent: synced is set to 1
                        // and the completion level to 100.
                        score.setIs_synched(1);
                        score.setComplete_level(100);
                        AppDataStore.saveScore(score);
                    }
                }
            }
        }
    }
}
