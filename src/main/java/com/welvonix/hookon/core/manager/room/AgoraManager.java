/*
 * Wraps a single RtcEngine for voice channels and fans its callbacks out to app listeners.
 * getInstance lazily creates the one instance, and its constructor builds the engine with an inner
 * handler, routes audio to the speakerphone and turns on volume reports. Any number of
 * AudioEventListeners are kept in a copy-on-write list, while only one VoiceEventListener is held
 * and each set replaces it. Join, rejoin and volume events are posted to the UI thread. Error and
 * leave events, and the AudioEventListener part of mute events, are delivered on the thread that
 * invokes the handler.
 */
package com.welvonix.hookon.core.manager.room;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.library.util.common.FileUtil;
import com.welvonix.library.util.handler.AppHandlerProxy;
import com.welvonix.library.util.log.Logger;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AgoraManager {
    public static final String TAG = AgoraManager.class.getSimpleName();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static AgoraManager instance;
    private static final int VOLUME_INTERVAL = 300; // 每隔指定时间返回一次 sdk 本地用户和说话者的音量信息
    private static final int VOLUME_SMOOTH = 3; // 语音音量可以做模糊处理的处理长度
    private static final String AGORA_APP_ID = "YOUR_AGORA_APP_ID";

    private RtcEngine mRtcEngine;   // 声网的SDK
    private boolean isMute = false;  //麦克风开启状态

    /**
     * Copy-on-write, so listeners can be added or removed while a callback loop is iterating; each
     * loop sees a snapshot of the list.
     */
    private List<AudioEventListener> mAudioEventListeners = new CopyOnWriteArrayList<>();
    private VoiceEventListener mVoiceEventListener;

    public interface VoiceEventListener {
        void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers);

        void onUserMuteAudio(int uid, boolean muted);
    }

    public static AgoraManager getInstance() {
        // The unsynchronized test skips locking once the instance exists, and the second test
        // inside the lock stops two threads that both saw null from creating two engines.
        if (instance == null) {
            synchronized (AgoraManager.class) {
                if (instance == null) {
                    instance = new AgoraManager();
                }
            }
        }
        return instance;
    }

    private AgoraManager() {
        try {
            mRtcEngine = RtcEngine.create(AppApplication.getInstance(), AGORA_APP_ID, new AgoraEventListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Configures the engine right after creation: default output to the speakerphone,
        // high-performance Wi-Fi mode, then periodic volume reports.
        mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        mRtcEngine.enableHighPerfWifiMode(true);
        enableAudioVolumeIndication();
    }

    /**
     * 添加语音监听器
     */
    public void addAudioEventListener(AudioEventListener listener) {
        mAudioEventListeners.add(listener);
    }

    /**
     * 移除语音监听器
     */
    public void cancelAudioEventListener(AudioEventListener listener) {
        mAudioEventListeners.remove(listener);
    }

    /**
     * 设置音量的监听器
     */
    public void setVoiceEventListener(VoiceEventListener voiceEventListener) {
        mVoiceEventListener = voiceEventListener;
    }

    /**
     * 加入语音频道
     *
     * @param channel   语音频道
     * @param extraInfo 附加信息
     */
    public void joinChannel(String channel, String extraInfo) {
        // The uid passed to the engine is the current user's id from GdDBApi.
        mRtcEngine.joinChannel(AGORA_APP_ID, channel, extraInfo, GdDBApi.getInstance().getUserInfo().getUserId());
    }

    /**
     * 离开语音频道
     */
    public void leaveChannel() {
        mRtcEngine.leaveChannel();
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return mRtcEngine.setEnableSpeakerphone(enabled);
    }

    /**
     * 设置麦克风是否静音
     */
    public int muteLocalAudioStream(boolean mute) {
        int result = mRtcEngine.muteLocalAudioStream(mute);
        // isMute records the last requested state even when the SDK returns an error code. The
        // join handler also sets it to true, and leaveChannel does not reset it.
        isMute = mute;
        return result;
    }

    public int setChannelProfile(int profile) {
        return mRtcEngine.setChannelProfile(profile);
    }

    public int enableAudioVolumeIndication() { // 启动SDK的音量回调
        return mRtcEngine.enableAudioVolumeIndication(VOLUME_INTERVAL, VOLUME_SMOOTH);
    }

    public int startAudioMixing(String path) {
        // Returns -1 without touching the engine when the file is absent; otherwise the engine
        // plays the file once (cycle 1).
        if (!FileUtil.isFileExist(path)) {
            return -1;
        }
        return mRtcEngine.startAudioMixing(path, true, false, 1);
    }

    public int startAudioMixingCycle(String path) {
        if (FileUtil.isFileExist(path)) {
            // Same as startAudioMixing but with cycle -1, which makes the engine repeat the file
            // until stopAudioMixing is called.
            return mRtcEngine.startAudioMixing(path, true, false, -1);
        }
        return -1;
    }

    public long getAudioMixingDuration() {
        return mRtcEngine.getAudioMixingDuration();
    }

    public int stopAudioMixing() {
        return mRtcEngine.stopAudioMixing();
    }

    public boolean isMute() {
        return isMute;
    }

    /**
     * 声网事件监听器
     */
    private class AgoraEventListener extends IRtcEngineEventHandler {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Logger.log(3, TAG + "声网，加入频道成功");

            // Every successful join starts with the local microphone muted, so isMute becomes true
            // and the user must call muteLocalAudioStream(false) to speak.
            AgoraManager.this.muteLocalAudioStream(true);
            // The listeners open the room screen and show toasts, so they run on the UI thread.
            AppHandlerProxy.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (AudioEventListener item : mAudioEventListeners) {
                        item.onJoinChannelSuccess(channel, uid, elapsed);
                    }
                }
            });
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            Logger.log(3, TAG + "声网，重新加入频道成功");

            // A rejoin does not re-mute, and it reaches listeners through onJoinChannelSuccess, so
            // listeners cannot tell a rejoin from a first join.
            AppHandlerProxy.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (AudioEventListener item : mAudioEventListeners) {
                        item.onJoinChannelSuccess(channel, uid, elapsed);
                    }
                }
            });
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            // Listeners are called directly here rather than posted, so unlike the join callbacks
            // they run on the handler's calling thread.
            for (AudioEventListener item : mAudioEventListeners) {
                item.onError(err);
            }
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Logger.log(3, TAG + "声网，离开频道" + "stats：");

            for (AudioEventListener item : mAudioEventListeners) {
                item.onLeaveChannel(stats);
            }
        }

        @Override
        public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);

            // Only the current VoiceEventListener gets the speaker array. The null check runs when
            // the post executes, so a listener cleared in between receives nothing.
            AppHandlerProxy.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceEventListener != null) {
                        mVoiceEventListener.onAudioVolumeIndication(speakers);
                    }
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            Logger.log(3, TAG + "声网，用户离线，uid：" + uid + ",reason：" + reason);
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            super.onUserMuteAudio(uid, muted);
            Logger.log(3, TAG + "声网，静音用户id：" + uid + ",静音结果（true：静音，false：解除）：" + muted);

            // AudioEventListeners hear of the mute change first, on the calling thread; the
            // VoiceEventListener gets it later through a UI-thread post.
            for (AudioEventListener item : mAudioEventListeners) {
                item.onUserMuteAudio(uid, muted);
            }

            AppHandlerProxy.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mVoiceEventListener != null) {
                        mVoiceEventListener.onUserMuteAudio(uid, muted);
                    }
                }
            });
        }

        /**
         * 掉线时会调用本回调
         */
        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
        }
    }

}
