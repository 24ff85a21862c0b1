package com.quarania.android.api;

import com.google.gson.JsonArray;
import com.quarania.android.model.Score;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Marks local scores as synced. Element 0 of the reply lists course ids and element 1 the matching
 * practice indexes, paired by index.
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
                JsonArray courseIds = jsonArray.get(0)
                        .getAsJsonArray();
                JsonArray practiceIndexes = jsonArray.get(1)
                        .getAsJsonArray();
                // The loop runs to the length of the course list and reads the index list at the
                // same index. Scores not found locally are skipped.
                for (int i = 0, len = courseIds.size(); i < len; i++) {
                    int course_id = courseIds.get(i).getAsInt();
                    int practice_index = practiceIndexes.get(i).getAsInt();
                    Score score = AppDataStore.getScore(course_id, practice_index);
                    if (score != null) {
                        score.setIs_synched(1); // synced
                        AppDataStore.saveScore(score);
                    }
                }

            }
        }
    }
}
