/*
 * Plays one audio file at a time through a single MediaPlayer built in onCreate. Commands come
 * either from a bound PlayerBinder or from start intents whose extras name a command, and
 * handleCommand applies each of them. Status changes flow through updateStatus or
 * notifyStatusChange to the registered PlayerListener. While status is Playing, a Timer runs
 * ProgressTask every 50 ms to push position and duration to that listener; Play replaces any
 * earlier timer, and Close and onDestroy cancel it.
 */
package com.quarania.android.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.quarania.android.player.PlayerListener.PlayerStatus;
import com.quarania.android.util.AceLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayerService extends Service implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * The names are the strings that start intents carry under the event-type extra; commandMap
	 * maps them back to constants.
	 */
	public enum PlayerCommand { // 播放命令
		Play("Play"),
		Pause("Pause"),
		Resume("Resume"),
		Replay("Replay"),
		Stop("Stop"),
		Close("Close")
		;

		private final String name;

		PlayerCommand(String name) {
			this.name = name;
		}

		public final String getName() {
			return this.name;
		}
	}

	/**
	 * Returned from onBind; sendCommand calls handleCommand directly on the caller's thread.
	 */
	final class PlayerBinder extends Binder {
		public final void sendCommand(PlayerCommand command, String filePath) {
			AudioPlayerService.this.handleCommand(command, filePath);
		}

		// The service this binder belongs to.
		final AudioPlayerService getService() {
			return AudioPlayerService.this;
		}
	}

	private final class ProgressTask extends TimerTask {
		@Override
		public final void run() {
			synchronized (this) {
				MediaPlayer player = AudioPlayerService.this.mediaPlayer;
				if (player != null) {
					// Locks the player so a position read does not interleave with the blocks in
					// Play that hold the same lock.
					synchronized (player) {
						// Ticks while paused, stopped or in error report nothing, though the timer
						// keeps firing.
						if (AudioPlayerService.this.listener != null && 
								AudioPlayerService.this.status == PlayerStatus.Playing) {
							int curTime = player.getCurrentPosition();
							int totalTime = player.getDuration();
							AudioPlayerService.this.listener.onProgress(
									curTime, totalTime);
						}
					}
				}
			}
		}
	}

	private static final String tag = AudioPlayerService.class.getSimpleName();

	PlayerListener listener;

	private MediaPlayer mediaPlayer;

	/**
	 * Also set back to Rleased by onCompletion and onDestroy.
	 */
	public PlayerStatus status = PlayerStatus.Rleased; // 默认状态是初始状态

	private PlayerBinder binder = new PlayerBinder();

	private Timer progressTimer; // 定时器

	private TimerTask progressTask;

	private final HashMap<String, PlayerCommand> commandMap = new HashMap<String, PlayerCommand>();
	{
		PlayerCommand[] commands = PlayerCommand.values();
		for (PlayerCommand cmd : commands) {
			commandMap.put(cmd.getName(), cmd);
		}
	}
	private synchronized void pausePlayback() { // 暂停
		AceLog.debug(tag, " - pause - ");
		this.mediaPlayer.pause();
		this.updateStatus(PlayerStatus.Pause);
	}

	
	// 读取命令
	private void handleCommand(PlayerCommand command, String filePath) {
		switch (command) {
		case Play: // 播放
			AceLog.debug(tag, " - play - ");
			if (this.progressTimer != null) {
				this.progressTimer.cancel(); // only one progress timer at a time
			}
			this.progressTimer = new Timer();
			this.progressTask = new ProgressTask();
			// Zero delay and a 50 ms period, so the first tick runs at once and about twenty
			// follow each second.
			this.progressTimer.schedule(this.progressTask, 0, 50);
			if (this.mediaPlayer == null) {
				throw new RuntimeException("MediaPlayer has been released.");
			}
			synchronized (this.mediaPlayer) {
				// A track still playing is stopped first and reported as Playing to Stopped, so
				// the listener sees the old track end before the new one starts.
				if (this.mediaPlayer.isPlaying()) {
					this.mediaPlayer.stop();
					this.notifyStatusChange(PlayerStatus.Playing,
							PlayerStatus.Stopped);
				}
			}

			// Reset returns the player to its idle state from any prior state, which setDataSource
			// requires.
			this.mediaPlayer.reset(); // 重置当前音频

			// Load and prepare failures are printed and set the Error status.
			try {
				this.mediaPlayer.setDataSource(filePath);
				// prepare is synchronous and blocks the calling thread until the file is ready to
				// play.
				this.mediaPlayer.prepare();
				synchronized (this.mediaPlayer) {
					AceLog.debug(tag, "- play - Duration = "
							+ this.mediaPlayer.getDuration());
					this.mediaPlayer.start(); // 开始播放
					this.updateStatus(PlayerStatus.Playing);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				this.updateStatus(PlayerStatus.Error);
			} catch (SecurityException e) {
				e.printStackTrace();
				this.updateStatus(PlayerStatus.Error);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				this.updateStatus(PlayerStatus.Error);
			} catch (IOException e) {
				e.printStackTrace();
				this.updateStatus(PlayerStatus.Error);
			}
			break;
		case Pause: // 暂停播放
			this.pausePlayback();
			break;
		case Resume: // 继续播放
			AceLog.debug(tag, " - resume - ");
			// Resume and Replay call start directly, relying on a source that an earlier Play
			// prepared.
			this.mediaPlayer.start();
			this.updateStatus(PlayerStatus.Playing);
			break;
		case Replay: // 重播
			AceLog.debug(tag, " - replay - ");
			// Seeking to 0 before start restarts the current file from its beginning.
			this.mediaPlayer.seekTo(0);
			this.mediaPlayer.start();
			this.updateStatus(PlayerStatus.Playing);
			break;
		case Stop: // 停止播放
			this.stopPlayback();
			break;
		case Close: // 关闭
			AceLog.debug(tag, " - close - ");
			// stopSelf ends a started service; bound clients keep it alive until they unbind.
			this.stopPlayback();
			if (this.progressTimer != null) {
				this.progressTimer.cancel();
			}
			this.stopSelf();
			break;
		}
	}

	// 更新播放状态
	private synchronized void updateStatus(PlayerStatus curStatus) {
		AceLog.debug(tag, " - updatePlayerStatus - mCurrentPlayerStatus = "
				+ this.status);
		AceLog.debug(tag, " - updatePlayerStatus - curStatus = "
				+ curStatus);
		if (listener != null && this.status != curStatus) {
			this.listener.onStatusChanged(this.status, curStatus);
		}
		this.status = curStatus;
	}

	/**
	 * Takes the old status from the caller rather than the field, so Play can report Playing to
	 * Stopped whatever status holds.
	 */
	private synchronized void notifyStatusChange(PlayerStatus oldStatus,
			PlayerStatus newStatus) {
		if (this.listener != null && oldStatus != newStatus) {
			this.listener.onStatusChanged(oldStatus, newStatus);
		}
		this.status = newStatus;
	}

	private synchronized void stopPlayback() {
		AceLog.debug(tag, " - stop - ");
		// A paused player skips stop() yet still ends as Stopped, reported as Pause to Stopped.
		if (this.mediaPlayer.isPlaying()) {
			this.mediaPlayer.stop();
		}
		this.updateStatus(PlayerStatus.Stopped);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		AceLog.debug(tag, " - onCompletion - ");
		// Reports progress as duration over duration, e.g. 183000/183000, so the listener shows
		// the track as finished.
		this.updateStatus(PlayerStatus.Rleased);
		int duration = this.mediaPlayer.getDuration();
		if (this.listener != null) {
			this.listener.onProgress(duration, duration);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AceLog.debug(tag, " - onCreate - ");
	
		AceLog.debug(tag, " - buildMediaPlayer - ");
		MediaPlayer player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		// Routes output to the music stream at full left and right volume.
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setVolume(1.0f, 1.0f);
		this.mediaPlayer = player;
	}

	@Override
	public void onDestroy() {
		if (this.progressTimer != null) {
			this.progressTimer.cancel();
		}
		// Resetting, releasing and clearing the field means a later Play throws instead of using a
		// freed player.
		synchronized (this.mediaPlayer) {
			if (this.mediaPlayer != null) {
				this.mediaPlayer.reset();
				this.mediaPlayer.release();
				this.mediaPlayer = null;
			}
			this.updateStatus(PlayerStatus.Rleased);
		}
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		this.updateStatus(PlayerStatus.Error);
		// Returning false makes MediaPlayer call onCompletion next, so an Error status is followed
		// by Rleased.
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart brings no intent; it and an unknown command are ignored.
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String type = extras.getString("AudioPlayerService_Event_Type");
		String filePath = extras.getString("AudioPlayerService_file_path");
		AceLog.debug(tag, " - onStartCommand - eventType = " + type
				+ ", filePath = " + filePath);
		PlayerCommand command = this.commandMap.get(type);
		if (command != null) {
			this.handleCommand(command, filePath);
		}
		// Returns the Service default start mode for both handled and ignored intents.
		return super.onStartCommand(intent, flags, startId);
	}
}
