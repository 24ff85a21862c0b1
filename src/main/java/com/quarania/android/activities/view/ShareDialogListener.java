/*
 * Handles the dialog's view button. If the score passed in is still unsynced, it starts an upload
 * of the user's scores, and then it opens the result screen for the course. The score is the one
 * captured when redo was clicked and is not read again here.
 */
package com.quarania.android.activities.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.quarania.android.XiaobaiEduApplication;
import com.quarania.android.activities.ShareResultActivity;
import com.quarania.android.model.Course;
import com.quarania.android.model.Score;

final class ShareDialogListener implements DialogInterface.OnClickListener {
        final RedoClickListener owner;

        final Score score;
        final Course course;

        ShareDialogListener(RedoClickListener owner, Score score, Course course) {
            this.owner = owner;
            this.score = score;
            this.course = course;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (score.getIs_synched() == 0) {
                // The cast throws if the application is not this app class.
                String storage = ((XiaobaiEduApplication) owner.adapter.context.getApplicationContext()).getUserStorage();
                owner.adapter.dataManager.uploadScores(storage);
            }
            Intent intent = new Intent(owner.adapter.context, ShareResultActivity.class);
            intent.putExtra("com.quarania.androidID", course.getId());
            // The new-task flag is set here as in openCourseContents.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.adapter.context.startActivity(intent);
        }
        
    }
