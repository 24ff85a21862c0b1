package com.quarania.android.api;

import com.b.a.q;
import com.b.a.s;
import com.b.a.v;
import com.quarania.android.model.Score;
import com.quarania.android.util.AceLog;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Saves each returned score marked as synced. Elements that are not a v are skipped.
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
            q data = (q) result.getData();
            if (data != null) {
                for (int i = 0; i < data.a(); i++) {
                    s item = data.a(i);
                    if (item instanceof v) {
                        v obj = item.h();
                        item = obj.b("ListeningScore");
                        Score score = AppDataStore.gson.a(item, Score.class);
                        score.setIs_synched(1);
                        // Scores from the server are stored with complete_level set to 100,
                        // whatever the payload held.
                        score.setComplete_level(100);
                        AppDataStore.saveScore(score);
                    }
                }
            }
        }
    }
}
