/*
 * Handles the result of one sentence's audio download on the course contents screen. A failure
 * removes any partial file at the expected path, hides the downloading label, redraws course info
 * and shows a toast. A success saves the file path on the sentence and counts it on the activity's
 * shared index; once index reaches the sentence count, the course is saved as downloaded.
 */
package com.quarania.android.activities;

import android.view.View;
import android.widget.Toast;

import com.quarania.android.R;
import com.quarania.android.model.Sentence;
import com.quarania.android.util.AceLog;
import com.quarania.android.util.CommonUtils;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

final class AudioDownloadCallBack extends AjaxCallBack<File> {

	AudioDownloadCallBack(CourseContentsActivity activity, Sentence sentence,
			int sentenceCount, String filePath) {
		this.activity = activity;
		this.sentence = sentence;
		this.totalCount = sentenceCount;
		this.path = filePath;
	}

	@Override
	public void onFailure(Throwable error, int errorNo, String strMsg) {
		super.onFailure(error, errorNo, strMsg);
		AceLog.error(CourseContentsActivity.TAG, " - onFailure - errorNo : "
				+ errorNo + ", strMsg : " + strMsg);
		// The file is deleted only if it exists, so a failure before anything was written has
		// nothing to clean up.
		if (CommonUtils.fileExists(path)) {
			CommonUtils.deleteFile(path);
		}
		activity.downloadingLabel.setVisibility(View.GONE);
		activity.showCourseInfo();
		Toast.makeText(
				activity,
				R.string.download_audio_file_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(File file) {
		synchronized (sentence) {
			activity.index++;
			// Example: with totalCount 3, the third success moves index from 2 to 3 and sets
			// download status 1 on the course.
			if (activity.index == totalCount) {
				activity.course.setDownload_status(1);
				activity.dataManager.updateById(activity.course,
						activity.courseId);
			}
			String filePath = file.getAbsolutePath();
			AceLog.debug(CourseContentsActivity.TAG,
					" - onSuccess - filePath = " + filePath);
			sentence.setStorage_path(filePath);
			activity.dataManager.updateById(sentence,
					sentence.getId());
			activity.downloadingLabel.setVisibility(View.GONE);
			activity.showCourseInfo();
		}
	}

	final CourseContentsActivity activity;
	final String path;
	final int totalCount;
	final Sentence sentence;
}
