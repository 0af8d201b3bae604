/*
 * Receives packets from the native client and routes them by the "id" field. Login, connect and
 * heartbeat replies go straight to WcpManager on the calling thread. Friend message packets go to
 * FriendManager, and join-room, room-info and fast-start replies go to RoomManager.onGetRoomInfo.
 * The remaining listed room and game packets go to RoomManager.onRecvData. These three run on the
 * UI thread. Packets with a nonzero result or an unlisted id are only logged.
 */
package com.welvonix.hookon.core.manager;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.manager.friend.FriendManager;
import com.welvonix.hookon.core.manager.room.RoomManager;
import com.welvonix.library.util.handler.AppHandlerProxy;
import com.welvonix.library.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import wcp.voicechat.cn.wcpproxy.VCListener;

public class WcpVCListener implements VCListener {

	@Override
	public void onRecvData(int result, final String recvData) {
		Logger.log(3,"WcpVCListener->onRecvData(): " + result + " recvData:" + recvData);
		int id;
		// A nonzero result means the packet is logged and nothing else.
		if (result == 0) {
			try {
				JSONObject jsonObject = new JSONObject(recvData);
				id = jsonObject.getInt("id");
				Logger.log(0, "id="+id);

				switch (id) {
					case PackConstant.CLIENT_USER_PACK_LOGIN_RES:
					case PackConstant.CLIENT_USER_PACK_CONNECT_SERVICE_RES:
					case PackConstant.CLIENT_USER_PACK_ALIVE_RES:
						// This runs on the callback thread, not the UI thread.
						// WcpManager.onRecvData may go on to send login or heartbeat packets from
						// here.
						AppApplication.getInstance().getManager(WcpManager.class).onRecvData(recvData);
						break;

					case PackConstant.CLIENT_USER_PACK_MSG_SEND_RES:
					case PackConstant.CLIENT_USER_PACK_FRIEND_LOCATE_RES:
					case PackConstant.CLIENT_USER_PACK_MSG_OFFLINE_RES:
					case PackConstant.CLIENT_USER_PACK_MSG_RECV_RES:
						// Posting to the UI thread lets FriendManager update views. Its JSON
						// errors are printed inside the Runnable.
						AppHandlerProxy.runOnUIThread(new Runnable() {
							@Override
							public void run() {
								try {
									AppApplication.getInstance().getManager(FriendManager.class).onRecvData(recvData);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						break;

						// These three ids share one handler, separate from the general room path
						// below.
						case PackConstant.CLIENT_ROOM_PACK_JOIN_ROOM_RES:
						case PackConstant.CLIENT_ROOM_GET_ROOM_INFO_RES:
						case PackConstant.CLIENT_GAME_PACK_FAST_START_RES:
							AppHandlerProxy.runOnUIThread(new Runnable() {
							@Override
							public void run() {
								try {
									AppApplication.getInstance().getManager(RoomManager.class).onGetRoomInfo(recvData);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
                        break;
                    // This list mixes room replies, room broadcasts, game replies and broadcasts,
                    // the prop reply 1014 and the gift reply 1004.
                    case PackConstant.CLIENT_ROOM_PACK_GET_MEMBER_LIST_RES:
						case PackConstant.CLIENT_ROOM_PACK_CHANGE_POS_RES:
						case PackConstant.CLIENT_ROOM_PACK_EXIT_ROOM_RES:
						case PackConstant.CLIENT_ROOM_PACK_KICKOFF_RES:
						case PackConstant.CLIENT_ROOM_APPLY_MICROPHONE_RES:
						case PackConstant.CLIENT_ROOM_FINISH_SPEAK_RES:
						case PackConstant.CLIENT_ROOM_SEND_MSG_RES:
						case PackConstant.CLIENT_ROOM_SEND_INSERT_MIC_RES:
						case PackConstant.CLIENT_ROOM_FINISH_INSERT_MIC_RES:
                        case PackConstant.CLIENT_ROOM_SET_INSERT_MIC_RES:
						case PackConstant.CLIENT_ROOM_PACK_CHANGE_POS_BC:
						case PackConstant.CLIENT_ROOM_PACK_EXIT_ROOM_BC:
						case PackConstant.CLIENT_ROOM_PACK_APPLY_MIC_BC:
						case PackConstant.CLIENT_ROOM_PACK_EXIT_SPEAK_BC:
						case PackConstant.CLIENT_ROOM_PACK_SEND_GIFT_BC:
						case PackConstant.CLIENT_ROOM_PACK_MEMBER_STATE_CHANGE_BC:
						case PackConstant.CLIENT_ROOM_PACK_SEND_MSG_BC:
						case PackConstant.CLIENT_ROOM_PACK_INSERT_MIC_BC:
						case PackConstant.CLIENT_ROOM_PACK_FINISH_INSERT_MIC_BC:
						case PackConstant.CLIENT_USER_PROP_TOOLS_RES:
						case PackConstant.CLIENT_GAME_PACK_CHANGE_PREPARE_STATE_RES:
						case PackConstant.CLIENT_GAME_PACK_TIME_END_RES:
						case PackConstant.CLIENT_GAME_PACK_OPT_RES:
						case PackConstant.CLIENT_GAME_PACK_STATE_RES:
						case PackConstant.CLIENT_GAME_PACK_CHANGE_PREPARE_STATE_BC:
						case PackConstant.CLIENT_GAME_PACK_GAME_START_BC:
						case PackConstant.CLIENT_GAME_PACK_GAME_TIME_END_BC:
						case PackConstant.CLIENT_GAME_PACK_GAME_ELECTION_RESULT_BC:
						case PackConstant.CLIENT_GAME_PACK_GAME_EVEN_MOTION_BC:
						case PackConstant.CLIENT_GAME_PACK_GAME_SELECTION_PEOPLE_BC:
						case PackConstant.CLIENT_GAME_PACK_GAME_EXIT_ELECTION_BC:
						case PackConstant.CLIENT_GAME_PACK_GAME_ELECTION_STAGE_BC:
						case PackConstant.CLIENT_GAME_PACK_GAME_EXILE_STATE_BC:
						case PackConstant.CLIENT_GAME_PACK_GAME_EXILE_RESULT_BC:
						case PackConstant.CLIENT_GAME_PACK_GAME_OPT_BC:
						case PackConstant.CLIENT_GAME_PACK_GAME_LAST_WORDS_BC:
						case PackConstant.CLIENT_GAME_PACK_GAME_OVER_BC:
						case PackConstant.CLIENT_ROOM_ROB_ROLE_RES:
						case PackConstant.CLIENT_USER_SEND_GIFTS_RES:
						case PackConstant.CLIENT_GAME_PACK_GAME_TIME_BC:
						case PackConstant.CLIENT_GAME_PACK_GAME_ROB_ROLE_BC:
							AppHandlerProxy.runOnUIThread(new Runnable() {
							@Override
							public void run() {
								try {
									AppApplication.getInstance().getManager(RoomManager.class).onRecvData(recvData);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
						break;
				}
			} catch (Exception e) {

			}
		}
	}
}
