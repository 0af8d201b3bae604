/*
 * Stand-in for the Agora voice SDK (not served by any registry): the voice engine, with the
 * methods AgoraManager calls. There is no server and no network. Joining a channel always
 * succeeds, nobody else is heard, and the only speaker reported is the local user, whose volume is
 * read from the microphone. Events reach the handler on the engine's own thread, as in the SDK.
 * Audio mixing plays a local file with MediaPlayer.
 */
package io.agora.rtc;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RtcEngine {
    private static final int SAMPLE_RATE = 8000;

    private final IRtcEngineEventHandler mHandler;
    private final Timer mWorker = new Timer("RtcEngine", true); // the engine thread, on real time

    // The fields below are used on the engine thread only.
    private String mChannel;
    private int mVolumeInterval;
    private TimerTask mVolumeTask;
    private AudioRecord mRecorder;
    private short[] mSamples;

    private volatile boolean mMuted;
    private MediaPlayer mMixingPlayer;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        return new RtcEngine(handler);
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public boolean enableHighPerfWifiMode(boolean enable) {
        return true;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    /**
     * Joins the channel and reports onJoinChannelSuccess(channel, uid, elapsed ms) from the engine
     * thread. The token and the extra info are not used.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, final int optionalUid) {
        final long start = SystemClock.elapsedRealtime();
        mWorker.schedule(new TimerTask() {
            @Override
            public void run() {
                mChannel = channelName;
                startVolumeIndication();
                mHandler.onJoinChannelSuccess(channelName, optionalUid, (int) (SystemClock.elapsedRealtime() - start));
            }
        }, 0);
        return 0;
    }

    /**
     * Leaves the channel and reports onLeaveChannel. Outside a channel it does nothing.
     */
    public int leaveChannel() {
        mWorker.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mChannel == null) {
                    return;
                }
                mChannel = null;
                stopVolumeIndication();
                mHandler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            }
        }, 0);
        return 0;
    }

    /**
     * While in a channel, reports the local user's volume every interval ms (interval <= 0 turns
     * the reports off). The smoothing length is not used.
     */
    public int enableAudioVolumeIndication(final int interval, int smooth) {
        mWorker.schedule(new TimerTask() {
            @Override
            public void run() {
                mVolumeInterval = interval;
                if (mChannel != null) {
                    startVolumeIndication();
                }
            }
        }, 0);
        return 0;
    }

    /**
     * A muted local user is reported with volume 0.
     */
    public int muteLocalAudioStream(boolean muted) {
        mMuted = muted;
        return 0;
    }

    /**
     * Plays a local file, replacing any mixing already playing. cycle -1 loops until
     * stopAudioMixing; any other value plays the file once. Returns -1 when the file does not exist
     * or cannot be played.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        stopAudioMixing();
        if (!new File(filePath).exists()) {
            return -1;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(filePath);
            player.prepare();
        } catch (IOException e) {
            player.release();
            return -1;
        }
        player.setLooping(cycle == -1);
        player.start();
        mMixingPlayer = player;
        return 0;
    }

    /**
     * Duration in ms of the file last started, or -1 when none is playing.
     */
    public int getAudioMixingDuration() {
        if (mMixingPlayer == null) {
            return -1;
        }
        return mMixingPlayer.getDuration();
    }

    public int stopAudioMixing() {
        if (mMixingPlayer != null) {
            mMixingPlayer.release();
            mMixingPlayer = null;
        }
        return 0;
    }

    private void startVolumeIndication() {
        if (mVolumeTask != null) {
            mVolumeTask.cancel();
        }
        if (mVolumeInterval > 0) {
            mVolumeTask = new TimerTask() {
                @Override
                public void run() {
                    reportVolume();
                }
            };
            mWorker.schedule(mVolumeTask, mVolumeInterval, mVolumeInterval);
        }
    }

    private void stopVolumeIndication() {
        if (mVolumeTask != null) {
            mVolumeTask.cancel();
            mVolumeTask = null;
        }
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void reportVolume() {
        int volume = mMuted ? 0 : readMicVolume();
        IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
        info.uid = 0;
        info.volume = volume;
        mHandler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{info}, volume);
    }

    /**
     * Peak of the latest microphone samples, scaled to 0..255. The microphone is opened at the
     * first unmuted report in a channel and closed on leaving it. Without a microphone or the
     * RECORD_AUDIO permission the volume is 0.
     */
    private int readMicVolume() {
        if (mRecorder == null) {
            int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (size <= 0) {
                return 0;
            }
            mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            mSamples = new short[size / 2];
            if (mRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
                mRecorder.startRecording();
            }
        }
        if (mRecorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            return 0;
        }
        int count = mRecorder.read(mSamples, 0, mSamples.length);
        int peak = 0;
        for (int i = 0; i < count; i++) {
            peak = Math.max(peak, Math.abs(mSamples[i]));
        }
        return peak * 255 / 32768;
    }
}
