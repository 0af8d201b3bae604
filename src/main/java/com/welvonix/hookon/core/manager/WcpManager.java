/*
 * Drives the session with the voice chat server through the native VCInterface. onManagerCreate
 * opens the client and registers WcpVCListener, which passes connect, login and heartbeat replies
 * back into onRecvData. The flow is: connectServer loads the user from the database and connects
 * on a single-thread executor. A connect reply with result 0 sets mFlagConnectSuccess and sends
 * login. A login reply with result 0 marks the app online, starts one heartbeat and requests
 * offline messages. submitRequest sends only while the flag is set; otherwise it starts a new
 * connect.
 */
package com.welvonix.hookon.core.manager;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.AppPreference;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.user.UserInfo;
import com.welvonix.hookon.core.manager.friend.FriendManager;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.util.timeout.TimeoutHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import wcp.voicechat.cn.wcpproxy.VCCallbackInterface;
import wcp.voicechat.cn.wcpproxy.VCInterface;

public class WcpManager extends BaseManager implements TimeoutHelper.OnTimeoutCallback<Integer>{
	private static final String TAG = WcpManager.class.getSimpleName();

	/**
	 * Loaded by connectServer. login and sendAlive read it, so a connect must have happened first.
	 */
	private UserInfo mUserInfo;
	private ExecutorService mSingleThreadPool; //单线程线程池
	private TimeoutHelper<Integer> mTimeoutHelper;
	private VCInterface vcInterface = null;
	private VCCallbackInterface jniCallback = null;
	/**
	 * Set only by the connect reply or by reconnect. It gates submitRequest and dicConnectSvr.
	 */
	private boolean mFlagConnectSuccess = false;

	public void setFlagConnectSuccess(boolean flag){
		mFlagConnectSuccess = flag;
	}

	public boolean isConnectSuccess(){
		return mFlagConnectSuccess;
	}
	
	
	public VCInterface getVcInterface() {
		return vcInterface;
	}

	@Override
	public void onManagerCreate(AppApplication application) {
		initClient();
	}

	private void initClient(){
		vcInterface = new VCInterface();
		jniCallback = new VCCallbackInterface();

		// 设置java回调接口,接受网络消息
		jniCallback.setCallbackListener(new WcpVCListener());

		// 打开客户端
		VCInterface.openClient(jniCallback, 0);

		// Timers are keyed by packet id, and their expiry arrives in onTimeout.
		mTimeoutHelper = new TimeoutHelper<Integer>();
		mTimeoutHelper.setCallback(this);
		mSingleThreadPool = Executors.newSingleThreadExecutor();
	}

	public void connectServer(){
		mUserInfo = GdDBApi.getInstance().getUserInfo();
		if (mSingleThreadPool != null) {
			// shutdownNow interrupts any connect still pending, and the fresh executor runs only
			// the latest attempt. A shut-down executor would reject new tasks.
			mSingleThreadPool.shutdownNow();
		}
		mSingleThreadPool = Executors.newSingleThreadExecutor();
		mSingleThreadPool.execute(new Runnable() {
			@Override
			public void run() {

				// With no stored user nothing connects and the flag stays false.
				if (mUserInfo != null) {
					Logger.log(3,TAG+"->connectServer(),ip:"+mUserInfo.getIp()+",port:"+mUserInfo.getPort());
					vcInterface.connectSvr(mUserInfo.getIp(), mUserInfo.getPort());
				}
			}
		});
	}

	public void login() {
		Logger.log(3,TAG+"->login()");

		JSONObject jsObj = null;

		try {
			jsObj = new JSONObject();
			// Packet layout: "id" is the type, "uid" the sender, and "d" holds the login payload.
			jsObj.put("id", PackConstant.CLIENT_USER_PACK_LOGIN_REQ);
			jsObj.put("uid", mUserInfo.getUserId());

			JSONObject childObj = new JSONObject();
			childObj.put("ak", mUserInfo.getCheckKey());
			childObj.put("os", 1);
			childObj.put("cv", AppConfig.CLIENT_VERSION);
			jsObj.put("d", childObj);

			submitRequest(jsObj);
		} catch (Exception e) {
		}
		
	}

	public void sendAlive() {
		Logger.log(3,TAG+"->sendAlive()");

		JSONObject jsObj = null;

		try {
			jsObj = new JSONObject();
			jsObj.put("id", PackConstant.CLIENT_USER_PACK_ALIVE_REQ);
			jsObj.put("uid", mUserInfo.getUserId());

			// The 3000 ms timer starts before submitRequest. It keeps running even if the packet
			// is not sent because the link is down.
			mTimeoutHelper.request(PackConstant.CLIENT_USER_PACK_ALIVE_REQ, 3*1000);
			
			submitRequest(jsObj);
		} catch (Exception e) {
		}

	}

	public void onRecvData(String recvData) {
		int id;
		try {
			JSONObject jsonObject = new JSONObject(recvData);
			id = jsonObject.getInt("id");
			// Every packet passed here must carry "result". A missing key throws JSONException,
			// which is printed, and the packet is ignored.
			int result = jsonObject.getInt("result");
			
			switch (id) {
			case PackConstant.CLIENT_USER_PACK_CONNECT_SERVICE_RES:
				if (result == 0) {
					setFlagConnectSuccess(true);
					// Login is sent only after the server confirms the connection, because
					// submitRequest needs the flag set.
					login();
				}else {
					AppApplication.getInstance().setOnlineState(0);
					setFlagConnectSuccess(false);
					// No further tasks are accepted until connectServer creates a new executor.
					mSingleThreadPool.shutdown();
				}
				break;
			case PackConstant.CLIENT_USER_PACK_LOGIN_RES:
				if (result == 0) {
					AppApplication.getInstance().setOnlineState(1);
					// 登录成功后开始发送心跳包
					sendAlive();
					getManager(FriendManager.class).requestOfflineMsg();
				} else {
					AppApplication.getInstance().setOnlineState(0);
					// Result 1 stores KEY_KICK_OFF in preferences.
					if (result == 1) {
						AppPreference.setBooleanValue("KEY_KICK_OFF", true);
					}
				}
				break;
			case PackConstant.CLIENT_USER_PACK_ALIVE_RES:
				mTimeoutHelper.cancel(PackConstant.CLIENT_USER_PACK_ALIVE_REQ);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean submitRequest(JSONObject requestJson) {

		boolean flagSuccess = false;

		// The request is not queued: it returns false and starts a connect, so the caller must
		// resend.
		if (!mFlagConnectSuccess) {
			Logger.log(3,TAG+",wcp未链接");
			connectServer();
		} else {
			vcInterface.sendRequest(requestJson.toString());
			flagSuccess = true;
		}

		return flagSuccess;
	}

	public void dicConnectSvr() {
		//断开连接
		try {
			// Disconnects only while the flag says connected.
			if (isConnectSuccess()) {
				vcInterface.dicConnectSvr();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onTimeout(TimeoutHelper<Integer> timeoutHelper, Integer taskId) {
		// A missed heartbeat is only logged. No reconnect is triggered here.
		mTimeoutHelper.cancel(taskId);
		if (taskId == PackConstant.CLIENT_USER_PACK_ALIVE_REQ) {
			Logger.log(3,TAG+",心跳包超时");
		}
	}
	
	public void reconnect(){
		// dicConnectSvr checks the flag, so it must run before the flag is cleared below.
		dicConnectSvr();
		//结束登录状态
		AppApplication.getInstance().setOnlineState(0);
		setFlagConnectSuccess(false);
		mSingleThreadPool.shutdown();
		//重新连接
		connectServer();
	}
}
