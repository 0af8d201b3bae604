/*
 * Renders a chat conversation in a RecyclerView, turning each FriendMsgInfo into one of six row
 * kinds: text, voice or image, each either received or sent. The message type stored in the item
 * doubles as the view type, so onCreateViewHolder inflates the matching layout and
 * onBindViewHolder routes to a per-kind layout method. Every bind method loads the avatar by user
 * id and fills in the content. It also decides through showTime, getTime and getDay whether to
 * show a timestamp, judged against the previous message. Voice rows share voicePlayPosition with
 * stopPlayVoice and MediaManager, so only one clip animates at a time, and sent image and voice
 * rows show a spinner, nothing or a resend icon depending on message state. Callers learn of voice
 * taps and resend taps through the VoiceIsRead and SendErrorListener interfaces.
 */
package com.welvonix.hookon.ui.main.message.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.FriendMsgInfo;
import com.welvonix.hookon.utils.FileSaveUtil;
import com.welvonix.hookon.utils.friends.CustomShapeTransformation;
import com.welvonix.hookon.utils.friends.MediaManager;
import com.welvonix.hookon.utils.gilde.PhotoGlideManager;
import com.welvonix.hookon.view.friends.BubbleImageView;

import java.io.File;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These constants are compared directly with FriendMsgInfo.getMsgType(), so a stored message
     * must carry exactly one of these six values for a row to be created and bound.
     */
    public static final int FROM_USER_MSG = 1010; // 对方的消息文字
    public static final int TO_USER_MSG = 1011; // 我方消息文字

    public static final int FROM_USER_VOICE = 1030;//对方的语音信息
    public static final int TO_USER_VOICE = 1031;//我方发送的语音信息

    public static final int FROM_USER_IMG = 1020;//对方的图片信息
    public static final int TO_USER_IMG = 1021;//我方发送图片信息

    private Context context;
    private LayoutInflater mLayoutInflater;
    private List<FriendMsgInfo> userList = new ArrayList<>();
    /**
     * Set to the item being bound in onBindViewHolder, so it holds the most recently bound message
     * rather than any fixed row; showToAvatar reads it.
     */
    private FriendMsgInfo msgInfo;

    /**
     * Voice bubble width bounds in pixels, fixed in the constructor: a bubble is mMinItemWith wide
     * plus a share of mMaxItemWith that grows with clip duration.
     */
    private int mMaxItemWith;
    private int mMinItemWith;
    private Animation animation;

    private ArrayList<String> imageList = new ArrayList<>();
    private HashMap<Integer, Integer> imagePosition = new HashMap<>();
    /**
     * Adapter positions of unheard received voice clips, kept as decimal strings;
     * fromVoiceUserLayout compares each entry with the position turned into a string, so "3" marks
     * row 3.
     */
    public List<String> unReadPosition = new ArrayList<>();
    /**
     * Adapter position of the voice row now playing, or -1 when none; it also serves as a view id,
     * because each voice row's animation view is given its position as id.
     */
    private int voicePlayPosition = -1;

    private VoiceIsRead voiceIsRead;
    private SendErrorListener sendErrorListener;
    private boolean isGif = true;
    public Handler handler;
    public boolean isPicRefresh = true;

    public ChatRecyclerAdapter(Context context, List<FriendMsgInfo> userList) {
        this.context = context;
        this.userList = userList;
        mLayoutInflater = LayoutInflater.from(context);
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        // With a screen 1080 pixels wide this gives mMaxItemWith 540 and mMinItemWith 162.
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        // A Handler created with no arguments binds to the looper of the thread that constructs
        // the adapter.
        handler = new Handler();
    }

    //设置是否需要监听 重新发送消息
    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    //设置 语音消息是否已读
    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead) {
        this.voiceIsRead = voiceIsRead;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public void setImagePosition(HashMap<Integer, Integer> imagePosition) {
        this.imagePosition = imagePosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type that matches none of the six constants falls through the switch and the
        // method returns null.
        RecyclerView.ViewHolder holder = null;
        View view;
        //可以根据ViewType创建不同的 ViewHolder
        switch (viewType) {
            case FROM_USER_MSG:
                // Rows are inflated with attachToRoot false because RecyclerView attaches each row
                // itself.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgfrom_list_item, parent, false);
                holder = new FromUserMsgViewHolder(view);
                break;
            case TO_USER_MSG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_msgto_list_item, parent, false);
                holder = new ToUserMsgViewHolder(view);
                break;
            case FROM_USER_VOICE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voicefrom_list_item, parent, false);
                holder = new FromUserVoiceViewHolder(view);
                break;
            case TO_USER_VOICE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voiceto_list_item, parent, false);
                holder = new ToUserVoiceViewHolder(view);
                break;
            case FROM_USER_IMG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_imagefrom_list_item, parent, false);
                holder = new FromUserImageViewHolder(view);
                break;
            case TO_USER_IMG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_imageto_list_item, parent, false);
                holder = new ToUserImgViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //调用bindviewholder时 绑定数据
        msgInfo = userList.get(position);
        // This is the item's msgType, so each cast below matches the holder class
        // onCreateViewHolder created for the same type.
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case FROM_USER_MSG:
                fromMsgUserLayout((FromUserMsgViewHolder) holder, msgInfo, position);
                break;
            case TO_USER_MSG:
                toMsgUserLayout((ToUserMsgViewHolder) holder, msgInfo, position);
                break;
            case FROM_USER_VOICE:
                fromVoiceUserLayout((FromUserVoiceViewHolder) holder, msgInfo, position);
                break;
            case TO_USER_VOICE:
                toVoiceUserLayout((ToUserVoiceViewHolder) holder, msgInfo, position);
                break;
            case FROM_USER_IMG:
                fromImgUserLayout((FromUserImageViewHolder) holder, msgInfo, position);
                break;
            case TO_USER_IMG:
                toImgUserLayout((ToUserImgViewHolder) holder, msgInfo, position);
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        return userList.get(position).getMsgType();
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    private void fromMsgUserLayout(FromUserMsgViewHolder holder, FriendMsgInfo msgInfo, int position) {

        showFromAvatar(msgInfo.getSendId(), holder.headIcon);

        // Row 0 has no predecessor, so showTime gets null and always shows the time; later rows
        // are compared with the message just above them.
        if (position != 0) {
            showTime(holder.chatTime, userList.get(position).getSendDt(), userList.get(position - 1).getSendDt(), position);
        } else {
            showTime(holder.chatTime, userList.get(position).getSendDt(), null, position);
        }

        holder.content.setVisibility(View.VISIBLE);
        holder.content.setText(msgInfo.getContent());
        // The handler does nothing, but setting it replaces any listener a recycled holder still
        // carried.
        holder.headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * 接收图片消息的样式和数据处理
     */
    private void fromImgUserLayout(final FromUserImageViewHolder holder, FriendMsgInfo msgInfo, final int position) {

        showFromAvatar(msgInfo.getSendId(), holder.headIcon);

        if (position != 0) {
            showTime(holder.chatTime, userList.get(position).getSendDt(), userList.get(position - 1).getSendDt(), position);
        } else {
            showTime(holder.chatTime, userList.get(position).getSendDt(), null, position);
        }

        // The attachment is loaded through Glide and clipped to the receive bubble shape; with a
        // null attachment no load starts and the view keeps whatever it showed before.
        String attachName = msgInfo.getAttachName();
        if (attachName != null) {
            Glide.with(context)
                    .load(attachName)
                    .transform(new CustomShapeTransformation(context, R.drawable.ic_chat_receive_dialog))
                    .into(holder.imageMsg);
        }
        holder.imageMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping an image stops any voice clip that is playing.
                stopPlayVoice();
            }
        });
        holder.headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * 处理接收语音消息的样式和数据完善
     */
    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, FriendMsgInfo msgInfo, final int position) {

        showFromAvatar(msgInfo.getSendId(), holder.headIcon);


        if (position != 0) {
            showTime(holder.chatTime, userList.get(position).getSendDt(), userList.get(position - 1).getSendDt(), position);
        } else {
            showTime(holder.chatTime, userList.get(position).getSendDt(), null, position);
        }

        holder.voiceGroup.setVisibility(View.VISIBLE);
        // The dot is hidden first and shown again only if this position is listed, because the
        // holder may be recycled from a row where it was visible.
        if (holder.receiverVoiceUnread != null) {
            holder.receiverVoiceUnread.setVisibility(View.GONE);
        }

        if (holder.receiverVoiceUnread != null && unReadPosition != null) {
            for (String unRead : unReadPosition) {
                if (unRead.equals("" + position)) {
                    holder.receiverVoiceUnread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // Giving the animation view the position as its id lets stopPlayVoice find it later
        // through the activity's findViewById.
        holder.voiceAnim.setId(position);
        // Rebinding the playing row restarts its frame animation, so a row scrolled away and back
        // still looks like it is playing; every other row gets the static icon. The first
        // background set here is immediately replaced by the animated drawable.
        if (position == voicePlayPosition) {
            holder.voiceAnim.setBackgroundResource(R.mipmap.ic_receiver_voice_node_playing003);
            holder.voiceAnim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable drawable = (AnimationDrawable) holder.voiceAnim.getBackground();
            drawable.start();
        } else {
            holder.voiceAnim.setBackgroundResource(R.mipmap.ic_receiver_voice_node_playing003);
        }

        holder.voiceGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.receiverVoiceUnread != null) {
                    holder.receiverVoiceUnread.setVisibility(View.GONE);
                }
                // Order matters: stopPlayVoice resets the previous row, pauses playback and clears
                // voicePlayPosition, and only then is this row recorded as playing. Recording it
                // first would make stopPlayVoice reset and pause this clip instead.
                holder.voiceAnim.setBackgroundResource(R.mipmap.ic_receiver_voice_node_playing003);
                stopPlayVoice();

                voicePlayPosition = holder.voiceAnim.getId();
                holder.voiceAnim.setBackgroundResource(R.drawable.voice_play_receiver);
                AnimationDrawable drawable = (AnimationDrawable) holder.voiceAnim.getBackground();
                drawable.start();

                // A missing attachment becomes an empty path, which is still passed to
                // MediaManager.playSound.
                String voiceStr = msgInfo.getAttachName() == null ? "" : msgInfo.getAttachName();
                File voiceFile = new File(voiceStr);
                if ("".equals(voiceStr) || !FileSaveUtil.isFileExists(voiceFile)) {
                    voiceStr = msgInfo.getAttachName() == null ? "" : msgInfo.getAttachName();
                }
                // The listener is told the tapped position after the dot has already been hidden
                // locally and before playback starts.
                if (voiceIsRead != null) {
                    voiceIsRead.voiceOnClick(position);
                }

                MediaManager.playSound(voiceStr, new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // When playback ends, the row returns to the idle icon and no position is
                        // marked as playing.
                        voicePlayPosition = -1;
                        holder.voiceAnim.setBackgroundResource(R.mipmap.ic_receiver_voice_node_playing003);
                    }
                });
            }
        });
        // The duration is rounded half-up to one decimal for the label, so a 3.46 second clip
        // shows as 3.5 followed by a double quote.
        float voiceTime = msgInfo.getAttachDur();
        BigDecimal bigDecimal = new BigDecimal(voiceTime);
        voiceTime = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voiceTime.setText(voiceTime + "\"");

        ViewGroup.LayoutParams lParams = holder.voiceImage.getLayoutParams();
        // The width grows by mMaxItemWith/60 pixels per second. With mMinItemWith 162 and
        // mMaxItemWith 540, a 10 second clip gives 162 + 9 × 10 = 252 pixels and a 60 second clip
        // gives 702. Nothing caps the result, so longer clips keep widening.
        lParams.width = (int) (mMinItemWith + mMaxItemWith / 60f * msgInfo.getAttachDur());
        holder.voiceImage.setLayoutParams(lParams);

        holder.headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 发送文字消息的样式和数据处理
     */
    private void toMsgUserLayout(ToUserMsgViewHolder holder, FriendMsgInfo msgInfo, int position) {

        showToAvatar(msgInfo.getSendId(), holder.headIcon);

        if (position != 0) {
            showTime(holder.chatTime, userList.get(position).getSendDt(), userList.get(position - 1).getSendDt(), position);
        } else {
            showTime(holder.chatTime, userList.get(position).getSendDt(), null, position);
        }

        // Sent text rows never show a state icon; it is hidden on every bind.
        holder.sendFailImg.setVisibility(View.GONE);
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setText(msgInfo.getContent());

        holder.headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * 发送图片消息的样式和数据处理
     */
    private void toImgUserLayout(final ToUserImgViewHolder holder, FriendMsgInfo msgInfo, final int position) {

        showToAvatar(msgInfo.getSendId(), holder.headIcon);

        // The message state picks the status icon: 0 (sending) shows a spinning progress image, 1
        // (sent) hides it, and 2 (failed) shows the resend icon. Any other value leaves the icon
        // as the recycled holder had it.
        switch (msgInfo.getMsgState()) {
            case 0:
                // The shared animation field is reloaded on each bind. A repeat count of -1 makes
                // it loop without end, and the linear interpolator keeps the rotation speed even.
                animation = AnimationUtils.loadAnimation(context, R.anim.chat_send_pro_animation);
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                animation.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.ic_chat_send_pro);
                holder.sendFailImg.startAnimation(animation);
                animation.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                // clearAnimation is needed because a recycled holder may still carry the spinning
                // animation from a row that was sending.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.ic_msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // The click reports the position captured at bind time to sendErrorListener, and
                // only when a listener has been set.
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }

        if (position != 0) {
            showTime(holder.chatTime, userList.get(position).getSendDt(), userList.get(position - 1).getSendDt(), position);
        } else {
            showTime(holder.chatTime, userList.get(position).getSendDt(), null, position);
        }
        String attachName = msgInfo.getAttachName();
        if (attachName != null) {
            // Sent images use the send-side bubble shape, so the clipping mirrors received images.
            Glide.with(context)
                    .load(attachName)
                    .transform(new CustomShapeTransformation(context, R.mipmap.ic_chat_send_dialog))
                    .into(holder.imageMsg);
        }
        holder.imageMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
            }
        });
        holder.headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 发送语音消息的样式处理以及数据完善
     */
    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder, FriendMsgInfo msgInfo, final int position) {

        showToAvatar(msgInfo.getSendId(), holder.headIcon);

        switch (msgInfo.getMsgState()) {
            case 0:
                animation = AnimationUtils.loadAnimation(context, R.anim.chat_send_pro_animation);
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                animation.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.ic_chat_send_pro);
                holder.sendFailImg.startAnimation(animation);
                animation.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.ic_msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }

        if (position != 0) {
            showTime(holder.chatTime, userList.get(position).getSendDt(), userList.get(position - 1).getSendDt(), position);
        } else {
            showTime(holder.chatTime, userList.get(position).getSendDt(), null, position);
        }

        holder.voiceGroup.setVisibility(View.VISIBLE);

        holder.voiceAnim.setId(position);
        // This restores the playing state the same way received voice rows do, using the send-side
        // icon and animation.
        if (position == voicePlayPosition) {
            holder.voiceAnim.setBackgroundResource(R.mipmap.ic_send_voice_node_playing);
            holder.voiceAnim.setBackgroundResource(R.drawable.voice_play_send);
            AnimationDrawable drawable = (AnimationDrawable) holder.voiceAnim.getBackground();
            drawable.start();
        } else {
            holder.voiceAnim.setBackgroundResource(R.mipmap.ic_send_voice_node_playing);
        }

        holder.voiceGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the received row, there is no unread dot to clear here, and the
                // attachment path is used as it is.
                holder.voiceAnim.setBackgroundResource(R.mipmap.ic_send_voice_node_playing);
                stopPlayVoice();

                voicePlayPosition = holder.voiceAnim.getId();
                holder.voiceAnim.setBackgroundResource(R.drawable.voice_play_send);
                AnimationDrawable drawable = (AnimationDrawable) holder.voiceAnim.getBackground();
                drawable.start();

                String voiceStr = msgInfo.getAttachName() == null ? "" : msgInfo.getAttachName();
                if (voiceIsRead != null) {
                    voiceIsRead.voiceOnClick(position);
                }
                MediaManager.playSound(voiceStr, new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        voicePlayPosition = -1;
                        holder.voiceAnim.setBackgroundResource(R.mipmap.ic_send_voice_node_playing);
                    }
                });
            }
        });
        float voiceTime = msgInfo.getAttachDur();
        BigDecimal bigDecimal = new BigDecimal(voiceTime);
        voiceTime = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voiceTime.setText(voiceTime + "\"");
        ViewGroup.LayoutParams lParams = holder.voiceImage.getLayoutParams();
        lParams.width = (int) (mMinItemWith + mMaxItemWith / 60f * msgInfo.getAttachDur());
        holder.voiceImage.setLayoutParams(lParams);

        holder.headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Appends to the same list object the constructor was given, so the caller's list grows too,
     * and notifies only the new last index: with three messages before the call, the insert is
     * reported at index 3.
     */
    public void add(FriendMsgInfo msgInfo) {
        userList.add(msgInfo);
        notifyItemInserted(userList.size() - 1);
    }

    /**
     * Each holder looks up its views once at creation, so binding does not repeat findViewById as
     * rows scroll.
     */
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIcon;
        private TextView chatTime;
        private TextView content;

        public FromUserMsgViewHolder(View view) {
            super(view);

            headIcon = (ImageView) view.findViewById(R.id.chat_receive_avatar_iv);
            chatTime = (TextView) view.findViewById(R.id.chat_time_tv);
            content = (TextView) view.findViewById(R.id.chat_receive_msg_tv);

        }
    }

    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIcon;
        private TextView chatTime;
        private TextView content;
        private ImageView sendFailImg;

        public ToUserMsgViewHolder(View view) {
            super(view);

            headIcon = (ImageView) view.findViewById(R.id.chat_send_avatar_iv);
            chatTime = (TextView) view.findViewById(R.id.chat_time_tv);
            content = (TextView) view.findViewById(R.id.chat_send_msg_tv);
            sendFailImg = (ImageView) view.findViewById(R.id.chat_send_fail_img_iv);

        }
    }

    class FromUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIcon;
        private TextView chatTime;
        private LinearLayout voiceGroup;
        private TextView voiceTime;
        /**
         * Binding checks this view for null on every use, so the layout may omit it.
         */
        private View receiverVoiceUnread;
        private FrameLayout voiceImage;
        private View voiceAnim;

        public FromUserVoiceViewHolder(View view) {
            super(view);

            headIcon = (ImageView) view.findViewById(R.id.chat_receive_avatar_iv);
            chatTime = (TextView) view.findViewById(R.id.chat_time_tv);
            voiceGroup = (LinearLayout) view.findViewById(R.id.chat_voice_group);
            voiceTime = (TextView) view.findViewById(R.id.chat_receiver_voice_time);
            receiverVoiceUnread = view.findViewById(R.id.chat_receiver_voice_unread);
            voiceImage = (FrameLayout) view.findViewById(R.id.chat_voice_receiver_image);
            voiceAnim = view.findViewById(R.id.chat_receiver_recorder_anim);

        }
    }

    class ToUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIcon;
        private TextView chatTime;
        private LinearLayout voiceGroup;
        private TextView voiceTime;
        private FrameLayout voiceImage;
        private View voiceAnim;
        private ImageView sendFailImg;

        public ToUserVoiceViewHolder(View view) {
            super(view);

            headIcon = (ImageView) view.findViewById(R.id.chat_send_avatar_iv);
            chatTime = (TextView) view.findViewById(R.id.chat_time_tv);
            voiceGroup = (LinearLayout) view.findViewById(R.id.chat_send_voice_group);
            voiceTime = (TextView) view.findViewById(R.id.chat_send_voice_time);
            voiceImage = (FrameLayout) view.findViewById(R.id.chat_send_voice_image);
            voiceAnim = view.findViewById(R.id.chat_send_recorder_anim);
            sendFailImg = (ImageView) view.findViewById(R.id.chat_send_fail_img_iv);

        }
    }

    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIcon;
        private TextView chatTime;
        private BubbleImageView imageMsg;

        public FromUserImageViewHolder(View view) {

            super(view);

            headIcon = (ImageView) view.findViewById(R.id.chat_receive_avatar_iv);
            chatTime = (TextView) view.findViewById(R.id.chat_time_tv);
            imageMsg = (BubbleImageView) view.findViewById(R.id.chat_receive_image_message);

        }
    }

    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headIcon;
        private TextView chatTime;
        private ImageView sendFailImg;
        private LinearLayout imageGroup;
        private BubbleImageView imageMsg;

        public ToUserImgViewHolder(View view) {

            super(view);

            headIcon = (ImageView) view.findViewById(R.id.chat_send_avatar_iv);
            chatTime = (TextView) view.findViewById(R.id.chat_time_tv);
            sendFailImg = (ImageView) view.findViewById(R.id.chat_send_fail_img_iv);
            imageGroup = (LinearLayout) view.findViewById(R.id.chat_send_image_group);
            imageMsg = (BubbleImageView) view.findViewById(R.id.chat_send_image_message);

        }

    }

    /**
     * 处理我方用户头像
     */
    private void showToAvatar(int userId, ImageView iv) {

        // 得到头像的url地址,
        String meAvatarPath = AppConfig.getFileApiUrl() + "?user_id=" + userId + "&op_type=103003&file_name=" + userId + "_0.jpg&token=0";

        if (meAvatarPath != null) {
            Log.i("aaa", "自己sd卡中的头像为：" + meAvatarPath);
            // The avatar is fetched from the file API URL built from the user id, with the default
            // male avatar passed for both drawable arguments of the loader.
            PhotoGlideManager.glideLoader(AppApplication.getInstance(),
                    meAvatarPath,
                    R.drawable.ic_default_avatar_male,
                    R.drawable.ic_default_avatar_male,
                    iv, 0);
        } else {
            meAvatarPath = msgInfo.getUserAvatar();
            if (meAvatarPath != null) {
                //加载我方在系统中的头像
                PhotoGlideManager.glideLoader(AppApplication.getInstance(),
                        meAvatarPath,
                        R.drawable.ic_default_avatar_male,
                        R.drawable.ic_default_avatar_male,
                        iv, 0);
            } else {
                iv.setImageResource(R.drawable.ic_default_avatar_male);
            }
        }

    }

    /**
     * 处理对方用户头像
     */
    private void showFromAvatar(int userId, ImageView iv) {

        //加载对方在系统中的头像
        String url = AppConfig.getFileApiUrl() + "?user_id=" + userId + "&op_type=103003&file_name=" + userId + "_0.jpg&token=0";
        // Received-side avatars always use this URL form, with no fallback to the message's own
        // avatar field.
        PhotoGlideManager.glideLoader(AppApplication.getInstance(), url, R.drawable.ic_default_avatar_male, R.drawable.ic_default_avatar_male, iv, 0);

    }

    /**
     * 处理聊天界面 显示时间
     */
    private void showTime(TextView tv, String time, String before, int position) {

        // sendDt holds epoch milliseconds: new Long parses the string, and the format produces a
        // 19-character yyyy-MM-dd HH:mm:ss string that getTime and getDay cut by index. A null or
        // non-numeric value throws here and is not caught.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = sDateFormat.format(new Long(time));
        if (position != 0) { // 第一条信息需要显示时间，不许判断是否大于1分钟的标准
            String showTime = getTime(s, sDateFormat.format(new Long(before)));
            if (showTime != null) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(showTime);
            } else {
                // A null from getTime means under a whole minute since the previous message, a
                // later previous message, or a parse failure, and it hides the label.
                tv.setVisibility(View.GONE);
            }
        } else {
            // With no predecessor getTime always returns a value, so the first row always shows
            // its time.
            String showTime = getTime(s, null);
            tv.setVisibility(View.VISIBLE);
            tv.setText(showTime);
        }

    }

    /**
     * 时间的处理
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime(String time, String before) {

        String show_time = null;
        if (before != null) {
            try {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date now = df.parse(time);
                Date date = df.parse(before);
                // If the previous message is later than this one, the gap is negative, min is
                // below 1 and the label is hidden.
                long l = now.getTime() - date.getTime();
                // min is the whole number of minutes in the gap. A 90 s gap gives min 1, so the
                // time is shown. A 30 s gap gives min 0, so null is returned and the label is
                // hidden.
                long min = l / (60 * 1000);
                if (min >= 1) {
                    // From index 11 to the end of the 19-character string is the HH:mm:ss part.
                    show_time = time.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            show_time = time.substring(11);
        }
        // getDay adds a date prefix for messages at least a day old: a message 36 hours old reads
        // MM-dd HH:mm:ss, and one 400 days old reads yyyy-MM-dd HH:mm:ss.
        String getDay = getDay(time);
        if (show_time != null && getDay != null) {
            show_time = getDay + " " + show_time;
        }
        return show_time;
    }

    /**
     * 格式化当前的时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Precision is whole seconds only, matching the pattern getDay uses to parse it back.
        return sDateFormat.format(new Date());
    }


    @SuppressLint("SimpleDateFormat")
    public String getDay(String time) {
        String showDay = null;
        String nowTime = returnTime();
        try {
            // Both strings are parsed with the same pattern; a parse failure is caught, printed,
            // and leaves no prefix.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = df.parse(nowTime);
            Date date = df.parse(time);
            long l = now.getTime() - date.getTime();
            // Whole days are counted against the device clock, so a message under 24 hours old
            // gives 0 and no prefix, even if it was sent on the previous calendar day.
            long day = l / (24 * 60 * 60 * 1000);
            if (day >= 365) {
                showDay = time.substring(0, 10);
            } else if (day >= 1 && day < 365) {
                showDay = time.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showDay;

    }

    /**
     * 是否已读监听
     */
    public interface VoiceIsRead {
        /**
         * Called with the adapter position when either a received or a sent voice row is tapped,
         * after the row is marked as playing and before MediaManager.playSound.
         */
        void voiceOnClick(int position);
    }

    /**
     * 发送失败 重新发送监听
     */
    public interface SendErrorListener {
        /**
         * Called with the row position when the resend icon of a failed sent image or voice
         * message is tapped.
         */
        void onClick(int position);
    }

    public void stopPlayVoice() {
        // With voicePlayPosition at -1 nothing happens. Otherwise the playing row's view is looked
        // up through the whole activity by its position-based id, which is why the context must be
        // an Activity.
        if (voicePlayPosition != -1) {
            View voicePlay = ((Activity) context).findViewById(voicePlayPosition);
            // If no view in the activity carries that id, the player is still paused and the
            // position cleared.
            if (voicePlay != null) {
                // The row's view type picks the idle icon: received voice rows get the receive
                // icon, and every other type gets the send-side icon.
                if (getItemViewType(voicePlayPosition) == FROM_USER_VOICE) {
                    voicePlay.setBackgroundResource(R.mipmap.ic_receiver_voice_node_playing003);
                } else {
                    voicePlay.setBackgroundResource(R.mipmap.ic_send_voice_node_playing);
                }
            }
            MediaManager.pause();
            voicePlayPosition = -1;
        }
    }

}
