/*
 * Runs when a redo is confirmed. It saves a fresh score for the course at the next practice index,
 * then opens the course contents. Example: a highest index of 2 gives a new score at index 3, with
 * score 0, complete level 0, unsynced, and stamped with the current time.
 */
package com.quarania.android.activities.view;

import android.content.DialogInterface;

import com.quarania.android.model.Course;
import com.quarania.android.model.Score;
import com.quarania.android.util.CommonUtils;

final class RedoConfirmListener implements DialogInterface.OnClickListener {

        final RedoClickListener owner;

        final int practiceIndex;

        final int courseId;

        final Course course;

        RedoConfirmListener(RedoClickListener owner, int practiceIndex, int courseId, Course course) {
            this.owner = owner;
            this.practiceIndex = practiceIndex;
            this.courseId = courseId;
            this.course = course;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {

            // save a new score object to the database
            Score score = new Score();
            score.setScore(0);
            score.setPractice_index(practiceIndex + 1);
            score.setComplete_level(0);
            score.setIs_synched(0);
            score.setCourse_id(courseId);
            score.setModified(CommonUtils.getNowString());

            // The new score is saved before the contents screen is started.
            owner.adapter.dataManager.saveScore(score);

            // start practicing
            CourseListAdapter.openCourseContents(owner.adapter, course);
        }
    }
