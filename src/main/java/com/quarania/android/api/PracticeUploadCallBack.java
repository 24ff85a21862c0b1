/*
 * Processes the server's reply to a practice upload. Each element pairs a ListeningPractice with
 * its ListeningContent sentence. The practice is marked synced and given the sentence's course,
 * paragraph and content indexes, plus a diff HTML of the sentence text against the user's answer.
 * Both the practice and the sentence are then stored through AppDataStore. Each course id seen for
 * the first time also triggers a course request and a user sync, and the listener is called with
 * no arguments after the loop.
 */
package com.quarania.android.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.model.Practice;
import com.quarania.android.model.Sentence;
import com.quarania.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Handles an upload reply like RefreshDataCallBack, then tells the listener. Failures pass the
 * Throwable and error details through unchanged.
 */
final class PracticeUploadCallBack extends AjaxCallBack {
    final AppDataStore api;
    final UiUpdateCallback listener;
    final String userId;

    PracticeUploadCallBack(AppDataStore api, String userId, UiUpdateCallback listener) {
        this.api = api;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Throwable t, int errorNo, String strMsg) {
        if(listener != null){
            listener.updateUi(t, errorNo, strMsg);
        }
    }

    @Override
    public final void onSuccess(Object t) {
        ApiResult result = ApiResult.parse((String) t);

        if (result != null) {
            // ApiResult keeps data only for code 200, so any other reply leaves data null. The
            // cast still passes, and the null check below skips all storing and the listener call.
            JsonArray data = (JsonArray) result
                    .getData();
            if (data != null) {
                List<Integer> courses = new ArrayList<Integer>();
                for (int i = 0; i < data.size(); i++) {
                    JsonElement item = data.get(i);
                    // Null elements and those that are not a JsonObject are skipped.
                    if (item == null || !(item instanceof JsonObject))
                        continue;
                    JsonObject obj = item.getAsJsonObject();
                    item = obj.get("ListeningPractice");
                    JsonObject jo = item
                            .getAsJsonObject();
                    Practice practice = AppDataStore.gson.fromJson(jo,
                            Practice.class);
                    // Set to 1 because this record came back in the server's reply.
                    practice.setIs_synced(1);

                    item = obj.get("ListeningContent");
                    jo = item.getAsJsonObject();
                    Sentence sentence = AppDataStore.gson.fromJson(
                            jo, Sentence.class);
                    int course_id = sentence.getCourse_id();
                    // Course ids seen so far are tracked so that getCourse and fetchUserSync run
                    // once per distinct course. For course ids 3, 3, 5 the pair runs for 3 and for
                    // 5, twice in all.
                    if (!courses.contains(course_id)) {
                        courses.add(course_id);
                        api.getCourse(sentence.getCourse_id());
                        api.fetchUserSync(userId);
                    }

                    // Compares the sentence text with the user's answer through CommonUtils; the
                    // HTML built from that diff is kept on the practice as html_result.
                    String sentence_html = CommonUtils
                            .buildDiffHtml(CommonUtils.computeDiff(
                                    sentence.getSentence_text(),
                                    practice.getUser_answer()));
                    practice.setCourse_id(sentence.getCourse_id());
                    practice.setParagraph_index(sentence.getParagraph_index());
                    practice.setContent_index(sentence.getContent_index());
                    practice.setHtml_result(sentence_html);
                    // The sentence is saved before the practice that was filled from it.
                    api.storeSentence(sentence);
                    api.savePractice(practice);
                }
                if (listener != null) {
                    listener.updateUi();
                }
            }
        }

    }

}
