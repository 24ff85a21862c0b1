/*
 * Lets an activity drive the audio player service. onStart binds to AudioPlayerService,
 * PlayerConnection then stores the service's binder in the binder field and registers the activity
 * as its listener, and onStop unbinds. play, stop and close forward commands through that binder
 * and do nothing while no binder is set, such as before the connection arrives or after it drops.
 */
package com.quarania.android.player;

import android.content.Intent;
import android.content.ServiceConnection;

import com.quarania.android.activities.AbstractCustomActivity;

public abstract class AbstractPlayerActivity extends
		AbstractCustomActivity implements PlayerListener {
	AudioPlayerService.PlayerBinder binder; // 连接

	private ServiceConnection connection = new PlayerConnection(this); // 服务连接

	// Audio Player Service modes of operation.

	public final void play(String filePath) { // 播放
		if (this.binder != null) {
			this.binder.sendCommand(AudioPlayerService.PlayerCommand.Play,
					filePath);
		}
	}

	public final void stop() { // 停止
		if (this.binder != null) {
			this.binder.sendCommand(AudioPlayerService.PlayerCommand.Stop, null);
		}
	}

	protected final void close() { // 关闭
		if (this.binder != null) {
			this.binder.sendCommand(AudioPlayerService.PlayerCommand.Close,
					null);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		Intent intent = new Intent(this, AudioPlayerService.class);
		// BIND_AUTO_CREATE creates the service if it is not already running, so the binder arrives
		// asynchronously after this call returns.
		bindService(intent, this.connection, BIND_AUTO_CREATE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		unbindService(this.connection);
	}
}
