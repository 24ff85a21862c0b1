package com.quarania.android.api;

import com.b.a.q;
import com.b.a.s;
import com.b.a.v;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.model.Practice;
import com.quarania.android.model.Sentence;
import com.quarania.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Handles an upload reply like PracticeSyncCallBack, then tells the listener. Failures pass the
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
            q data = (q) result
                    .getData();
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
                    // Practices returned by the server are stored as synced.
                    practice.setIs_synced(1);

                    item = obj.b("ListeningContent");
                    jo = item.h();
                    Sentence sentence = AppDataStore.gson.a(
                            jo, Sentence.class);
                    int course_id = sentence.getCourse_id();
                    // One course fetch and one user sync per distinct course id in this reply.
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
                    // Course and position are copied from the sentence, overriding the practice
                    // payload.
                    practice.setCourse_id(sentence.getCourse_id());
                    practice.setParagraph_index(sentence.getParagraph_index());
                    practice.setContent_index(sentence.getContent_index());
                    practice.setHtml_result(sentence_html);
                    api.updateById(sentence, sentence.getId());
                    api.savePractice(practice);
                }
                // The listener is told whenever data is not null, even if every element was
                // skipped.
                if (listener != null) {
                    listener.updateUi();
                }
            }
        }

    }

}
