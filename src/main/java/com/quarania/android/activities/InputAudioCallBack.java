/*
 * Handles the audio download started from the input screen. A failure shows a toast, resets the
 * play button to its download label and re-enables submit. A success saves the file's absolute
 * path on the sentence, refreshes the play button text and re-enables submit.
 */
package com.quarania.android.activities;

import android.widget.Toast;

import com.quarania.android.R;
import com.quarania.android.model.Sentence;
import com.quarania.android.util.AceLog;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

final class InputAudioCallBack extends AjaxCallBack<File> {

	InputAudioCallBack(InputActivity parent, Sentence currentSentence) {
		activity = parent;
		sentence = currentSentence;
	}

	@Override
	public void onFailure(Throwable error, int errorNo, String strMsg) {
		Toast.makeText(
				activity,
				R.string.download_audio_file_failed, Toast.LENGTH_LONG).show();
		activity.playButton.setText(R.string.download_audio_file);
		activity.submitButton.setEnabled(true);
	}

	@Override
	public void onSuccess(File file) {
		String filePath = file.getAbsolutePath();
		AceLog.debug(InputActivity.TAG, " - onSuccess - filePath = " + filePath);
		// PlayAudioClickListener later reads this path through getStorage_path to play the file.
		sentence.setStorage_path(filePath);
		activity.dataManager.updateById(sentence,
				sentence.getId());
		activity.updatePlayButtonText();
		activity.submitButton.setEnabled(true);
	}
	
	final InputActivity activity;
	final Sentence sentence;

}
