/*
 * Runs the game-room screen. RoomManager sends requests to the server and returns results and
 * broadcasts through InnerRoomStateListener, which turns each event into updates of the seat grid
 * (PlayerAllView), the log and countdown panel (GameInfoView), the bottom bar, dialogs and the
 * voice channel. Input flows the other way: seat taps, bottom-bar buttons and codes arriving
 * through mHandler become numbered sendGameOptReq calls. mGameInfo holds the current progress and
 * state that those requests carry. mKillId and mDrugId carry one night's result from the broadcast
 * that sets them to the day, witch and death steps that read them.
 */
package com.welvonix.hookon.ui.room;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.room.GameInfo;
import com.welvonix.hookon.core.entity.room.GameResultInfo;
import com.welvonix.hookon.core.entity.room.GameRoomInfo;
import com.welvonix.hookon.core.entity.room.GameTimeInfo;
import com.welvonix.hookon.core.entity.room.RobRoleInfo;
import com.welvonix.hookon.core.entity.room.RoomMemberInfo;
import com.welvonix.hookon.core.entity.room.RoomMsgInfo;
import com.welvonix.hookon.core.entity.room.RoomRoleInfo;
import com.welvonix.hookon.core.entity.room.RoomVoteInfo;
import com.welvonix.hookon.core.entity.room.SelectionInfo;
import com.welvonix.hookon.core.manager.room.AgoraManager;
import com.welvonix.hookon.core.manager.room.GameAudioManager;
import com.welvonix.hookon.core.manager.room.RoomGiftManager;
import com.welvonix.hookon.core.manager.room.RoomManager;
import com.welvonix.hookon.core.manager.room.RoomStateListener;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.utils.GameUtils;
import com.welvonix.hookon.utils.KeyBoardUtils;
import com.welvonix.hookon.view.gift.GiftView;
import com.welvonix.hookon.view.room.ActionTipDialog;
import com.welvonix.hookon.view.room.GameInfoView;
import com.welvonix.hookon.view.room.GameResultDialog;
import com.welvonix.hookon.view.room.MyCountDownTimer;
import com.welvonix.hookon.view.room.NightResultDialog;
import com.welvonix.hookon.view.room.PlayerActionFlag;
import com.welvonix.hookon.view.room.PlayerAllView;
import com.welvonix.hookon.view.room.PlayerSelection;
import com.welvonix.hookon.view.room.RobRoleDialog;
import com.welvonix.hookon.view.room.RoleBoardDialog;
import com.welvonix.hookon.view.room.RoomBottomBar;
import com.welvonix.hookon.view.room.RoomPoliceDialog;
import com.welvonix.hookon.view.room.RoomSelectionDialog;
import com.welvonix.hookon.view.room.RoomWitchSaveDialog;
import com.welvonix.library.util.handler.MessageHandler;
import com.welvonix.library.util.handler.MessageSender;
import com.welvonix.library.util.img.BitmapUtil;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity inherits showToast, isForeGround and isFastClick. Every dialog here is shown only
 * while isForeGround() is true, so an event that arrives while the screen is in the background
 * still updates the views but opens no dialog.
 */
public class RoomActivity extends BaseActivity {

    ////////////////////////////////////////// 常量/变量定义 //////////////////////////////////////////

    public static final String TAG = RoomActivity.class.getSimpleName();

    private RoomManager mRoomManager;//房间管理
    private GameAudioManager mGameAudioManager;//游戏音效管理
    private AgoraManager mAgoraManager;//语音管理
    /**
     * Kept as a field so onDestroy can drop it right after cancelling its registration on
     * RoomManager.
     */
    private InnerRoomStateListener mInnerRoomStateListener;

    //声明控件
    @FindViewById(R.id.activity_room_bg_iv)       ImageView mBgIv;
    /**
     * Used only as the drawing surface for gift animations started in onSendGiftBC. When a sender
     * has no seat point, the animation starts from this view's bottom point.
     */
    @FindViewById(R.id.activity_room_gift_view)   GiftView mGiftView;//礼物

    //头部控件
    @FindViewById(R.id.activity_room_num_tv)           TextView mNumTv;
    @FindViewById(R.id.activity_room_name_tv)          TextView mNameTv;
    @FindViewById(R.id.activity_room_side_look_num_tv) TextView mSideLookNumTv;

    //中间控件
    @FindViewById(R.id.activity_room_game_info_giv)    GameInfoView mGameInfoView;//游戏信息/日志
    /**
     * The central seat model and view. Handlers ask it for the self member, the current talk
     * member, seat positions and votes, and push state, action flags and markers into it. Most
     * reads of getSelfMember are null-checked because it may return null.
     */
    @FindViewById(R.id.activity_room_player_plv)       PlayerAllView mPlayerView;//房间成员布局

    /**
     * Made visible only while the local microphone is open. setVolume swaps its image according to
     * the local speaking level.
     */
    @FindViewById(R.id.activity_room_press_mic_iv)  ImageView mPressMicIv;//按着麦克风
    @FindViewById(R.id.activity_room_bottom_bar_rbb)   RoomBottomBar mBottomBarView;//房间底部操作栏

    @FindViewById(R.id.activity_room_message_et)        EditText mContentEt;//消息输入框
    /**
     * Stays hidden until the soft keyboard opens. The layout listener in listenerSendMsg then
     * positions it just above the keyboard.
     */
    @FindViewById(R.id.activity_room_message_ll)        LinearLayout mMessageLl;//消息输入栏
    @FindViewById(R.id.activity_room_container_ll)      RelativeLayout mRootContainerRl;

    /**
     * Read once from the local database in initData. It is compared against user ids in broadcasts
     * to decide which events concern this player.
     */
    private int mUserId;
    /**
     * Taken once from RoomManager in initData. Its max member count bounds valid seat positions,
     * and its room id filters incoming chat messages.
     */
    private GameRoomInfo mRoomInfo;//房间信息
    /**
     * Either replaced whole by several broadcasts or changed in place by onGameState, onGameTimeBC
     * and enterNightStage. Every outgoing game request reads getGamePro() and getCurrentState()
     * from it, so requests carry whatever state arrived last.
     */
    private GameInfo mGameInfo;
    /**
     * Holds the countdown length of the current state. It is set from onGameTimeBC, or from
     * onStartGameBC for the first night.
     */
    private GameTimeInfo mGameTimeInfo;//游戏时间信息
    /**
     * Set true by onGameOverBC and reset by onStartGameBC. While it is true, the option, election,
     * last-word and exile-state broadcasts only stop speech and return.
     */
    private boolean isGameFinish=false;//游戏是否结束
    private String mNickName;//用户昵称

    /**
     * Created by reqSideLookPlayer as a daemon timer and cancelled in onDestroy.
     */
    private Timer mTimer;//请求定时器
    /**
     * Set together with mDrugId by onEvenMotionBC and reset to 0 by onGameOverBC. A value of 0 is
     * treated as no one killed; the witch step and the night-result markers both read it.
     */
    private int mKillId;//被杀id
    private int mDrugId;//被毒id

    /**
     * 处理弹框等发出的消息
     */
    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sends opt 104 aimed at mKillId and marks the save as used on the self member. On
                // progress 1 it goes straight to the poison prompt. On later progress it clears
                // the night-drug flag instead, which makes case 5 skip its prompt.
                case 4:
                    Logger.log(3,"消息，女巫选择救人");
                    mRoomManager.sendGameOptReq(104, mKillId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    if(mPlayerView.getSelfMember()!=null){
                        if(mGameInfo.getGamePro()>1)
                            mPlayerView.setNightDrug(false);
                        mPlayerView.getSelfMember().setSave(1);
                        if(mGameInfo.getGamePro()==1){
                            showActionTipDialog(PlayerActionFlag.DRUG, false, 0, 0);
                            mPlayerView.setPlayerAction(PlayerActionFlag.DRUG);
                        }
                    }
                    break;
                case 5:
                    Logger.log(3,"消息，女巫救人弹框消失");
                    // The poison prompt runs only when the night-drug flag is set and the self
                    // member is either absent or has getDrug()==0. Example: flag set and drug 1
                    // means break; flag cleared by case 4 also means break.
                    if((mPlayerView.getSelfMember()!=null&&mPlayerView.getSelfMember().getDrug()!=0)||!mPlayerView.isNightDrug())
                        break;
                    showActionTipDialog(PlayerActionFlag.DRUG, false, 0, 0);
                    mPlayerView.setPlayerAction(PlayerActionFlag.DRUG);
                    break;
                case 6:
                    Logger.log(3,"消息，竞选警长");
                    // Every request from this handler passes mUserId as the target, except case 7.
                    // Case 7 also attaches the speaking order that PlayerAllView builds from
                    // msg.arg1.
                    mRoomManager.sendGameOptReq(201, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    break;
                case 7:
                    Logger.log(3,"消息，警长设置发言顺序");
                    mRoomManager.sendSetSpeakOrderReq(271, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState(),
                            mPlayerView.createSpeakOrderInfo(msg.arg1));
                    break;
                case 8:
                    Logger.log(3,"消息，警长撕掉警徽");
                    mRoomManager.sendGameOptReq(206, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    break;
                case 9:
                    Logger.log(3,"消息，警长移交警徽");
                    // Sends nothing. It switches the seat view into state 28 with the MOVE action
                    // and a 10-unit action countdown. The transfer itself goes out as opt 205 from
                    // InnerSeatListener.onMoveBadge. If the countdown ends first,
                    // InnerLogActionListener takes the MOVE branch.
                    mPlayerView.setGameState(28);
                    mPlayerView.setPlayerAction(PlayerActionFlag.MOVE);
                    mGameInfoView.setAction(PlayerActionFlag.MOVE, 10);
                    break;
                case 11:
                    Logger.log(3,"消息，死亡信息展示结束");
                    // The death action runs only when this player was the kill target and progress
                    // is not 2. Example: progress 4 with mKillId equal to mUserId calls
                    // triggerDeathAction.
                    if(mGameInfo.getGamePro()!=2&&mKillId==mUserId){
                        triggerDeathAction();//死者操作
                    }
                    break;
                case 12:
                    Logger.log(3,"消息，狼人自爆");
                    // Opt 209 is sent only for a seated self member whose state is below 103.
                    if(mPlayerView.getSelfMember()!=null&&mPlayerView.getSelfMember().getStata()<103){
                        mRoomManager.sendGameOptReq(209, mUserId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    }
                    break;
                default:
                    break;
            }
        }
    });

    ////////////////////////////////////////// 生命周期方法 //////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole room session. ViewInjecter must run before initData,
        // because initData calls methods on the injected views.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_room);
        ViewInjecter.inject(this);
        initData();
        initView();
        // dealRoom needs mRoomManager and mRoomInfo, which initData sets, so this order cannot be
        // swapped. The listener is registered before any request is sent, so no response can
        // arrive before it exists.
        dealRoom();
        reqSideLookPlayer();//进入房间就进行旁观者请求
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard whenever the activity leaves the foreground, so it does not
        // stay open over another screen.
        KeyBoardUtils.hideKeyBoard(this, mContentEt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so no more periodic member requests are scheduled. Voice
        // and room exit follow. Then the room listener, handler codes and view listeners are
        // detached so no late callback touches this destroyed activity. mRoomManager is nulled
        // only after its last call.
        if(mTimer != null)
            mTimer.cancel();
        mAgoraManager.leaveChannel();//离开频道
        mRoomManager.exitRoomReq();//退出房间请求
        mRoomManager.cancelRoomStateListener();
        mHandler.unregistMessages();
        mRoomManager = null;
        mInnerRoomStateListener = null;
        mBottomBarView.cancelOnBottomBarListener();
        mPlayerView.cancelHolderEventListener();
        mGameInfoView.cancelLogActionListener();
    }

    ////////////////////////////////////////// 控制监听方法 //////////////////////////////////////////

    @OnClick({R.id.activity_room_back_ib, R.id.activity_room_send_tv, R.id.activity_bottom_menu_send_msg_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_room_back_ib://返回
                super.onBackPressed();
                break;
            case R.id.activity_room_send_tv://发送弹幕
                // Empty text shows a toast instead of sending. The Enter-key listener in
                // listenerSendMsg applies the same rule.
                if(!TextUtils.isEmpty(mContentEt.getText()))
                    sendDanMu();
                else
                    showToast(R.string.room_message_empty);
                break;
            default:
                break;
        }
    }

    ////////////////////////////////////////// 初始化数据 //////////////////////////////////////////

    /**
     * 初始化各种数据信息
     */
    private void initData() {
        // mUserId is fetched first because setUserId and the voice-volume routing below compare
        // against it.
        mUserId= GdDBApi.getInstance().getUserInfo().getUserId();

        mRoomManager = AppApplication.getInstance().getManager(RoomManager.class);
        mInnerRoomStateListener = new InnerRoomStateListener();
        mRoomManager.setRoomStateListener(mInnerRoomStateListener);
        // A snapshot of the room that RoomManager already holds. It is not refreshed anywhere in
        // this activity.
        mRoomInfo = mRoomManager.getGameRoomInfo();

        mAgoraManager = AgoraManager.getInstance();
        mGameInfo = new GameInfo();
        mGameTimeInfo = new GameTimeInfo();

        mPlayerView.setUserId(mUserId);
        mBottomBarView.setOnBottomBarListener(new InnerBottomBarListener());
        mPlayerView.setHolderEventListener(new InnerSeatListener());
        mGameInfoView.setLogActionListener(new InnerLogActionListener());

        // Must be computed before listenerSendMsg installs the layout callback, which compares the
        // keyboard height against this value.
        bottomStatusHeight = getSoftButtonsBarHeight();
        listenerSendMsg();
        registerHandler();
        mGameAudioManager = GameAudioManager.getInstance();
        // Starts downloading every game sound so that later startAudioMixing calls have their
        // files.
        mGameAudioManager.downAllAudio();//下载游戏音效

        // Routes each reported speaker level to the seat view. In this callback uid 0 is the local
        // user, so it is mapped to mUserId. Example: talker is user 7 and self is user 3. uid 7
        // gives setTalkVolume, uid 0 gives setInsertVolume(3), and uid 9 gives setInsertVolume(9).
        // If self is the talker, uid 0 gives setTalkVolume.
        mAgoraManager.setVoiceEventListener(new AgoraManager.VoiceEventListener() {
            @Override
            public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
                for (int i = 0; i < speakers.length; i++) {
                    if(mPlayerView.getTalkMember()!=null){
                        if(mPlayerView.getTalkMember().getUserId()==mUserId){
                            if(speakers[i].uid==0){
                                mPlayerView.setTalkVolume(speakers[i].volume);
                            }else{
                                mPlayerView.setInsertVolume(speakers[i].uid,speakers[i].volume);
                            }
                        }else{
                            if(speakers[i].uid==mPlayerView.getTalkMember().getUserId()){
                                mPlayerView.setTalkVolume(speakers[i].volume);
                            }else if(speakers[i].uid==0){
                                mPlayerView.setInsertVolume(mUserId,speakers[i].volume);
                            }else{
                                mPlayerView.setInsertVolume(speakers[i].uid,speakers[i].volume);
                            }
                        }
                    }else{
                        if(speakers[i].uid==0){
                            mPlayerView.setInsertVolume(mUserId,speakers[i].volume);
                        }else{
                            mPlayerView.setInsertVolume(speakers[i].uid,speakers[i].volume);
                        }
                    }
                    // Only the local level drives the pressed-mic icon, whoever holds the floor.
                    if( speakers[i].uid==0){
                        setVolume(speakers[i].volume);
                    }
                }
            }
            @Override
            public void onUserMuteAudio(int uid, boolean muted) {
                if(mPlayerView.getTalkMember()!=null){
                    if(mPlayerView.getTalkMember().getUserId()==uid){
                        if(muted ){
                            // Applies only when the current talk member mutes. Their talk volume
                            // is set to 0 on the main handler after 500 ms, not at once.
                            AppApplication.HANDLER.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPlayerView.setTalkVolume(0);
                                }
                            },500);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化界面控件信息
     */
    private void initView() {
        // Both strings are format resources filled from mRoomInfo: the max member count and the
        // room id.
        mNumTv.setText(getString(R.string.room_member_num,mRoomInfo.getMaxMember()));
        mNameTv.setText(getString(R.string.room_number,mRoomInfo.getRoomId()));

        mPlayerView.setUserId(mUserId);
        mPlayerView.setMemberNum(mRoomInfo.getMaxMember());

        mGameInfoView.setRoomInfo(mRoomInfo);
        // mGameInfo was just created in initData, so the panel and mic state start from the values
        // a fresh GameInfo has, until the first member list or state event arrives.
        mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
        mBottomBarView.setNum(mRoomInfo.getMaxMember());
        mBottomBarView.setMicState(mGameInfo.getGamePro(),false);
        mBgIv.setImageBitmap(BitmapUtil.readBitmap(this, R.mipmap.bg_room_day));
    }

    /**
     * 注册需要处理的消息
     */
    private void registerHandler() {
        // Registers the codes the mHandler switch handles. A code that is not registered here is
        // not delivered to that switch.
        mHandler.registMessage(4);
        mHandler.registMessage(5);
        mHandler.registMessage(11);
        mHandler.registMessage(6);
        mHandler.registMessage(7);
        mHandler.registMessage(8);
        mHandler.registMessage(9);
        mHandler.registMessage(12);
    }

    ////////////////////////////////////////// 监听器实现方法 //////////////////////////////////////////

    private class InnerRoomStateListener extends RoomStateListener {
        /**
         * 加入房间结果
         */
        @Override
        public void onJoinRoomResult(boolean result) {
        }

        /**
         * 获取成员列表
         *
         * @param roomMemberInfos 成员信息表
         */
        @Override
        public void onGetMemberList(String nickName,List<RoomMemberInfo> roomMemberInfos) {
            // The nickname stored here is the only value sendDanMu uses as the sender name, so
            // chat sent before the first member list carries whatever mNickName holds until then.
            Logger.log(3,TAG + "，成员列表："+roomMemberInfos.toString());
            mNickName=nickName;
            // During progress 0 the state is forced to 0, which onClickSkipMic treats as the
            // preparation stage. initMember and setBottomBar then rebuild seats and buttons from
            // the refreshed list.
            if(mGameInfo.getGamePro()==0)
                mGameInfo.setCurrentState(0);//准备阶段
            mPlayerView.initMember(mGameInfo, roomMemberInfos);
            setBottomBar(mGameInfo);
            if(mRoomInfo.getMaxMember()>=9&&mGameInfo.getGamePro()!=0&&mGameInfo.getGamePro()%2!=1&&mPlayerView.getSelfMember()!=null&&mPlayerView.getSelfMember().getRole()==2&&mPlayerView.getSelfMember().getStata()<103){
            }
        }

        /**
         * 获取旁观成员列表
         *
         * @param roomMemberInfos 旁观成员信息表
         */
        @Override
        public void onGetLookMemberList(List<RoomMemberInfo> roomMemberInfos) {
            Logger.log(3,TAG + "，旁观成员列表："+roomMemberInfos);
            // Only the size of the spectator list is shown; the entries themselves are not used.
            if (roomMemberInfos != null)
                mSideLookNumTv.setText("" + roomMemberInfos.size());
        }

        /**
         * 申请发言结果
         */
        @Override
        public void onApplyMicResult(boolean result) {
        }

        /**
         * 房间成员准备状态
         *
         * @param opt 准备状态
         */
        @Override
        public void onPrepareState(int opt) {
            Logger.log(3,TAG + "，准备状态，opt："+opt);
            // Handles this user's own ready result. Other players' changes come through
            // onPrepareStateBC.
            mPlayerView.setReadyState(mUserId, opt);//准备状态
            mBottomBarView.changeReadyState(opt);//切换准备按钮状态
        }

        /**
         * 计时结束报送回包
         *
         * @param gameInfo 游戏信息
         */
        @Override
        public void onTimeEnd(int result, GameInfo gameInfo) {
            Logger.log(3,TAG + "，计时结束报送回包，gameInfo："+gameInfo.toString());
            // The switch is the same as in onGameOption. Opt 0 replaces mGameInfo and reloads
            // members. Opts 101, 102 and 105 show result dialogs only when result is 0 and the
            // self member passes the role check shown in each case.
            switch (gameInfo.getOpt()) {
                case 0:
                    mGameInfo = gameInfo;
                    mRoomManager.getMemberListReq();//获取房间成员列表
                    break;
                case 101:
                    if (result == 0 && (mPlayerView.getSelfMember() == null || mPlayerView.getSelfMember().getRole() == 3) && gameInfo.getToUserId() != 0) {
                        // For opt 101 the reason value is passed as the role argument of the tip
                        // dialog and to showRoleCategory. getMemberPosition turns the target id
                        // into a seat number.
                        showActionTipDialog(PlayerActionFlag.CHECK, true, mPlayerView.getMemberPosition(gameInfo.getToUserId()),gameInfo.getReason());//预言家验人结果
                        mPlayerView.vote(PlayerSelection.CHECK);//投票
                        mPlayerView.showRoleCategory(gameInfo.getToUserId(),gameInfo.getReason());//展示身份类别
                    }
                    break;
                case 102:
                    if (result == 0 ) {
                        if(mPlayerView.getSelfMember() == null || mPlayerView.getSelfMember().getRole() == 7){
                            mPlayerView.setKeepPlayer();
                            // The guard result dialog takes its seat from getVotePosition, meaning
                            // the seat view's own recorded vote, not a field of the reply.
                            showActionTipDialog(PlayerActionFlag.GUARD, true, mPlayerView.getVotePosition(), 0);//守卫结果弹框
                        }
                    }
                    break;
                case 105:
                    if(result==0){
                        if(mPlayerView.getSelfMember()!=null){
                            // Marks the poison as used on the self member, which is the value case
                            // 5 of mHandler checks before prompting again.
                            mPlayerView.getSelfMember().setDrug(1);//女巫使用毒药状态
                            showActionTipDialog(PlayerActionFlag.DRUG, true, mPlayerView.getVotePosition(), 0);//女巫毒人弹框
                        }
                    }
                    break;
            }
        }

        /**
         * 用户操作请求回包
         *
         * @param gameInfo 游戏信息
         */
        @Override
        public void onGameOption(int result, GameInfo gameInfo) {
            Logger.log(3,TAG + "，游戏操作回包，gameInfo："+gameInfo.toString());
            // Mirrors onTimeEnd case for case. A change to one switch will most likely need the
            // same change in the other.
            switch (gameInfo.getOpt()) {
                case 0:
                    mGameInfo = gameInfo;
                    mRoomManager.getMemberListReq();//获取房间成员列表
                    break;
                case 101:
                    if (result == 0 &&  (mPlayerView.getSelfMember() == null || mPlayerView.getSelfMember().getRole() == 3) && gameInfo.getToUserId() != 0) {
                        showActionTipDialog(PlayerActionFlag.CHECK, true, mPlayerView.getMemberPosition(gameInfo.getToUserId()),gameInfo.getReason());//预言家验人结果
                        mPlayerView.vote(PlayerSelection.CHECK);//投票
                        mPlayerView.showRoleCategory(gameInfo.getToUserId(),gameInfo.getReason());//展示身份类别
                    }
                    break;
                case 102:
                    if (result == 0 ) {
                        if (mPlayerView.getSelfMember() == null || mPlayerView.getSelfMember().getRole() == 7){
                            mPlayerView.setKeepPlayer();
                            showActionTipDialog(PlayerActionFlag.GUARD, true, mPlayerView.getVotePosition(), 0);//守卫结果弹框
                        }
                    }
                    break;
                case 105:
                    if(result==0){
                        if(mPlayerView.getSelfMember()!=null){
                            mPlayerView.getSelfMember().setDrug(1);//女巫使用毒药状态
                            showActionTipDialog(PlayerActionFlag.DRUG, true, mPlayerView.getVotePosition(), 0);//女巫毒人弹框
                        }
                    }
                    break;
            }
        }

        /**
         * 退出房间结果报送回包
         */
        @Override
        public void onExitRoom(boolean result) {
            Logger.log(3,TAG + "，退出房间结果："+result);
        }

        /**
         * 当前游戏状态
         * @param pro 游戏进行度
         * @param state 进行度详细信息
         */
        @Override
        public void onGameState(int pro, int state) {
            Logger.log(3,TAG + "， 当前游戏状态：pro="+pro+"，state="+state);
            // Updates progress and state in place instead of replacing mGameInfo. The member-list
            // reload that follows also triggers setBottomBar through onGetMemberList.
            mGameInfo.setGamePro(pro);
            mGameInfo.setCurrentState(state);
            mPlayerView.setGameState(state);
            mGameInfoView.updateGameProgress(pro);
            mRoomManager.getMemberListReq();//获取房间成员列表
        }

        /**
         * 插麦结果
         * @param result 插麦结果
         */
        @Override
        public void onInsertMic(int result) {
            Logger.log(3,TAG + "， 插麦：result="+result);
            // Result 0 opens the local mic and shows the pressed effect. Results 1 to 3 each show
            // their own toast. Any other value changes nothing.
            if(result==0){
                mPressMicIv.setVisibility(View.VISIBLE);
                mAgoraManager.muteLocalAudioStream(false);//允许持麦
                mBottomBarView.setMicPressEffect();//按说话时候的变化
            }else if(result==1){
                showToast(R.string.insert_mic_error_fail);
            }else if(result==2){
                showToast(R.string.insert_mic_error_forbid);
            }else if(result==3){
                showToast(R.string.insert_mic_error_limit);
            }
        }

        /**
         * 结束插麦
         * @param result 结束插麦结果
         */
        @Override
        public void onFinishInsertMic(int result) {
            Logger.log(3,TAG + "， 结束插麦：result="+result);
            // Closes the local mic whatever the result is.
            mAgoraManager.muteLocalAudioStream(true);
            mPressMicIv.setVisibility(View.GONE);
            mBottomBarView.setMicLoosenEffect();
        }

        /**
         * 点击抢身份结果
         *
         * @param result 抢身份结果
         */
        @Override
        public void onRobRole(int result) {
        }

        /**
         * 允不允许说话结果
         *
         * @param result 允不允许说话结果
         */
        @Override
        public void onSetInsertMic(int result, int opt) {
        }

        /**
         * 成员状态变化广播
         * @param userId
         * @param reason
         */
        @Override
        public void onMemberStateChange(int userId, int reason) {
            Logger.log(3,TAG+"成员状态变化广播：userid:"+userId+",reason:"+reason);
            // Events for users not seated are ignored. With progress 0 an offline seat is shown as
            // having left the room. Coming back online is only marked during a game.
            if(reason == 201){//离线
                if(mPlayerView.isHold(userId)){
                    if(mGameInfo.getGamePro() != 0)
                        mPlayerView.showOffline(userId);//显示下线标记
                    else
                        mPlayerView.playerExitRoom(userId);//直接显示退出房间标记
                }
            }
            else if(reason == 200){//上线
                if(mPlayerView.isHold(userId)){
                    if(mGameInfo.getGamePro() != 0)
                    mPlayerView.showOnLine(userId);//显示上线标记
                }
            }
        }

        /**
         * 换位置广播
         *
         * @param position 位置号
         */
        @Override
        public void onChangePositionBC(int userId, int position) {
            Logger.log(3,TAG + "，换座广播，用户id："+userId+"，座位号："+position);
            // Positions above the room's max member count are ignored. Example: with 12 seats,
            // position 13 changes nothing and does not end spectator mode. Moving self onto a real
            // seat clears spectator mode in the bottom bar.
            if(position<=mRoomInfo.getMaxMember())
                mPlayerView.changePosition(userId, position);
            if (mUserId == userId&&position<=mRoomInfo.getMaxMember()) {
                mBottomBarView.cancelSideLook();//不再是旁观者状态
            }
        }

        /**
         * 玩家请求发言广播
         * @param userId
         * @param time
         */
        @Override
        public void onApplyMicBC(int userId, int time) {
        }

        /**
         * 结束发言广播
         * @param userId
         */
        @Override
        public void onExitSpeakBC(int userId) {
            Logger.log(3,TAG + "，结束发言广播，用户id："+userId);
            mPlayerView.setTalkStop();
        }

        /**
         * 送礼物广播
         *
         * @param gId   礼物标识符
         * @param formId 送礼者id
         * @param toId   被送礼者id
         */
        @Override
        public void onSendGiftBC(int gId, int formId, int toId) {
            Logger.log(3,TAG + "，送礼物广播，礼物id："+gId+"，formId："+formId+"，toId："+toId);
            // A sender without a seat point, for which getPlayerViewPointF returns null, starts
            // the animation from the gift view's bottom point. The receiver's point and view are
            // passed as they are.
            RoomGiftManager.getInstance().startGiftAnimation(mGiftView,
                    (mPlayerView.getPlayerViewPointF(formId)==null?mPlayerView.getBottomPointF(mGiftView):mPlayerView.getPlayerViewPointF(formId)),
                    mPlayerView.getPlayerViewPointF(toId),gId,mPlayerView.getPlayerView(toId));
        }

        /**
         * 插麦广播
         * @param userId
         */
        @Override
        public void onInsertMicBC(int userId) {
            Logger.log(3,TAG+"插麦广播：userid:"+userId);
            mPlayerView.setInsertMic(userId,true);
        }

        /**
         * 结束插麦广播
         * @param userId
         */
        @Override
        public void onFinishInsertMicBC(int userId) {
            Logger.log(3,TAG+"结束插麦广播：userid:"+userId);
            // The insert-mic marker is cleared unless the user is the current talk member, so the
            // talker's marker stays.
            if(mPlayerView.getTalkMember()==null||mPlayerView.getTalkMember().getUserId()!=userId)
            mPlayerView.setInsertMic(userId,false);
        }

        /**
         * 准备状态广播
         *
         * @param userId
         * @param opt      1：准备；0：取消准备）
         */
        @Override
        public void onPrepareStateBC(int userId, int opt) {
            Logger.log(3,TAG + "，准备状态广播，用户id："+userId+"，操类型（1：准备；0：取消准备）："+opt);
            // Own broadcasts are skipped because onPrepareState already handled them. Broadcasts
            // that arrive after the game has started are skipped too.
            if(mUserId!=userId&&mGameInfo.getGamePro()==0)
                mPlayerView.setReadyState(userId, opt);
        }

        /**
         * 开始游戏广播
         * @param gameId
         * @param time
         * @param roomRoleInfos
         */
        @Override
        public void onStartGameBC(String gameId,int time,List<RoomRoleInfo> roomRoleInfos) {
            Logger.log(3,TAG + "，开始游戏广播，分配角色信息："+roomRoleInfos.toString());

            // Switches to the night background at the start. enterNightStage sets it only for
            // progress above 1, so progress 1 relies on this line.
            mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.mipmap.bg_room_night));

            isGameFinish=false;
            // Resets speech, sets progress and state to 1, and stores the game id before roles are
            // assigned, so later requests carry the new game.
            stopSpeak();
            mGameInfo.setGamePro(1);
            mGameInfo.setCurrentState(1);
            setBottomBar(mGameInfo);
            mRoomManager.setGameId(gameId);
            mPlayerView.setGameState(1);

            // Roles are applied directly only when the number of seated players matches the role
            // list. Otherwise the member list is reloaded and initMember picks the roles up.
            if(mPlayerView.getHolderPlayerNum()==roomRoleInfos.size())
                mPlayerView.initRoomRole(roomRoleInfos);
            else
                mRoomManager.getMemberListReq();//获取房间成员列表

            if(mPlayerView.isHold(mUserId)){
                // After isHold(mUserId) the self member is read without a null check. The role
                // board dialog shows only when the self member is non-null.
                mBottomBarView.showSelfRole(mPlayerView.getSelfMember().getRole(),mPlayerView.getSelfMember().getPosition());
            }

            mGameTimeInfo.setTime(time);
            if(mPlayerView.isHold(mUserId)) {
                if(mPlayerView.getSelfMember()!=null)
                    showRoleBoardDialog(mPlayerView.getSelfMember().getRole());//显示角色信息
            }
            mAgoraManager.startAudioMixing(mGameAudioManager.getOptRoleAudio());//实现角色语音
            // Waits 5000 ms, with 1000 ms ticks that do nothing, while the role board is shown,
            // then logs night and enters it. enterNightStage subtracts the same 5 seconds from the
            // first night's countdown: a time of 30 shows as 25.
            new MyCountDownTimer(5000, 1* 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    Logger.log(3,"身份排显示结束，进入夜晚");
                    mGameInfoView.addJudgeLog(2);//加入黑夜日志
                    enterNightStage(mGameInfo);//进入黑夜阶段
                }
            }.start();
        }

        /**
         * 时间倒计时结束广播
         * @param gameInfo
         */
        @Override
        public void onTimeEndBC(GameInfo gameInfo) {
            Logger.log(3,TAG + "，游戏倒计时广播："+gameInfo.toString());
            // Ignored while no game runs. Otherwise mGameInfo is replaced and the progress display
            // is refreshed.
            if(mGameInfo.getGamePro()!=0){
                mGameInfo=gameInfo;
                mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
            }
        }

        /**
         * 竞选结果广播
         * @param winnerId 当选警长的用户id，为0表示无人当选
         * @param voteInfos 投票信息
         * @param time 投票结束之后的发言时间
         */
        @Override
        public void onElectionResultBC(int winnerId, List<RoomVoteInfo> voteInfos, int time) {
            Logger.log(3,TAG + "，竞选结果广播，winnerId："+winnerId+"，投票信息："+voteInfos.toString());
            // Speech, votes, action mode and PK markers are cleared before the vote log is
            // written. The log receives the seat info so it can show seat positions.
            stopSpeak();
            mPlayerView.setGameState(1);
            mPlayerView.cleanVote();
            mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
            mPlayerView.cleanPKFlag();


            mGameInfoView.addVoteLog(voteInfos, mPlayerView.getSeatInfo(), winnerId , true);//加入选票日志
            mGameInfoView.startCountTime(time);

            // A non-zero winner gets the police marker and an audio cue chosen by seat position.
            // winnerId 0 sends the vote list to dealElectionVote instead.
            if (winnerId != 0) {
                mPlayerView.cleanSelectionFlag();
                mPlayerView.showPoliceFlag(winnerId);//设置警长标记
                mAgoraManager.startAudioMixing(mGameAudioManager.getPoliceAudio(mPlayerView.getMemberPosition(winnerId)));

            } else {
                mPlayerView.dealElectionVote(voteInfos);
            }
        }

        /**
         * 验、守、杀结果广播
         */
        @Override
        public void onEvenMotionBC(int opt,int killId, int drugId) {
            Logger.log(3,TAG + "，游戏验、守、杀广播，opt："+opt+"，被杀人id："+killId+",被毒人id："+drugId);
            // Both ids are stored before the switch, so any opt value updates them. They are used
            // later by enterNightStage, the witch step, hintDeathResult and the death actions.
            mKillId = killId;
            mDrugId=drugId;
            switch (opt){
                case 151:
                    if(mRoomInfo.getMaxMember()>=9){
                        if(mPlayerView.getSelfMember()!=null&&mPlayerView.getSelfMember().getRole()==2&&mPlayerView.getSelfMember().getStata()<103){
                        }
                    }
                    // Opt 151 sets the night-drug flag that case 5 of mHandler requires before it
                    // shows the poison prompt.
                    mPlayerView.setNightDrug(true);//设置女巫使用药水
                    mPlayerView.setGameState(1);
                    break;
                case 152:
                    mPlayerView.cleanKillVote();//清空杀人投票
                    break;
            }
        }

        /**
         * 游戏操作广播
         *
         * @param gameInfo 游戏信息
         */
        @Override
        public void onGameOptionBC(GameInfo gameInfo) {
            Logger.log(3,TAG + "，游戏操作广播，gameInfo："+gameInfo.toString());
            // The same guard as the other state broadcasts. After a game ends, or before progress
            // 1, it only stops speech and keeps the current mGameInfo.
            if(isGameFinish||gameInfo.getGamePro()<1){
                stopSpeak();
                return;
            }
            mGameInfo = gameInfo;
            switch (gameInfo.getOpt()) {
                case 100://允许/禁止发言
                    if(mGameInfo.getCurrentState() != 0){
                    }
                    break;
                case 103:
                    // Kill votes are recorded only when the self member has role 2 and a target is
                    // set. Example: from 5 to 8 adds the pair (5, 8), and if 5 is this user the
                    // seat view also marks its own vote.
                    if(mPlayerView.getSelfMember()!=null&&mPlayerView.getSelfMember().getRole() == 2&& gameInfo.getToUserId()!=0){
                        mPlayerView.addKillVote(gameInfo.getFromUserId(),gameInfo.getToUserId());
                        if(gameInfo.getFromUserId()==mUserId)
                            mPlayerView.vote(PlayerSelection.KILL);
                    }
                    break;
                case 206://警长撕警徽
                    if(mPlayerView.getPoliceInfo()!=null){
                        mGameInfoView.addJudgeLog(getString(R.string.room_player_what_tear_police, mPlayerView.getMemberPosition(gameInfo.getToUserId())));
                    }
                    mPlayerView.cancelPoliceFlag(true);
                    break;
                case 205://移交警徽
                    // When this player holds the badge, setMoveBadge(true) runs before the new
                    // holder's marker is shown and logged by seat position.
                    if(mPlayerView.getSelfMember()!=null&&mPlayerView.getSelfMember().getPolice()==1){
                        mPlayerView.setMoveBadge(true);
                    }
                    mPlayerView.cleanVote();
                    mPlayerView.showPoliceFlag(gameInfo.getToUserId());//设置警长标记
                    mGameInfoView.addJudgeLog(getString(R.string.room_player_what_replace_police,mPlayerView.getMemberPosition(gameInfo.getToUserId())));
                    break;
                case 207: //猎人技能
                    mAgoraManager.startAudioMixing(mGameAudioManager.getOptHunterAudio());//猎人技能音效
                    mPlayerView.cleanVote();
                    mPlayerView.showHunterSkillFlag(gameInfo.getToUserId());

                    // Role 5 on the self member gets setHunterKill(true) after the skill
                    // broadcast. The skip button and the HUNT timeout set the same flag.
                    if(mPlayerView.getSelfMember()!=null&&mPlayerView.getSelfMember().getRole()==5){
                        mPlayerView.setHunterKill(true);
                    }
                    mGameInfoView.addJudgeLog(getString(R.string.room_player_what_hunt_kill, mPlayerView.getMemberPosition(gameInfo.getToUserId())));//杀人日志
                    break;
                case 209://狼人自爆
                    mAgoraManager.startAudioMixing(mGameAudioManager.getOptKillAudio());//狼人自爆音效
                    stopSpeak();
                    mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerView.cleanPKFlag();
                    // Self-destruction ends speech and PK state. It logs action result 8 with the
                    // user id and seat.
                    mPlayerView.showSelfDestruction(gameInfo.getFromUserId());//显示自爆信息
                    mGameInfoView.addActionResultLog(8, gameInfo.getFromUserId(), mPlayerView.getMemberPosition(gameInfo.getFromUserId()));
                    break;
                case 274://遗言
                    mAgoraManager.startAudioMixing(mGameAudioManager.getDeathAudio(mPlayerView.getMemberPosition(gameInfo.getToUserId())));//死者遗言音效
                    // Starts the last-words turn for the target. The hunter prompt opens only when
                    // that target is this player and the self role is 5.
                    startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
                    if(gameInfo.getToUserId()==mUserId&&mPlayerView.getSelfMember()!=null){
                        if(mPlayerView.getSelfMember().getRole()==5)
                        hintHunterKill();
                    }

                    break;
            }
        }

        /**
         * 竞选警长人员广播
         *
         * @param selectionInfos 竞选警长上警人员信息表
         */
        @Override
        public void onSelectionPeopleBC(List<SelectionInfo> selectionInfos) {
            Logger.log(3,TAG + "，竞选警长人员广播："+selectionInfos.toString());
            mPlayerView.addSelectionFlag(selectionInfos);//添加竞选标记
            // The quit button is shown only when GameUtils finds mUserId among the candidates.
            // onExitElectionBC hides it again for this user.
            if (GameUtils.isParticipationSelect(selectionInfos, mUserId)) {//如果自己参与
                mBottomBarView.dealQuitView(true);//显示退水按钮
            }
        }

        /**
         * 退水广播
         *
         * @param userId 用户id
         */
        @Override
        public void onExitElectionBC(int userId) {
            Logger.log(3,TAG + "，退水广播，用户id："+userId);
            mPlayerView.addExitElectionFlag(userId);
            if (userId == mUserId) {
                mBottomBarView.dealQuitView(false);
            }
        }

        /**
         * 警长竞选阶段广播
         *
         * @param gameInfo 游戏信息
         */
        @Override
        public void onElectionStateBC(GameInfo gameInfo) {
            Logger.log(3,TAG + "，警长竞选阶段广播，gameInfo："+gameInfo.toString());
            if(isGameFinish||gameInfo.getGamePro()<1){
                stopSpeak();
                return;
            }
            mGameInfo = gameInfo;
            // States 11 and 14 play a seat-based cue and start the speaker's turn. State 18 does
            // the same for last words, and triggers the death action only when this player is both
            // the speaker and the kill target.
            switch (gameInfo.getCurrentState()) {
                case 11://发言
                case 14:
                    playAudioSpeak(gameInfo.getToUserId());
                    startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
                    break;
                case 18://死亡遗言
                    mGameInfo=gameInfo;
                    if(gameInfo.getToUserId()!=0){
                        mAgoraManager.startAudioMixing(mGameAudioManager.getDeathAudio(mPlayerView.getMemberPosition(gameInfo.getToUserId())));//死者遗言音效
                        startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
                        if(gameInfo.getToUserId()==mUserId&&mKillId==mUserId){
                            triggerDeathAction();//死者操作
                        }
                    }
                    break;
            }
        }

        /**
         * 放逐阶段广播
         *
         * @param gameInfo 游戏信息
         */
        @Override
        public void onExileStateBC(GameInfo gameInfo) {
            Logger.log(3,TAG + "，放逐阶段广播，gameInfo："+gameInfo.toString());
            // Opt 271 is dropped before any other check, so such a broadcast neither stops speech
            // nor updates mGameInfo.
            if(gameInfo.getOpt() == 271){
                return;
            }
            if(isGameFinish||gameInfo.getGamePro()<1){
                stopSpeak();
                return;
            }
            // mGameInfo is replaced only when the incoming progress is not older. Example: holding
            // progress 4, a broadcast with progress 3 keeps the current info but still runs the
            // switch.
            if(mGameInfo.getGamePro() <= gameInfo.getGamePro()){
                mGameInfo = gameInfo;
            }
            switch (gameInfo.getCurrentState()) {
                case 21:
                case 24:
                    // States 21 and 24 start a turn only for a non-zero speaker. States 22 and 25
                    // do nothing here; onGameTimeBC handles those vote states.
                    if(gameInfo.getToUserId() != 0){
                        playAudioSpeak(gameInfo.getToUserId());
                        startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
                    }
                    break;
                case 22:
                case 25:

                    break;
            }
        }

        /**
         * 放逐结果广播
         * @param exileId
         * @param voteInfos 投票信息
         * @param time   结束后的发言时间
         */
        @Override
        public void onExileResultBC(int exileId, List<RoomVoteInfo> voteInfos, int time) {
            Logger.log(3,TAG + "，放逐结果广播，exileId："+exileId+"，投票信息："+voteInfos.toString());
            // Clears speech, PK markers, actions and votes, then marks the exiled user, logs the
            // votes and starts the post-vote countdown with time.
            stopSpeak();
            mPlayerView.cleanPKFlag();
            mPlayerView.dealElectionVote(voteInfos);
            mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
            mPlayerView.setGameState(1);
            mPlayerView.cleanVote();
            mPlayerView.showExileFlag(exileId);
            mGameInfoView.addVoteLog(voteInfos, mPlayerView.getSeatInfo(), exileId , false);//加入选票日志
            mGameInfoView.startCountTime(time);
        }

        /**
         * 用户退出房间广播
         *
         * @param userId 用户id
         * @param reason 退出原因
         */
        @Override
        public void onExitRoomBC(int userId, int reason) {
            Logger.log(3,TAG + "，退出房间广播，用户id："+userId+"，原因："+reason);
            // Only seated users matter. For this user the voice channel is left. For others,
            // during progress 0 the seat is freed; during a game it is marked offline and a toast
            // names the seat taken from the member entry at getSeatInfo().get(userId).
            if(mPlayerView.isHold(userId)) {
                if (userId == mUserId) {
                    mAgoraManager.leaveChannel();//离开频道
                } else {
                    if (mGameInfo.getGamePro() == 0) {
                        mPlayerView.playerExitRoom(userId);//设置退出房间
                    } else {
                        mPlayerView.showOffline(userId, true);
                        showToast(getString(R.string.room_tip_exit_room, ((RoomMemberInfo) mPlayerView.getSeatInfo().get(userId)).getPosition()));
                    }
                }
            }
        }

        /**
         * 遗言广播
         * @param gameInfo  游戏信息
         */
        @Override
        public void onLastWordBC(GameInfo gameInfo) {
            Logger.log(3,TAG + "，留遗言广播，gameInfo"+gameInfo.toString());
            if(isGameFinish||gameInfo.getGamePro()<1){
                stopSpeak();
                return;
            }
            mGameInfo = gameInfo;

            // A speaker id of 0 only updates mGameInfo. Otherwise the death cue plays and the
            // speech turn starts. The death action runs only when this player is the speaker and
            // the kill target.
            if (gameInfo.getToUserId() != 0) {
                mAgoraManager.startAudioMixing(mGameAudioManager.getDeathAudio(mPlayerView.getMemberPosition(gameInfo.getToUserId())));//死者遗言音效
                startSpeak(gameInfo.getToUserId(), gameInfo.getSpeakTime());
                if(gameInfo.getToUserId()==mUserId&&mKillId==mUserId){
                    triggerDeathAction();//死者操作
                }
            }
        }

        /**
         * 游戏结束广播
         *
         * @param resultInfo 游戏结果
         */
        @Override
        public void onGameOverBC(GameResultInfo resultInfo) {
            Logger.log(3,TAG + "，游戏结束，结果为："+resultInfo.toString());
            mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.mipmap.bg_room_day));
            // Setting the flag first makes any late state broadcast of the ended game return
            // early.
            isGameFinish=true;
            stopSpeak();
            mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
            mPlayerView.cleanPKFlag();
            mPlayerView.resetRoomState();//重置房间玩家
            // The kill and poison ids are reset so the next game's enterNightStage and witch step
            // do not see this game's targets.
            mKillId=0;
            mDrugId=0;
            mGameInfo.setGamePro(0);
            mGameInfo.setCurrentState(0);
            mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
            if (mPlayerView.isHold(mUserId)) {
                mBottomBarView.resetView();
            }
            GameResultDialog dialog = new GameResultDialog();
            Bundle args = new Bundle();
            // The dialog gets the seat info before the member list is reloaded, so it shows the
            // seats as they were when the game ended.
            args.putSerializable(GameResultDialog.KEY_SEAT_INFO, mPlayerView.getSeatInfo());
            args.putSerializable(GameResultDialog.KEY_GAME_RESULT, resultInfo);
            dialog.setArguments(args);
            if(isForeGround())
            dialog.show(getSupportFragmentManager(), GameResultDialog.class.getSimpleName());
            mRoomManager.getMemberListReq();//获取房间成员列表
        }


        /**
         * 游戏时间广播
         *
         * @param gameTimeInfo 游戏时间信息
         */
        @Override
        public void onGameTimeBC(GameTimeInfo gameTimeInfo) {
            Logger.log(3,TAG + "，游戏时间广播，gameTimeInfo："+gameTimeInfo.toString());
            // Progress below 1 means no running game: audio mixing and speech stop and nothing
            // else changes.
            if (gameTimeInfo.getGamePro()<1) {
                mAgoraManager.stopAudioMixing();
                stopSpeak();
                return;
            }
            // The time info is stored and copied into mGameInfo before the switch. A judge log
            // entry is added for every state, including states the switch ignores.
            mGameTimeInfo = gameTimeInfo;
            mGameInfo.setCurrentState(gameTimeInfo.getCurrentState());
            mGameInfo.setGamePro(gameTimeInfo.getGamePro());
            mGameInfoView.addJudgeLog(gameTimeInfo.getCurrentState());//添加裁判日志
            switch (gameTimeInfo.getCurrentState()) {
                case 2://黑夜
                    // State 2 enters night unless the time info carries opt 100, in which case
                    // only the log and the stored state change.
                    if (mGameTimeInfo.getOpt() != 100) {
                        enterNightStage(mGameInfo);
                    }
                    break;
                case 3://守卫操作开始
                    mPlayerView.setGameState(3);
                    mPlayerView.cleanVote();
                    mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    mAgoraManager.startAudioMixing(mGameAudioManager.getOptGuardAudio());//守卫音效
                    // The night background is delayed by the length of the cue just started, so it
                    // plays after the cue instead of replacing it.
                    playNightBgMusic(mAgoraManager.getAudioMixingDuration());//播放背景音乐
                    // The guard prompt opens only for a self member with role 7 whose state is at
                    // most 103.
                    if(mPlayerView.getSelfMember()!=null&&mPlayerView.getSelfMember().getRole()== 7&&mPlayerView.getSelfMember().getStata()<=103){
                        mPlayerView.setPlayerAction(PlayerActionFlag.GUARD);
                        showActionTipDialog(PlayerActionFlag.GUARD, false, 0, 0);
                    }
                    break;
                case 4://狼人操作开始
                    mPlayerView.setGameState(4);
                    mPlayerView.cleanVote();
                    mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    // Role 2 players hear a different cue and, if their state is at most 103, get
                    // the KILL action and prompt. Everyone else hears the other cue.
                    if(mPlayerView.getSelfMember()!=null&&mPlayerView.getSelfMember().getRole()== 2){
                        mAgoraManager.startAudioMixing(mGameAudioManager.getWolfKillAudio());//狼人杀人音效
                        if(mPlayerView.getSelfMember().getStata()<=103){
                            mPlayerView.setPlayerAction(PlayerActionFlag.KILL);
                            showActionTipDialog(PlayerActionFlag.KILL, false, 0, 0);//显示杀人弹框
                        }

                    }else{
                        mAgoraManager.startAudioMixing(mGameAudioManager.getOptWolfAudio());//狼在做什么
                    }
                    playNightBgMusic(mAgoraManager.getAudioMixingDuration());//播放背景音乐
                    break;
                case 5://女巫操作开始
                    mAgoraManager.startAudioMixing(mGameAudioManager.getOptSwitchAudio());
                    mPlayerView.setGameState(5);
                    mPlayerView.cleanKillVote();
                    mPlayerView.cleanVote();
                    mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    // The witch decision is posted 500 ms after the state change, for role 4 with
                    // state at most 103. If mKillId is 0 or the save is used, code 5 moves to the
                    // poison step. If the witch is the target after progress 1, code 5 is sent
                    // too. Otherwise the save dialog opens for the target's seat.
                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPlayerView.getSelfMember() != null && mPlayerView.getSelfMember().getRole() == 4 && mPlayerView.getSelfMember().getStata()<=103) {
                                if(mPlayerView.getSelfMember().getStata()>103){
                                    MessageSender.sendEmptyMessage(5);//只能用毒药，不能救人
                                }else if(mKillId==0||mPlayerView.getSelfMember().getSave()==1){//平安夜或者已经使用过解药
                                    MessageSender.sendEmptyMessage(5);//只能用毒药，不能救人
                                }else if (mKillId == mUserId && mPlayerView.getSelfMember().getRole() == 4 && mGameInfo.getGamePro() > 1) {
                                    MessageSender.sendEmptyMessage(5);//只能用毒药，不能救人
                                }else{
                                    RoomWitchSaveDialog dialog = new RoomWitchSaveDialog();
                                    Bundle args=new Bundle();
                                    args.putInt(RoomWitchSaveDialog.KEY_SEAT_POSITION,mPlayerView.getMemberPosition(mKillId));
                                    dialog.setArguments(args);
                                    if(isForeGround())
                                        dialog.show(getSupportFragmentManager(),RoomWitchSaveDialog.class.getSimpleName());}
                            }
                        }
                    }, 500);

                    break;
                case 10://天亮
                    mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.mipmap.bg_room_day));
                    mBottomBarView.showRoleView(false);
                    mPlayerView.cleanKillVote();
                    mPlayerView.cleanVote();
                    mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
                    // Only seated players get the election dialog. Everyone gets the progress
                    // update and the countdown.
                    if (mPlayerView.isHold(mUserId)) {//自己是否在坐位上
                        showRoomSelectionDialog(mGameTimeInfo.getTime());
                    }
                    mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                case 12://竞选投票
                case 15:
                    mAgoraManager.startAudioMixing(mGameAudioManager.getOptVoteAudio());//投票音效
                    stopSpeak();
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    mPlayerView.setGameState(mGameInfo.getCurrentState());
                    // States 12 and 15 end speech and start the vote countdown. Only seated
                    // players get the SELECTION action.
                    if(mPlayerView.isHold(mUserId))
                        mPlayerView.setPlayerAction(PlayerActionFlag.SELECTION);//竞选操作
                    break;
                case 17:
                    mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.mipmap.bg_room_day));
                    mBottomBarView.dealQuitView(false);
                    mBottomBarView.showRoleView(false);
                    mPlayerView.cleanKillVote();
                    mPlayerView.cleanVote();
                    mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerView.cleanPKFlag();
                    // The night-result dialog is posted 500 ms after the screen switches to day.
                    // It reads mGameTimeInfo when it runs, not when it is posted.
                    AppApplication.HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGameInfoView.updateGameProgress(mGameInfo.getGamePro());
                            hintDeathResult(mGameTimeInfo.getTime());
                        }
                    }, 500);
                    break;
                case 20://警长设置发言顺序
                    stopSpeak();
                    // The speaking-order dialog, type 1, opens only for the badge holder. Every
                    // client still starts the countdown.
                    if(mPlayerView.getSelfMember()!=null&&mPlayerView.getSelfMember().getPolice()==1){
                        showRoomPoliceDialog(1,mGameTimeInfo.getTime());//警长发言顺序设置弹框
                    }
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
                case 22://放逐投票
                case 25:
                    mAgoraManager.startAudioMixing(mGameAudioManager.getOptVoteAudio());//投票音效
                    stopSpeak();
                    mPlayerView.setGameState(mGameInfo.getCurrentState());
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    // After isHold the self member is read without a null check. Only players with
                    // state at most 103 get the EXILE action.
                    if(mPlayerView.isHold(mUserId)&&mPlayerView.getSelfMember().getStata()<=103)
                        mPlayerView.setPlayerAction(PlayerActionFlag.EXILE);//放逐操作
                    break;
                case 13:
                case 16:
                case 23:
                case 26:
                    // These states only restart the countdown with the new time.
                    mGameInfoView.startCountTime(mGameTimeInfo.getTime());
                    break;
            }
        }

        /**
         * 抢身份结果广播
         * @param pt 时间段（秒）
         * @param robRoleInfos 抢身份token和抢身份结果集合
         */
        @Override
        public void onRobRoleBC(int pt, List<RobRoleInfo> robRoleInfos) {
            Logger.log(3,"抢身份广播，pt=" + pt + "，robRoleInfos=" + robRoleInfos.toString());
            // The dialog gets the time window, the token list and whether this user is seated. It
            // is created for every broadcast but shown only in the foreground.
            RobRoleDialog mRobRoleDialog=new RobRoleDialog();
            Bundle args=new Bundle();
            args.putInt(RobRoleDialog.KEY_ROB_TIME,pt);
            args.putSerializable(RobRoleDialog.KEY_ROB_ROLE_INFO, (ArrayList<RobRoleInfo>) robRoleInfos);
            args.putSerializable(RobRoleDialog.KEY_IS_PLAYER, mPlayerView.isHold(mUserId));
            mRobRoleDialog.setArguments(args);
            if(isForeGround())
            mRobRoleDialog.show(getSupportFragmentManager(),"");
        }


        /**
         * 送礼物结果
         */
        @Override
        public void onSendGiftsResult(int result) {

        }

        /**
         * 发送消息结果
         * @param result 消息结果
         */
        @Override
        public void onSendMsgResult(boolean result) {}

        /**
         * 收到弹幕
         * @param msgInfo 弹幕聊天实体
         */
        @Override
        public void onReceiveMsg(RoomMsgInfo msgInfo) {
            Logger.log(0,"接收到的弹幕为："+ msgInfo.toString());
            // Messages for another room id are dropped. Seated senders are logged with their seat
            // number; others are logged with seat 0.
            if (mRoomInfo.getRoomId() != msgInfo.getRoomId()) return;
            if (mPlayerView.isHold(msgInfo.getFromUid())) {//在座位上显示座位号，旁观者为0
                mGameInfoView.addMessageLog(msgInfo.getFromUid(),mPlayerView.getMemberPosition(msgInfo.getFromUid()), msgInfo.getContent());
            } else {
                mGameInfoView.addMessageLog(msgInfo.getFromUid(), 0, msgInfo.getContent());
            }
        }



        /**
         * 使用道具结果
         */
        @Override
        public void onUseToolResult(int result) {

        }
    }

    private class InnerBottomBarListener implements RoomBottomBar.OnBottomBarListener {
        /**
         * 点击退水
         */
        @Override
        public void onClickQuit() {
            // Sends opt 203 with this user as the target to leave the election. onExitElectionBC
            // then hides the quit button.
            mRoomManager.sendGameOptReq(203, mUserId,mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        /**
         * 点击查看角色
         */
        @Override
        public void onClickRole() {
        }

        /**
         * 点击准备
         */
        @Override
        public void onClickReady() {
            // Toggles readiness: state 101 sends cancel (0) and any other state sends ready (1). A
            // user who is not seated sends nothing.
            if(mPlayerView.getSelfMember()!=null){
                if(mPlayerView.getSelfMember().getStata()==101){
                    mRoomManager.changeGamePrepareStateReq(0);//取消准备请求
                }else{
                    mRoomManager.changeGamePrepareStateReq(1);//准备请求
                }
            }
        }

        /**
         * 点击禁言
         */
        @Override
        public void onClickForbidMic() {
        }

        /**
         * 按麦克风按钮
         */
        @Override
        public void onPressMic() {
            // Progress 0 always asks for an insert mic. In a game, no current talker gives a
            // toast, being the talker opens the mic locally with no request, and anyone else asks
            // to insert.
            if(mGameInfo.getGamePro()==0){
                mRoomManager.sendInsertMicReq();//准备阶段按住说话
            }else if(mPlayerView.getTalkMember()==null){//没人持麦
                showToast(R.string.room_mic_insert_unable);
            }else if(mPlayerView.getTalkMember().getUserId()==mUserId){
                mPressMicIv.setVisibility(View.VISIBLE);
                mAgoraManager.muteLocalAudioStream(false);//允许持麦
                mBottomBarView.setMicPressEffect();//按说话时候的变化
            }else{
                mRoomManager.sendInsertMicReq();//插麦请求
            }
        }

        /**
         * 松开麦克风按钮
         */
        @Override
        public void onLoosenMic() {
            Logger.log(3,TAG + "->onLoosenMic()松麦，gamePro=="+mGameInfo.getGamePro());
            // The mic is muted before any branch, so releasing the button closes local audio even
            // when no request follows. An end request goes out only in the lobby or for an
            // inserted mic.
            mAgoraManager.muteLocalAudioStream(true);
            mPressMicIv.setVisibility(View.GONE);
            if(mGameInfo.getGamePro()==0){
                mRoomManager.sendFinishInsertReq();//准备阶段结束说话
            }else if(mPlayerView.getTalkMember()!=null){
                Logger.log(3,TAG + "->onLoosenMic()松麦，正在说话玩家id=="+mPlayerView.getTalkMember().getUserId());
                if(mPlayerView.getTalkMember().getUserId()==mUserId){
                    mAgoraManager.muteLocalAudioStream(true);
                }else{
                    mRoomManager.sendFinishInsertReq();//结束插麦请求
                }
            }
        }

        /**
         * 点击跳过按钮
         */
        @Override
        public void onClickSkipMic() {
            // isFastClick ignores repeated taps; the skip then sends the opt code that matches the
            // current state. States that do not appear in the switch send nothing.
            if(isFastClick())

                return;
            switch (mGameInfo.getCurrentState()) {
                case 0://准备过程中发话
                    mRoomManager.finishSpeakReq();
                    break;
                case 11://竞选发言
                case 14:
                    mRoomManager.sendGameOptReq(202, mUserId,mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    break;
                case 18://死亡-遗言
                    mRoomManager.sendGameOptReq(208, mUserId,mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    // After a skip in state 18, if this player was the kill target, the pending
                    // action is cleared and the hunter and badge flags are set as done. The HUNT
                    // and MOVE countdowns set the same flags.
                    if(mKillId==mUserId&&mPlayerView.getSelfMember()!=null){
                        mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
                        if(mPlayerView.getSelfMember().getRole()==5)
                        mPlayerView.setHunterKill(true);
                        if(mPlayerView.getSelfMember().getPolice()==1)
                        mPlayerView.setMoveBadge(true);
                    }
                    break;
                case 27://遗言
                    mRoomManager.sendGameOptReq(274, mUserId,mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    if(mKillId==mUserId&&mPlayerView.getSelfMember()!=null){
                        mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
                        if(mPlayerView.getSelfMember().getRole()==5)
                            mPlayerView.setHunterKill(true);
                    }
                    break;
                case 21://放逐发言
                case 24:
                    mRoomManager.sendGameOptReq(272, mUserId,mGameInfo.getGamePro(), mGameInfo.getCurrentState());
                    break;
            }
        }

        /**
         * 点击消息发表按钮
         */
        @Override
        public void onClickSend() {
            Logger.log(3,TAG + "点击了发送消息");
                // Odd progress values are blocked as night and states above 103 are blocked as
                // dead. Example: progress 3 shows a toast, progress 2 opens the keyboard. Progress
                // 0 is allowed.
                if(mGameInfo.getGamePro()!=0&&mGameInfo.getGamePro()%2==1){
                    showToast(R.string.room_night_no_message);
                }else if(mPlayerView.getSelfMember()!=null&&mPlayerView.getSelfMember().getStata()>103){
                    showToast(R.string.room_death_no_message);
                }else{
                    KeyBoardUtils.showKeyBoard(RoomActivity.this, mContentEt);
                }
        }
    }

    /**
     * 座位点击监听类
     */
    private class InnerSeatListener implements PlayerAllView.HolderEventListener {

        @Override
        public void onSelfPlaceHolder(int position) {
            mRoomManager.changePosReq(position);
        }

        @Override
        public void onVoteKill(int userId) {
            mRoomManager.sendGameOptReq(103, userId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onWitchDrug(int userId) {
            mRoomManager.sendGameOptReq(105, userId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onSeerCheck(int userId) {
            mRoomManager.sendGameOptReq(101, userId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onSaviorGuard(int userId) {
            mRoomManager.sendGameOptReq(102, userId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onVoteElection(int userId) {
            mRoomManager.sendGameOptReq(204, userId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onVoteExile(int userId) {
            mRoomManager.sendGameOptReq(273, userId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onMoveBadge(int userId) {
            mRoomManager.sendGameOptReq(205, userId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }

        @Override
        public void onHunterKill(int userId) {
            mRoomManager.sendGameOptReq(207, userId, mGameInfo.getGamePro(), mGameInfo.getCurrentState());
        }
    }

    private class InnerLogActionListener implements GameInfoView.LogActionListener {
        /**
         * The state-based timeout is ignored; only the action-flag overload reacts.
         */
        @Override
        public void onTimeFinish(int gameState) {}

        @Override
        public void onTimeFinish(PlayerActionFlag actionFlag) {
            // The HUNT timeout ends the hunter action as if it were taken. The MOVE timeout ends
            // badge transfer, and if this player was killed with role 5, it then opens the hunter
            // prompt. So a killed badge holder with role 5 handles the badge first and the hunter
            // action second.
            switch (actionFlag) {
                case HUNT://猎人操作-->对自己的影响是开枪
                    mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerView.setHunterKill(true);

                    break;
                case MOVE://交接警徽
                    mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
                    mPlayerView.setMoveBadge(true);
                    mPlayerView.cleanVote();
                    if(mKillId==mUserId&&mPlayerView.getSelfMember()!=null&&mPlayerView.getSelfMember().getRole() == 5){
                        hintHunterKill();
                    }
                    break;
            }
        }
    }

    ////////////////////////////////////////// 业务逻辑方法 //////////////////////////////////////////

    /**
     * 实现游戏房间逻辑操作
     */
    private void dealRoom() {
        Logger.log(3,TAG + "->dealRoom(),房间信息：" + mRoomInfo.toString());
        // An empty game id means no game is running, so only the member list is needed. Otherwise
        // the current room state is requested instead.
        if(TextUtils.isEmpty(mRoomInfo.getGameId())){
            mRoomManager.getMemberListReq();//获取房间成员列表
        }else{
            mRoomManager.getRoomState();
        }
    }

    /**
     * 设置底部状态
     * @param gameInfo
     */
    private void setBottomBar(GameInfo gameInfo) {
        Logger.log(3,TAG + ",setBottomBar(),gameInfo:" + gameInfo);
        // Buttons depend on progress and on whether this user is seated. The mic state is always
        // reset to not-speaking here.
        mBottomBarView.changeBottomBar(gameInfo.getGamePro(), mPlayerView.isHold(mUserId));
        mBottomBarView.setMicState(gameInfo.getGamePro(),false);
    }

    /**
     * Maps the local level to one of five icons. 0 gives mic1, 1 to 60 gives mic2, 61 to 120 gives
     * mic3, 121 to 180 gives mic4. Anything else, including values above 180 or below 0, gives
     * mic5. Example: 75 shows mic3.
     */
    public void setVolume(int totalVolume){
        if(totalVolume==0){
            mPressMicIv.setImageResource(R.mipmap.ic_room_press_mic1);
        }else if(totalVolume>0&&totalVolume<=60){
            mPressMicIv.setImageResource(R.mipmap.ic_room_press_mic2);
        }else if(totalVolume>60&&totalVolume<=120){
            mPressMicIv.setImageResource(R.mipmap.ic_room_press_mic3);
        }else if(totalVolume>120&&totalVolume<=180){
            mPressMicIv.setImageResource(R.mipmap.ic_room_press_mic4);
        }else{
            mPressMicIv.setImageResource(R.mipmap.ic_room_press_mic5);
        }
    }

    /**
     * 开始发言操作
     * @param userId
     * @param time
     */
    public void startSpeak(int userId, int time) {
        // A speaker id of 0 behaves like stopSpeak. Otherwise the mic button is enabled for living
        // players, and for a dead player only on their own turn. A user who is not seated keeps
        // the current mic view.
        if(userId==0){
            stopSpeak();
        }else{

            if(mPlayerView.getSelfMember()!=null){
                if(mPlayerView.getSelfMember().getStata()<103){//存活玩家
                    mBottomBarView.dealMicView(true);
                }else{//死亡玩家
                    if(userId==mUserId){
                        mBottomBarView.dealMicView(true);
                    }else{
                        mBottomBarView.dealMicView(false);
                    }
                }
            }
            mBottomBarView.setMicState(mGameInfo.getGamePro(),userId==mUserId);
            mPlayerView.setTalkPlayer(userId, time);
            // In a game, a new turn closes any open local mic with a toast, so an inserted mic
            // does not carry over into the next speaker's turn.
            if(mGameInfo.getGamePro()!=0&&!mAgoraManager.isMute()){
                showToast(R.string.insert_mic_finish_speak);
                mPressMicIv.setVisibility(View.GONE);
                mAgoraManager.muteLocalAudioStream(true);
            }
            // Only the speaker gets the skip and forbid buttons. Everyone else is muted again,
            // even if the check above already did it.
            if(userId==mUserId){
                mBottomBarView.dealSkipView(true);
                mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(),true);
            }else{
                mBottomBarView.dealSkipView(false);
                mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(),false);
                mAgoraManager.muteLocalAudioStream(true);
            }
                mGameInfoView.startCountTime(time);
            // Seat 0 is not passed to the log panel, so a speaker without a seat leaves the
            // previous speaker marker in place.
            if(mPlayerView.getMemberPosition(userId)!=0)
                mGameInfoView.setSpeakingPlayer(mPlayerView.getMemberPosition(userId));
        }
    }

    /**
     * 停止发言操作
     */
    public void stopSpeak() {
        // Returns the mic, talk marker, log marker and bottom-bar buttons to the not-speaking
        // state. Many phase changes call it for that reset.
        mAgoraManager.muteLocalAudioStream(true);
        mPlayerView.setTalkStop();
        mGameInfoView.setSpeakingPlayer(0);
        mBottomBarView.dealSkipView(false);
        mBottomBarView.dealForbidView(mRoomInfo.getMaxMember(),false);
        mBottomBarView.dealMicView(false);
        mBottomBarView.setMicState(mGameInfo.getGamePro(),false);
    }

    /**
     * 查看角色弹框
     */
    private void showRoleBoardDialog(int role) {
        RoleBoardDialog dialog = new RoleBoardDialog();
        Bundle args = new Bundle();
        args.putInt(RoleBoardDialog.KEY_ROLE_BOARD_TYPE,role);
        dialog.setArguments(args);
        if(isForeGround())
        dialog.show(getSupportFragmentManager(), RoleBoardDialog.class.getSimpleName());
    }

    /**
     * 处理进入黑夜时相关操作
     */
    private void enterNightStage(GameInfo gameInfo) {
        // The night background is set only after progress 1, because onStartGameBC sets it for the
        // first night.
        if(gameInfo.getGamePro()>1)
        mBgIv.setImageBitmap(BitmapUtil.readBitmap(RoomActivity.this, R.mipmap.bg_room_night));
        stopSpeak();//停止发言操作
        mGameInfoView.cancelCountTime();
        mBottomBarView.showRoleView(true);
        mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
        mPlayerView.cleanVote();
        mPlayerView.cleanSelectionFlag();
        mPlayerView.cleanPKFlag();
        // The previous kill and poison targets are marked here. The ids are still the ones from
        // the last onEvenMotionBC.
        mPlayerView.showDeathFlag(mKillId);
        mPlayerView.showDrugFlag(mDrugId);
        mPlayerView.setGameState(2);
        mGameInfo.setCurrentState(2);
        mGameInfoView.updateGameProgress(gameInfo.getGamePro());
        mAgoraManager.startAudioMixing(mGameAudioManager.getOptCheckAudio());//天黑请闭眼音效
        // The cue plays first, and the background music waits for its duration.
        playNightBgMusic(mAgoraManager.getAudioMixingDuration());//播放背景音乐
        // A self member with role 3 gets the CHECK action and prompt when alive, and no countdown
        // starts here. Everyone else starts a countdown: on progress 1 it is 5 seconds shorter,
        // matching the role-board delay.
        if (mPlayerView.getSelfMember() != null && mPlayerView.getSelfMember().getRole() == 3) {
            //预言家验人
            mGameInfo.setCurrentState(2);
            if(mPlayerView.getSelfMember().getStata()<=103){
                mPlayerView.setPlayerAction(PlayerActionFlag.CHECK);//验人操作
                showActionTipDialog(PlayerActionFlag.CHECK, false, 0, 0);//验人提示弹框
            }
        } else {//其他玩家开始倒计时
            mGameInfoView.startCountTime(gameInfo.getGamePro() == 1 ? mGameTimeInfo.getTime() - 5 : mGameTimeInfo.getTime());
        }
    }

    /**
     * 获取底部按钮的高度，如果有则需要动态调整布局
     *
     * @return 高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // The bar height is the real display height minus the usable height. Example: 2340 real
        // and 2214 usable gives 126. Without a bar the two are equal and the result is 0.
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }
    /**
     * Set once in initData and read by the layout callback to tell the navigation bar apart from
     * an open keyboard.
     */
    public int bottomStatusHeight=0;
    /**
     * 监听发送消息
     */
    private void listenerSendMsg() {
        mContentEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key-down is consumed. Other keys return false and keep their
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if(!TextUtils.isEmpty(mContentEt.getText()))
                    sendDanMu();
                    else
                        showToast(R.string.room_message_empty);
                    return true;
                }
                return false;
            }
        });


        // Runs on every layout pass. The gap between the root height and the bottom of the visible
        // frame is taken as keyboard height. Example: root 2340, visible bottom 2214 and bar 126
        // give a gap of 126, so it counts as hidden. A visible bottom of 1314 gives 1026, and the
        // bar is placed at 2340 - 1026 - its height.
        mRootContainerRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // A single Rect is reused across layout passes instead of being allocated on each one.
            private Rect r = new Rect();
            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight=getWindow().getDecorView().getRootView().getHeight();
                int heightDifference=screenHeight-r.bottom;
                Logger.log(0,"软键盘高度为："+heightDifference);
                Logger.log(0,"控件高度为："+mMessageLl.getHeight());
                Logger.log(0,"底部状态栏高度为："+bottomStatusHeight);


                if (heightDifference <= bottomStatusHeight){//说明键盘已经隐藏
                    mMessageLl.setX(0);
                    mMessageLl.setY(screenHeight - mMessageLl.getHeight() - bottomStatusHeight);
                    mMessageLl.setVisibility(View.GONE);
                }else{//键盘显示了
                    mMessageLl.setX(0);
                    mMessageLl.setVisibility(View.VISIBLE);
                    mMessageLl.setY(screenHeight - heightDifference - mMessageLl.getHeight());
                }
            }
        });
    }


    /**
     * Sends the text with the nickname from the last member list, then clears the field and closes
     * the keyboard.
     */
    private void sendDanMu() {
        mRoomManager.sendDanmuMsgReq(mNickName,mContentEt.getText().toString());
        mContentEt.setText("");
        KeyBoardUtils.hideKeyBoard(RoomActivity.this, mContentEt);
    }

    /**
     * 操作提示弹框
     */
    private void showActionTipDialog(PlayerActionFlag actionFlag, boolean isResult, int position, int role) {
        // The action is passed by enum name. The role argument carries the check reason in seer
        // results and is 0 in other cases.
        ActionTipDialog dialog = new ActionTipDialog();
        Bundle args = new Bundle();
        args.putString(ActionTipDialog.KEY_ACTION_TYPE, actionFlag.name());
        args.putBoolean(ActionTipDialog.KEY_IS_ACTION_RESULT, isResult);
        args.putInt(ActionTipDialog.KEY_SEAT_POSITION, position);
        args.putInt(ActionTipDialog.KEY_ROLE, role);
        dialog.setArguments(args);
        if(isForeGround())
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Clears the action and speech, closes the mic and marks the night's kill and poison targets.
     * The dialog gets their seat numbers and the countdown.
     */
    private void hintDeathResult(int time) {//显示死亡结果
        Logger.log(3,TAG+"，显示死亡结果，mKillId="+mKillId+",mDrugId="+mDrugId);
        mPlayerView.setPlayerAction(PlayerActionFlag.NORMAL);
        mPlayerView.setTalkStop();
        mAgoraManager.muteLocalAudioStream(true);
        mPlayerView.showDeathFlag(mKillId);//显示死亡提示
        mPlayerView.showDrugFlag(mDrugId);//显示中毒提示
        mPlayerView.cleanSelectionFlag();//清空竞选标记
        mAgoraManager.startAudioMixing(mGameAudioManager.getEnterDayOneAudio());//天亮请睁眼音效
        NightResultDialog dialog = new NightResultDialog();
        Bundle args = new Bundle();
        args.putInt(NightResultDialog.KEY_KILL_POSITION, mPlayerView.getMemberPosition(mKillId));
        args.putInt(NightResultDialog.KEY_DRUG_POSITION, mPlayerView.getMemberPosition(mDrugId));
        args.putInt(NightResultDialog.KEY_COUNT_TIME, time);
        dialog.setArguments(args);
        if(isForeGround())
        dialog.show(getFragmentManager(), NightResultDialog.class.getSimpleName());
    }

    /**
     * 显示竞选警长弹框
     * @param time
     */
    private void showRoomSelectionDialog(int time) {
        // Plays the election cue and shows the election dialog with the day countdown.
        // onGameTimeBC calls it only for seated players.
        mAgoraManager.startAudioMixing(mGameAudioManager.getOptChiefInAudio());//竞选警长音效
        RoomSelectionDialog dialog = new RoomSelectionDialog();
        Bundle args = new Bundle();
        args.putInt(RoomSelectionDialog.KEY_COUNT_TIME, time);
        dialog.setArguments(args);
        if(isForeGround())
        dialog.show(getSupportFragmentManager(), RoomSelectionDialog.class.getSimpleName());
    }

    /**
     * 警长显示弹框
     *@param type
     *@param time
     */
    private void showRoomPoliceDialog(int type, int time) {
        // Type 1 is used for the speaking-order step in state 20. hintHandleBadge uses type 2 and
        // passes no time.
        RoomPoliceDialog dialog = new RoomPoliceDialog();
        Bundle args = new Bundle();
        args.putInt(RoomPoliceDialog.KEY_ACTION_TYPE, type);
        args.putInt(RoomPoliceDialog.KEY_COUNT_TIME, time);
        dialog.setArguments(args);
        if(isForeGround())
        dialog.show(getSupportFragmentManager(), RoomPoliceDialog.class.getSimpleName());
    }

    /**
     * 播放发言的语音
     * @param userId
     */
    private void playAudioSpeak(int userId) {
        // A speaker id of 0 plays nothing. Otherwise the cue is chosen by seat position.
        if(userId!=0)
        mAgoraManager.startAudioMixing(mGameAudioManager.getSpeakAudio(mPlayerView.getMemberPosition(userId)));
    }
    /**
     * 播放背景音效
     * @param mills
     */
    private void playNightBgMusic(long mills) {
        // The delay is the length of the cue just started in milliseconds. Example: a 3000 ms cue
        // starts the night background 3000 ms later. The runnable is posted on the app-wide
        // handler and is not cancelled when the activity is destroyed.
        AppApplication.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAgoraManager.startAudioMixing(mGameAudioManager.getNightBgAudio());
            }
        }, mills);
    }

    /**
     * 自己死亡操作
     */
    private void triggerDeathAction() {//遗言阶段触发的死者操作
        // A killed player with role 5 who holds the badge gets only the badge dialog here. The
        // hunter prompt follows from the MOVE timeout in InnerLogActionListener. Otherwise each of
        // the two steps runs on its own.
        if(mPlayerView.getSelfMember()!=null){
            if(mPlayerView.getSelfMember().getRole()==5&&mPlayerView.getSelfMember().getPolice()==1){
                hintHandleBadge();
            }else{
                if(mPlayerView.getSelfMember().getRole()==5)
                    hintHunterKill();
                if(mPlayerView.getSelfMember().getPolice()==1)
                    hintHandleBadge();
            }
        }
    }

    /**
     * Puts the seat view into the HUNT action and state 19. The action countdown uses the room's
     * speak time.
     */
    private void hintHunterKill() {
        mPlayerView.setPlayerAction(PlayerActionFlag.HUNT);
        mPlayerView.setGameState(19);
        mGameInfoView.setAction(PlayerActionFlag.HUNT, mRoomInfo.getSpeakTime());
    }

    /**
     * Opens the badge dialog with type 2 and puts the seat view into state 19, the same state the
     * hunter step uses.
     */
    private void hintHandleBadge(){//死者是警长时处理警徽
        RoomPoliceDialog dialog = new RoomPoliceDialog();
        Bundle args = new Bundle();
        args.putInt(RoomPoliceDialog.KEY_ACTION_TYPE, 2);
        dialog.setArguments(args);
        if(isForeGround())
        dialog.show(getSupportFragmentManager(), RoomSelectionDialog.class.getSimpleName());
        mPlayerView.setGameState(19);
    }

    /**
     * 获取旁观玩家列表请求
     */
    private void reqSideLookPlayer() {
        // The daemon timer sends the first request at once and then every 60000 ms. The task runs
        // on the timer's thread, not the main thread, until onDestroy cancels the timer.
        mTimer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                    //获取旁观玩家列表
                    mRoomManager.getMemberListReq(1);

            }
        };
        mTimer.schedule(timerTask, 0, 60 * 1000);
    }
}
