/*
 * Plays one voice clip at a time through a single static MediaPlayer shared by every caller. Each
 * playSound call resets that player, which stops any clip still playing before loading the new
 * one. pause acts only on whichever clip is playing.
 */
package com.welvonix.hookon.utils.friends;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音消息播放：同一时间只播放一条
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;

    /**
     * 播放文件路径（或URL）上的声音，播完回调listener；放不了时只打印异常
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener listener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // reset puts the player back to its idle state, which setDataSource needs, and it
            // stops the previous clip.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(listener);
            mMediaPlayer.setDataSource(filePath);
            // prepare is synchronous, so the calling thread blocks until the source is ready,
            // including while a URL loads.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停正在播放的声音
     */
    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }
}
