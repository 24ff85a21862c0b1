/*
 * Handles a redo click. It finds the course from the tag position, looks up the score of the
 * course's highest practice index, and shows a confirm dialog. The positive button starts a new
 * practice and the negative button opens the result screen. The index and score are read once here
 * and handed to both dialog handlers, so both use the values from the moment of the click.
 */
package com.quarania.android.activities.view;

import android.app.AlertDialog;
import android.view.View;

import com.quarania.android.R;
import com.quarania.android.model.Course;
import com.quarania.android.model.Score;

final class RedoClickListener implements View.OnClickListener {

    final CourseListAdapter adapter;

    RedoClickListener(CourseListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        int position = (Integer) v.getTag();
        final Course course = adapter.courses.get(position);
        int courseId = course.getId();
        // This is the same lookup getView uses, so it finds the score that made the redo button
        // visible.
        int practiceIndex = adapter.dataManager.getMaxPracticeIndex(courseId);
        Score maxScore = adapter.dataManager.getScore(courseId, practiceIndex);
        // While the latest score is unsynced, the course's practices are fetched. The dialog opens right
        // away without waiting; the fetch result arrives later as a toast.
        if (maxScore.getIs_synched() == 0) {
            String storage = adapter.app.getUserStorage();
            adapter.dataManager.uploadPracticesFor(storage, String.valueOf(course.getId()), new RedoCallback(this));
        }

        String title = adapter.context.getString(R.string.dialog_redo_confirm_title);
        String message = adapter.context.getString(R.string.dialog_redo_confirm_message);
        new AlertDialog.Builder(adapter.context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                        R.string.dialog_redo_confirm_btn_ok,
                        new RedoConfirmListener(this, practiceIndex, courseId, course))
                .setNegativeButton(
                        R.string.dialog_redo_confirm_btn_view,
                        new ShareDialogListener(this, maxScore, course))
                .create()
                .show();
    }
}
