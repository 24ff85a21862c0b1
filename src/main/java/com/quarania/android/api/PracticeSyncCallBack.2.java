package com.quarania.android.api;

import com.b.a.q;
import com.b.a.s;
import com.b.a.v;
import com.quarania.android.model.Practice;
import com.quarania.android.model.Sentence;
import com.quarania.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Stores practices pulled from the server, each paired with its sentence, and marks them synced.
 * There is no listener, and failures fall to the AjaxCallBack default.
 */
final class PracticeSyncCallBack extends AjaxCallBack {
    final AppDataStore api;
    final String userId;

    PracticeSyncCallBack(AppDataStore api, String userId) {
        this.api = api;
        this.userId = userId;
    }

    @Override
    public final void onSuccess(Object t) {
        ApiResult result = ApiResult.parse((String) t);
        if (result != null) {
            q data = (q) result.getData();
            if (data != null) {
                List<Integer> courses = new ArrayList<Integer>();
                for (int i = 0; i < data.a(); i++) {
                    s item = data.a(i);
                    // Null elements and those that are not a v are skipped.
                    if (item == null || !(item instanceof v))
                        continue;
                    v obj = item.h();
                    item = obj.b("ListeningPractice");
                    v jo = item
                            .h();
                    Practice practice = AppDataStore.gson.a(jo,
                            Practice.class);
                    practice.setIs_synced(1);
                    item = obj.b("ListeningContent");
                    jo = item.h();
                    Sentence sentence = AppDataStore.gson.a(jo, Sentence.class);
                    int course_id = sentence.getCourse_id();
                    // The course and the user sync are fetched once per distinct course id in this
                    // reply, not once per practice.
                    if (!courses.contains(course_id)) {
                        courses.add(course_id);
                        api.getCourse(sentence.getCourse_id());
                        api.fetchUserSync(userId);
                    }
                    // The diff compares the sentence text against the user's answer, in that
                    // order.
                    String sentence_html = CommonUtils
                            .buildDiffHtml(CommonUtils.computeDiff(
                                    sentence.getSentence_text(),
                                    practice.getUser_answer()));
                    // Course and position come from the sentence and override what the practice
                    // payload held.
                    practice.setCourse_id(sentence.getCourse_id());
                    practice.setParagraph_index(sentence.getParagraph_index());
                    practice.setContent_index(sentence.getContent_index());
                    practice.setHtml_result(sentence_html);
                    api.updateById(sentence, sentence.getId());
                    api.savePractice(practice);
                }
            }
        }
    }
}
