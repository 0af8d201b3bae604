/*
 * Base class with empty callbacks that AgoraManager invokes, so a subclass overrides only the
 * channel events it needs.
 */
package com.welvonix.hookon.core.manager.room;

import io.agora.rtc.IRtcEngineEventHandler;

public abstract class AudioEventListener {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    public void onError(int err) {

    }

    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {

    }

    public void onUserMuteAudio(int uid, boolean muted) {

    }
}
