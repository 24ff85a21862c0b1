package com.quarania.android.api;

import com.b.a.q;
import com.b.a.s;
import com.b.a.v;
import com.quarania.android.activities.view.UiUpdateCallback;
import com.quarania.android.model.Course;
import com.quarania.android.util.AceLog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * The listener receives the values returned by AppDataStore.updateCourse, not the freshly parsed
 * courses.
 */
final class CoursesCallBack extends AjaxCallBack {
    final AppDataStore api;
    final UiUpdateCallback listener;

    CoursesCallBack(AppDataStore api, UiUpdateCallback listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object t) {
        String jsonResult = (String) t;
        AceLog.debug(AppDataStore.TAG, " - getCourses - jsonResult = " + jsonResult);
        ApiResult result = ApiResult.parse(jsonResult);
        if (result != null) {
            s data = result.getData();
            List<Course> list = new ArrayList<Course>();
            // Data that is not a q yields an empty list, which the listener still receives.
            if (data != null && data instanceof q) {
                q jsonArray = (q) data;
                for (int i = 0, len = jsonArray.a(); i < len; i++) {
                    v obj = jsonArray.a(i).h();
                    // Each element wraps its course under the ListeningCourse key.
                    s item = obj.b("ListeningCourse");
                    Course course = AppDataStore.gson.a(item, Course.class);
                    list.add(AppDataStore.updateCourse(course));
                }
            }
            if (listener != null) {
                listener.updateUi(list);
            }
        }
    }
}
