package com.ralvalix.hugong.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

/**
 * 播放系统默认通知提示音
 */
public class SoundPlayer {
	private Context context;

	public SoundPlayer(Context context) {
		this.context = context;
	}

	public void play() {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
		}
	}
}
