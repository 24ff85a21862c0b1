package com.quarania.android.api;

import com.google.gson.JsonArray;
import com.quarania.android.model.Score;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Marks local scores as synced. Element 0 of the reply lists user guids and element 1 the matching
 * course guids, paired by index.
 */
final class ScoreSyncCallBack extends AjaxCallBack {
    final AppDataStore api;

    ScoreSyncCallBack(AppDataStore api) {
        this.api = api;
    }

    @Override
    public final void onSuccess(Object t) {
        ApiResult result = ApiResult.parse((String) t);
        if (result != null) {
            JsonArray jsonArray = (JsonArray) result
                    .getData();
            if (jsonArray != null) {
                JsonArray userGUIds = jsonArray.get(0)
                        .getAsJsonArray();
                JsonArray courseGUIds = jsonArray.get(1)
                        .getAsJsonArray();
                // The loop runs to the length of the user list and reads the course list at the
                // same index. Scores not found locally are skipped.
                for (int i = 0, len = userGUIds.size(); i < len; i++) {
                    int user_guid = userGUIds.get(i).getAsInt();
                    int course_guid = courseGUIds.get(i).getAsInt();
                    Score score = AppDataStore.getScore(user_guid, course_guid);
                    if (score != null) {
                        score.setIs_synched(1); // synced
                        AppDataStore.saveScore(score);
                    }
                }

            }
        }
    }
}
