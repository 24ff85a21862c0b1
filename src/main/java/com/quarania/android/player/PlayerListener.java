/*
 * Callbacks through which the player service reports status transitions and playback progress in
 * milliseconds.
 */
package com.quarania.android.player;

public interface PlayerListener {
	enum PlayerStatus {
		Rleased, Stopped, Playing, Pause, Error
	}
	
	void onStatusChanged(PlayerStatus oldStatus, PlayerStatus newStatus);

	void onProgress(int position, int duration); // 进度
}
