/*
 * Stand-in for the Agora voice SDK (not served by any registry): the engine's event handler, with
 * the callbacks AgoraManager overrides. RtcEngine calls them on its own worker thread, as the SDK
 * does, so a handler must post to the UI thread itself.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /**
     * Volume of one speaker; uid 0 is the local user. volume runs from 0 to 255.
     */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    /**
     * Call statistics, passed to onLeaveChannel. The stand-in keeps none.
     */
    public static class RtcStats {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onError(int err) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onConnectionLost() {
    }
}
