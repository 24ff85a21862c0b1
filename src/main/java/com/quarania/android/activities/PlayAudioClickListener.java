/*
 * Plays the current sentence's audio, downloading it first if no file is present, and counts down
 * the host's remaining plays.
 */
package com.quarania.android.activities;

import android.view.View;

final class PlayAudioClickListener implements View.OnClickListener {

	PlayAudioClickListener(InputActivity parent) {
		host = parent;
	}

	@Override
	public void onClick(View v) {
		if (host.sentence != null) {
			if (!host.hasAudioFile(host.sentence)) {
				host.downloadAudio(host.sentence);
			} else {
				// Example: leftTimes 1 drops to 0, the audio plays once, then the play button
				// hides and submit shows. From 0 it drops to -1 and nothing plays.
				host.leftTimes--;
				if(host.leftTimes >= 0) {
					host.updatePlayButtonText();
					// load audioPath from sentence object
					String audioPath = host.sentence.getStorage_path();
					if(audioPath != null && !audioPath.isEmpty()){
						host.play(audioPath);
					}
				}
				if(host.leftTimes <= 0){
					host.playButton.setVisibility(View.GONE);
					host.submitButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	final InputActivity host;

}
