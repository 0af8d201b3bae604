/*
 * Abstract base for a one-to-one chat screen that runs the bottom input bar (text box,
 * voice-record toggle and a "more" panel with camera and gallery picks) and leaves sending text,
 * voice and images, and loading history, to subclasses. onCreate reads the friend's details from
 * the intent extras, binds the views and then calls init, which attaches every listener. A pull on
 * the message list runs loadRecords on a new background thread unless isDown is set. When the
 * keyboard and the more panel swap places, the list height is fixed in pixels for a moment, and
 * the panel is sized to the last keyboard height, which is kept in shared preferences. Camera and
 * gallery results come back through onActivityResult under request codes 1 and 2: images above
 * IMAGE_SIZE are compressed on a background thread before sendImage, and smaller ones are sent at
 * once.
 */
package com.welvonix.hookon.ui.main.message.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.AppManager;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.FriendMsgInfo;
import com.welvonix.hookon.core.manager.friend.FriendManager;
import com.welvonix.hookon.core.manager.storage.SdManager;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.utils.FileSaveUtil;
import com.welvonix.hookon.utils.ImageCheckoutUtil;
import com.welvonix.hookon.utils.KeyBoardUtils;
import com.welvonix.hookon.utils.PictureUtil;
import com.welvonix.hookon.utils.emoji.EmotionKeyboard;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.hookon.view.friends.AudioRecordButton;
import com.welvonix.hookon.view.friends.ChatMoreFunctionView;
import com.welvonix.hookon.view.friends.HeadIconSelectorView;
import com.welvonix.hookon.view.friends.PullToRefreshLayout;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天界面的基类
 * 1、底部菜单的展示与隐藏。
 * 2、点击底部底部按钮，请求焦点。
 * 3、底部菜单因虚拟按键遮住key board而产生的UI错乱（也就是key board因虚拟按键的出现隐藏起来的bug）
 * 4、调用图库拍照功能进行拍照或从图库中选取照片进行发送给好友
 */
public abstract class ChatBaseActivity extends BaseActivity {

    /**
     * Threshold compared with ImageCheckoutUtil.getImageSize in onActivityResult: a result of
     * 102400 is sent unchanged, while 102401 goes through the compression path in showDialog.
     */
    private static final int IMAGE_SIZE = 102400;// 100k

    /**
     * Set just before the camera starts and read back in onActivityResult request 1. It is saved
     * and restored through the instance state because the activity can be recreated while the
     * camera app is in front.
     */
    private String camPicPath;// 从照相机中选择出来的照片保存后的路径
    private File mCurrentPhotoFile; // 从相册选择的图片文件

    /**
     * Shared-preferences file and key under which getSupportSoftInputHeight stores the last
     * positive keyboard height, which getKeyBoardHeight reads back.
     */
    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyboard";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";

    public boolean isDown = false;// 是否能加载更多记录，true：不能，false:可以
    /**
     * Navigation-bar height, measured once at the end of init; it is zero when the real and usable
     * display heights match.
     */
    public int bottomStatusHeight = 0;
    /**
     * Opened in init. getSupportSoftInputHeight and getKeyBoardHeight both dereference it, so
     * neither may run before init.
     */
    private SharedPreferences sp;

    @AppApplication.Manager
    public FriendManager mFriendManager;

    /**
     * Filled from intent extras in onCreate; friendId falls back to 0 when its extra is absent,
     * and a missing string extra stays null.
     */
    public int friendId;                 // 好友编号
    public String friendNickname;        // 好友昵称
    public String friendAvatar;         // 好友头像
    public String friendGameLevel;      // 游戏等级

    @FindViewById(R.id.chat_container_ll)
    LinearLayout mContainerLl;

    @FindViewById(R.id.chat_title_bar_aab)
    AppActionBar mTitleBarView;

    @FindViewById(R.id.bottom_container_ll)
    LinearLayout mBottomContainerLl;

    @FindViewById(R.id.chat_content_lv)
    PullToRefreshLayout mContentLv;

    @FindViewById(R.id.chat_send_voice_btn)
    ImageButton mSendVoiceBtn;

    @FindViewById(R.id.chat_msg_et)
    EditText mMsgEt;

    @FindViewById(R.id.chat_audio_record_btn)
    AudioRecordButton mAudioRecordBtn;

    @FindViewById(R.id.chat_face_btn)
    ImageButton mFaceBtn;

    @FindViewById(R.id.chat_add_btn)
    ImageButton mAddBtn;

    @FindViewById(R.id.chat_send_msg_tv)
    TextView mSendMsgTv;

    /**
     * ViewPager的指示点
     */
    @FindViewById(R.id.chat_emo_ji_fl)
    LinearLayout mPointLl;

    /**
     * 发送表情图标
     */
    @FindViewById(R.id.chat_send_emoji_icon_tv)
    TextView mSendEmojiIconTv;

    @FindViewById(R.id.chat_more_container)
    ChatMoreFunctionView mMoreFunctionContainer;

    public EmotionKeyboard mEmotionKeyboard;

    //ArrayList 用于存储图片；HashMap 存储原图的位置
    public ArrayList<String> imageList = new ArrayList<String>();
    public HashMap<Integer, Integer> imagePosition = new HashMap<Integer, Integer>();

    /**
     * 回车发送消息监听
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            boolean isSendMsg = false;
            // Only ENTER key-down sends and returns true, which consumes the event so no line
            // break reaches the text box; key-up and all other keys return false and are handled
            // by the EditText as usual.
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                sendMessage();
                isSendMsg = true;
            }
            return isSendMsg;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, so a camera result delivered after recreation still finds
        // the path it was told to write to.
        if (savedInstanceState != null) {
            camPicPath = savedInstanceState.getString("cam_pic_path");
        }
        // Order matters: the layout must be set before injection and findView, and init needs both
        // the views and the friend extras read below; the title uses friendNickname.
        setContentView(R.layout.activity_chat_base);
        ViewInjecter.inject(this);
        AppManager.getAppManager().addActivity(this);

        Intent intent = getIntent();
        friendId = intent.getIntExtra("friend_id", 0);
        friendNickname = intent.getStringExtra("friend_nickname");
        friendAvatar = intent.getStringExtra("friend_avatar");
        friendGameLevel = intent.getStringExtra("friend_game_level");
        Logger.log(0, "好友头像：" + friendAvatar);
        // findView looks up the same views by id again and overwrites the references the injecter
        // set.
        findView();
        init();

        initViewPager();
    }

    /**
     * 初始化控件
     */
    protected void findView() {
        mContainerLl = (LinearLayout) findViewById(R.id.chat_container_ll);
        mTitleBarView = (AppActionBar) findViewById(R.id.chat_title_bar_aab);
        mBottomContainerLl = (LinearLayout) findViewById(R.id.bottom_container_ll);
        mContentLv = (PullToRefreshLayout) findViewById(R.id.chat_content_lv);
        mSendVoiceBtn = (ImageButton) findViewById(R.id.chat_send_voice_btn);
        mMsgEt = (EditText) findViewById(R.id.chat_msg_et);
        mAudioRecordBtn = (AudioRecordButton) findViewById(R.id.chat_audio_record_btn);
        mFaceBtn = (ImageButton) findViewById(R.id.chat_face_btn);
        mAddBtn = (ImageButton) findViewById(R.id.chat_add_btn);
        mSendMsgTv = (TextView) findViewById(R.id.chat_send_msg_tv);
        mPointLl = (LinearLayout) findViewById(R.id.chat_point_ll);
        mSendEmojiIconTv = (TextView) findViewById(R.id.chat_send_emoji_icon_tv);
        mMoreFunctionContainer = (ChatMoreFunctionView) findViewById(R.id.chat_more_container);
    }

    /**
     * 初始化数据以及设置监听器
     */
    protected void init() {
        sp = getSharedPreferences(SHARE_PREFERENCE_NAME, MODE_PRIVATE);

        mTitleBarView.setTitle(friendNickname);
        mMsgEt.setOnKeyListener(onKeyListener);
        // 设置下滑监听器
        PullToRefreshLayout.PullToRefreshNotifier pullNotifier = new PullToRefreshLayout.PullToRefreshNotifier() {
            @Override
            public void onPull() {
                downLoad();
            }
        };

        // 设置标题栏左按钮监听器
        mTitleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 设置下拉刷新监听器
        mContentLv.setPullToRefreshNotifier(pullNotifier);

        // 发送语音按钮监听器
        mSendVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AudioRecordButton 等于GONE时，可见，反之亦然
                if (mAudioRecordBtn.getVisibility() == View.GONE) {
                    mFaceBtn.setBackgroundResource(R.mipmap.ic_chat_face_normal);
                    mAddBtn.setBackgroundResource(R.mipmap.ic_chat_add_normal);
                    mMsgEt.setVisibility(View.GONE);
                    mMoreFunctionContainer.setVisibility(View.GONE);
                    mAudioRecordBtn.setVisibility(View.VISIBLE);

                    KeyBoardUtils.hideKeyBoard(ChatBaseActivity.this, mMsgEt);
                    mSendVoiceBtn.setBackgroundResource(R.mipmap.ic_chat_keyboard_normal);
                } else {
                    mMsgEt.setVisibility(View.VISIBLE);
                    mAudioRecordBtn.setVisibility(View.GONE);
                    mSendVoiceBtn.setBackgroundResource(R.mipmap.ic_chat_send_voice);
                    KeyBoardUtils.showKeyBoard(ChatBaseActivity.this, mMsgEt);
                }
            }
        });

        // 发送文件夹按钮监听器
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Panel hidden: show it in place of the keyboard, switch the record button back to
                // the text box, and turn the add icon into a keyboard icon.
                if (mMoreFunctionContainer.getVisibility() == View.GONE) {
                    mMsgEt.setVisibility(View.VISIBLE);
                    mAddBtn.setFocusable(true);
                    mAudioRecordBtn.setVisibility(View.GONE);
                    mFaceBtn.setBackgroundResource(R.mipmap.ic_chat_face_normal);
                    mSendVoiceBtn.setBackgroundResource(R.mipmap.ic_chat_send_voice);

                    // When the keyboard is up, the list height is fixed before the keyboard is
                    // swapped for the panel and released 200 ms later, so the list does not resize
                    // twice while the two change places.
                    if (isSoftInputShown()) {
                        lockContentHeight();// 显示翻页时锁定内容高度，防止跳闪
                        showChatMoreLayout();
                        unlockContentHeightDelayed();// 翻页完成后再解锁内容高度
                    } else {
                        showChatMoreLayout();
                    }

                    mAddBtn.setBackgroundResource(R.mipmap.ic_chat_keyboard_normal);

                } else {
                    // Panel already shown: hide it and bring the keyboard back, with the same lock
                    // and delayed unlock around the change.
                    mMoreFunctionContainer.setVisibility(View.GONE);
                    lockContentHeight();
                    KeyBoardUtils.showKeyBoard(ChatBaseActivity.this, mMsgEt);// 显示输入法并主动弹出软件盘
                    mAddBtn.setBackgroundResource(R.mipmap.ic_chat_add_normal);
                    unlockContentHeightDelayed();// 翻页完成后再解锁内容高度
                }
            }
        });

        // 录音结束，发送语音
        mAudioRecordBtn.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                sendVoice(seconds, filePath);
            }
        });

        // 发送消息监听器
        mSendMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        // 发送表情监听器
        mSendEmojiIconTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });

        // The face button only hides the more panel; it changes no icons and does not touch the
        // keyboard.
        mFaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMoreFunctionContainer.setVisibility(View.GONE);
            }
        });

        // 触屏监听器，主要用于隐藏软键盘和更多功能菜单
        mMsgEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is examined. Returning false in every case lets the EditText
                // still take focus, place the cursor and open the keyboard.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }

                if (mMoreFunctionContainer.isShown()) {
                    lockContentHeight();// 显示软件盘时，锁定内容高度，防止跳闪
                    hideEmotionLayout(true);
                    mFaceBtn.setBackgroundResource(R.mipmap.ic_chat_face_normal);
                    mAddBtn.setBackgroundResource(R.mipmap.ic_chat_add_normal);
                    mSendVoiceBtn.setBackgroundResource(R.mipmap.ic_chat_send_voice);

                    // 软件盘显示后，释放内容高度
                    mMsgEt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            unlockContentHeightDelayed();
                        }
                    }, 200L);
                }

                return false;
            }
        });

        // 编辑框文本变化监听器
        mMsgEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        mMoreFunctionContainer.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @Override
            public void onClick(int from) {
                switch (from) {

                    case 1:// 拍照获取

                        // With the flag false a toast is shown and no intent starts; the return
                        // leaves the whole callback, not just the switch.
                        if (!CAN_WRITE_EXTERNAL_STORAGE) {
                            showToast(R.string.permission_photo_not_available);
                            return;
                        }

                        String sdcardState = Environment.getExternalStorageState();
                        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {

                            // A fresh temp path is chosen and passed as EXTRA_OUTPUT, so the
                            // camera writes the full image there. onActivityResult case 1 reads
                            // that file and ignores the returned intent.
                            camPicPath = getSavePicPath();
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri uri = Uri.fromFile(new File(camPicPath));
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            // Request code 1 matches the camera branch in onActivityResult.
                            startActivityForResult(takePictureIntent, 1);

                        } else {
                            showToast(R.string.check_sd);
                        }
                        break;
                    case 2:// 从相册中获取

                        if (!CAN_WRITE_EXTERNAL_STORAGE) {
                            showToast(R.string.permission_photo_not_available);
                            return;
                        }


                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Intent i = new Intent();

                            // Before KitKat the generic content picker is used; from KitKat on,
                            // the document picker with the openable category. The crop and scale
                            // extras are added only in that branch.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

                                i.setAction(Intent.ACTION_GET_CONTENT);

                            } else {
                                i.setAction(Intent.ACTION_OPEN_DOCUMENT);
                                i.addCategory(Intent.CATEGORY_OPENABLE);
                                i.putExtra("crop", "true");
                                i.putExtra("scale", "true");
                                i.putExtra("scaleUpIfNeeded", true);
                            }

                            i.setType("image/*");
                            // Request code 2 matches the gallery branch, which turns the returned
                            // Uri into a file path.
                            startActivityForResult(i, 2);
                        } else {
                            showToast(R.string.check_sd);
                        }
                        break;
                }
            }
        });

        bottomStatusHeight = getSoftButtonsBarHeight();
    }

    /**
     * 根据消息类型构建消息
     *
     * @param msgType 消息类型：文本、图片、语音
     */
    public FriendMsgInfo getMsg(int msgType) {
        FriendMsgInfo msgInfo = new FriendMsgInfo();
        // Needs a user record from GdDBApi. Its id becomes both meUserId and sendId, and friendId
        // becomes receiveId.
        int userId = GdDBApi.getInstance().getUserInfo().getUserId();
        msgInfo.setFriendAvatar(friendAvatar);
        msgInfo.setFriendNickname(friendNickname);
        msgInfo.setFriendGameLevel(friendGameLevel);
        msgInfo.setMeUserId(userId);
        msgInfo.setMsgType(msgType);
        // Defaults make non-text messages carry empty strings and zero duration rather than null;
        // only type 1011 replaces the content with the current text box contents.
        msgInfo.setContent("");
        msgInfo.setAttachName("");
        msgInfo.setAttachExt("");
        msgInfo.setAttachDur(0);

        // 文字消息的判断
        if (msgType == 1011) {
            msgInfo.setContent(mMsgEt.getText().toString());
        }

        // 消息序列号
        msgInfo.setSendId(userId);
        msgInfo.setReceiveId(friendId);
        long time = System.currentTimeMillis();
        msgInfo.setSendDt("" + time);
        // time and userId are joined as text, not added: a time of 1000 and user 42 give "100042".
        // msgId uses the same string.
        msgInfo.setSeqId("" + time + userId);

        // 消息消息头
        msgInfo.setMsgId("" + time + userId);
        // Every message built here starts with msgState 0 and isRead 1.
        msgInfo.setMsgState(0);
        msgInfo.setIsRead(1);

        return msgInfo;
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
    }

    /**
     * 下载
     */
    private void downLoad() {
        // While isDown is true, pulls are ignored. Otherwise each pull starts a new thread, so
        // loadRecords runs off the main thread and any view updates it makes have to be posted
        // back to it.
        if (!isDown) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadRecords();
                }
            }).start();
        }
    }

    /**
     * Called from the background thread in downLoad on every pull while isDown is false.
     */
    protected abstract void loadRecords();

    /**
     * 重置底部菜单至默认状态
     */
    protected void reset() {
        // Hides the panel and restores the three default icons; the visibility of the text box and
        // the record button is left as it is.
        mMoreFunctionContainer.setVisibility(View.GONE);
        mFaceBtn.setBackgroundResource(R.mipmap.ic_chat_face_normal);
        mAddBtn.setBackgroundResource(R.mipmap.ic_chat_add_normal);
        mSendVoiceBtn.setBackgroundResource(R.mipmap.ic_chat_send_voice);
    }

    /**
     * Called on the main thread for images at or under IMAGE_SIZE, and from the background thread
     * in showDialog for compressed ones.
     */
    protected abstract void sendImage(String imagePath);

    /**
     * Called with the recording length and file path from the AudioRecordButton finish callback.
     */
    protected abstract void sendVoice(float limitTime, String url);// 当前音频长度limitTime

    /**
     * Reached from the ENTER key, the send text view and the emoji send view alike; all three
     * share this one entry point.
     */
    protected abstract void sendMessage();

    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        // A new formatter is built on each call, so concurrent callers share no SimpleDateFormat
        // state; it formats the current time in the default time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return sDateFormat.format(new java.util.Date());
    }

    /**
     * 锁定内容高度，防止跳闪
     */
    private void lockContentHeight() {
        // Replaces the weight-based height with the list's current pixel height, so the list keeps
        // its size while the keyboard or panel below it changes.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLv.getLayoutParams();
        params.height = mContentLv.getHeight();
        params.weight = 0.0F;
    }

    /**
     * 释放被锁定的内容高度
     */
    private void unlockContentHeightDelayed() {
        // Restores weight 1 after 200 ms; the pixel height set by lockContentHeight stays in the
        // params.
        mMsgEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) mContentLv.getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

    /**
     * 隐藏软件盘
     * 1、显示翻页布局
     */
    private void showEmotionLayout() {
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }
        KeyBoardUtils.hideKeyBoard(ChatBaseActivity.this, mMsgEt);
    }

    private void showChatMoreLayout() {
        // Measured before the keyboard is hidden, so the current keyboard height is used. If no
        // keyboard is shown it falls back to the stored height, or 550 if none was ever stored,
        // and the panel takes that height so it fills the keyboard's place.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }
        KeyBoardUtils.hideKeyBoard(ChatBaseActivity.this, mMsgEt);
        mMoreFunctionContainer.getLayoutParams().height = softInputHeight;
        mMoreFunctionContainer.setVisibility(View.VISIBLE);
    }

    private boolean isSoftInputShown() {
        // A negative measurement also counts as shown, since only zero is tested.
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * 获取软件盘的高度
     */
    public int getSupportSoftInputHeight() {
        // Keyboard height is the root view height minus the bottom of the visible frame, less the
        // navigation bar from API 20 on. For example, root 1920 and frame bottom 1040 give 880;
        // with a 126 px bar the result is 754.
        Rect r = new Rect();
        /*
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
		 */
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // 获取屏幕的高度
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();
        // 计算软件盘的高度
        int softInputHeight = screenHeight - r.bottom;

        /*
         * 某些Android版本下，没有显示软件盘时返回仍然不为0 这个softInputHeight仍然是底部状态栏的高度
		 */
        if (Build.VERSION.SDK_INT >= 20) {
            // When SDK Level >= 20, the softInputHeight will contain the height of softButtonsBar (if has)
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }

        // Negative values are only logged and are still returned to the caller.
        if (softInputHeight < 0) {
            Logger.log(0, "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }

        // Only positive values are stored, so a zero measurement while the keyboard is hidden
        // keeps the last real height for getKeyBoardHeight.
        if (softInputHeight > 0) {
            sp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight).apply();
        }

        return softInputHeight;
    }

    @Override
    public void onBackPressed() {
        // interceptBackPress decides first; when it returns true the activity stays open.
        if (!isInterceptBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * 显示软件盘
     */
    private void showSoftInput() {

        // Focus is requested first, and the keyboard is shown in a posted runnable so the request
        // runs after the focus change has been handled.
        mMsgEt.requestFocus();
        mMsgEt.post(new Runnable() {

            @Override
            public void run() {
                KeyBoardUtils.showKeyBoard(ChatBaseActivity.this, mMsgEt);
            }
        });
    }

    private void hideEmotionLayout(boolean showSoftInput) {
    }

    /**
     * 点击返回键时先隐藏表情布局
     */
    public boolean interceptBackPress() {

        boolean isInterceptBackPress = false;

        // While the panel is shown, the back press is consumed: the face and add icons are reset
        // and true is returned. Otherwise false lets onBackPressed finish the activity normally.
        if (mMoreFunctionContainer.isShown()) {
            mFaceBtn.setBackgroundResource(R.mipmap.ic_chat_face_normal);
            mAddBtn.setBackgroundResource(R.mipmap.ic_chat_add_normal);
            hideEmotionLayout(false);
            isInterceptBackPress = true;
        }

        return isInterceptBackPress;
    }

    public boolean isInterceptBackPress() {
        return interceptBackPress();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // 这个方法获取可能不是真实屏幕的高度
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics gives the usable height without the navigation bar and getRealMetrics gives
        // the full display, so the difference is the bar (1920 - 1794 = 126), or 0 when the two
        // are equal. getRealMetrics needs API 17, hence the TargetApi annotation.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        // 获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    public int getKeyBoardHeight() {

        // Returns the last height stored by getSupportSoftInputHeight, or 550 px before any
        // keyboard has been measured.
        return sp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 550);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore at the top of onCreate, so camPicPath survives recreation while
        // the camera is open.
        outState.putString("cam_pic_path", camPicPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result first hides the panel and resets the add icon; a canceled result shows a
        // toast, and any other result code is ignored.
        if (resultCode == RESULT_OK) {
            mMoreFunctionContainer.setVisibility(View.GONE);
            mAddBtn.setBackgroundResource(R.mipmap.ic_chat_add_normal);

            switch (requestCode) {
                case 1:

                    FileInputStream fileInputStream = null;
                    try {
                        // Opening the stream throws FileNotFoundException when the file cannot be
                        // opened. That case prints the trace and shows the missing-file toast, and
                        // nothing is sent.
                        fileInputStream = new FileInputStream(camPicPath);
                        File camFile = new File(camPicPath);
                        // The photo is decoded and measured. Anything above IMAGE_SIZE goes to
                        // showDialog for compression on a background thread; anything else goes to
                        // sendImage now.
                        if (camFile.exists()) {
                            Bitmap bitmap = ImageCheckoutUtil.getLocalBitmap(camPicPath);
                            int imageSize = ImageCheckoutUtil.getImageSize(bitmap);

                            //需要压缩
                            if (imageSize > IMAGE_SIZE) {
                                showDialog(camPicPath);

                            } else {
                                sendImage(camPicPath);
                            }

                        } else {
                            showToast("该文件不存在!");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        showToast("该文件不存在!");
                    } finally {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;

                case 2:

                    // The picker's Uri is turned into a file path by FileSaveUtil.getPath, then
                    // checked for size in the same way as the camera case.
                    Uri uri = data.getData();
                    String path = FileSaveUtil.getPath(getApplicationContext(), uri);
                    mCurrentPhotoFile = new File(path);
                    if (mCurrentPhotoFile.exists()) {
                        Bitmap galleryBitmap = ImageCheckoutUtil.getLocalBitmap(path);
                        int gallerySize = ImageCheckoutUtil.getImageSize(galleryBitmap);
                        //需要压缩
                        if (gallerySize > IMAGE_SIZE) {
                            showDialog(path);
                        } else {
                            sendImage(path);
                        }

                    } else {
                        showToast(R.string.file_non_exist);
                    }

                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            showToast(R.string.operation_cancel);
        }

    }

    /**
     * 获取保存的路径
     */
    private String getSavePicPath() {

        // Returns the temp directory plus a millisecond-stamp name appended with no separator
        // added, e.g. 1000 gives "1000.jpg". A failure to create the directory is only printed,
        // and the path is returned anyway.
        String savePath = SdManager.getInstance().getTempPath();

        try {
            FileSaveUtil.createSDDirectory(savePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String name = String.valueOf(System.currentTimeMillis() + ".jpg");
        return savePath + name;
    }

    private void showDialog(final String path) {
        // On a new thread, scales the source down, applies rotation, writes the result to a fresh
        // temp path and sends it only if the save returned true and the file exists. Any exception
        // is printed and nothing is sent; the source file is left unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String picPath = getSavePicPath();
                    Bitmap zoomPic = PictureUtil.compressSizeImage(path);
                    Bitmap bitmap = PictureUtil.reviewPicRotate(zoomPic, picPath);
                    boolean isSave = FileSaveUtil.saveBitmap(bitmap, picPath);

                    File file = new File(picPath);

                    if (file.exists() && isSave) {
                        sendImage(picPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
