/*
 * Binds conversation summaries to rows showing the nickname, last message, a relative send time,
 * the sender's avatar and an unread badge. Rows are recycled through a holder stored in each
 * view's tag. The list is held by reference: setData swaps it, and addData appends into whichever
 * list was last supplied.
 */
package com.welvonix.hookon.ui.main.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.MessageListInfo;
import com.welvonix.hookon.utils.DateFormatUtil;
import com.welvonix.hookon.utils.gilde.PhotoGlideManager;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.List;

public class MsgListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MessageListInfo> mMsgInfos;
    private Context mContext;

    public MsgListAdapter(Context context, List<MessageListInfo> msgInfos) {
        mContext = context;
        mMsgInfos = msgInfos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built or reset with null. getItem
        // and addData still need a real list.
        return mMsgInfos == null ? 0 : mMsgInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<MessageListInfo> msgInfos) {
        mMsgInfos = msgInfos;
        notifyDataSetChanged();
    }

    public void addData(List<MessageListInfo> msgInfos) {
        // Appends into the caller's list object itself, since the reference is stored without
        // copying. It fails if no non-null list was ever supplied.
        mMsgInfos.addAll(msgInfos);
        Logger.log(0, "消息信息为：" + mMsgInfos.toString());
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgListViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_message_item, parent, false);
            holder = new MsgListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MsgListViewHolder) convertView.getTag();
        }

        final MessageListInfo msgInfo = mMsgInfos.get(position);
        holder.nickNameTv.setText(msgInfo.getSendNickname());
        holder.messageTv.setText(msgInfo.getContent());
        Logger.log(0,"=====发送时间为：" + msgInfo.getSend_dt());
        Logger.log(0,"发送时间为：" + DateFormatUtil.formatDate(msgInfo.getSend_dt()));
        //时间显示：一分钟内、几分钟前、几小时前，超过一天显示日期
        long currentSystemTime = System.currentTimeMillis();
        // Milliseconds since sending. A send time later than the device clock gives a negative
        // value, which falls into the first branch.
        long setTime = currentSystemTime - msgInfo.getSend_dt();
        // Up to 60,000 ms shows the within-a-minute text. Up to 3,600,000 ms shows whole minutes,
        // e.g. 150,000 gives 2. Up to 86,400,000 ms shows whole hours, e.g. 7,300,000 gives 2.
        // Anything older shows the formatted date.
        if (setTime <= 1000 * 60 ) {
            holder.timeTv.setText(R.string.friend_message_second);
        } else if (setTime <= 1000 * 60 * 60) {
            // setTime is cast to int before dividing; this branch caps it at 3,600,000, well
            // inside int range.
            int i = (int) setTime / (1000 * 60);
            holder.timeTv.setText(mContext.getString(R.string.friend_message_before_min,i));
        } else if (setTime <= 1000 * 60 * 60 * 24) {
            int i = (int) setTime / (1000 * 60 *60);
            holder.timeTv.setText(mContext.getString(R.string.friend_message_before_hour,i));
        } else {
            holder.timeTv.setText(DateFormatUtil.formatDate(msgInfo.getSend_dt()));
        }
        String sendAvatar = msgInfo.getSendAvatar();
        // The male default avatar serves as both the loading and the failure image, whatever the
        // sender.
        PhotoGlideManager.glideLoader(mContext,sendAvatar,R.drawable.ic_default_avatar_male,R.drawable.ic_default_avatar_male,holder.avatarIv,0);

        // Both branches set visibility because a recycled row keeps the badge state of the item it
        // showed before.
        if (msgInfo.getUnreadNum() != 0) {
            holder.unReadNumTv.setVisibility(View.VISIBLE);
            holder.unReadNumTv.setText(""+msgInfo.getUnreadNum());
        } else {
            holder.unReadNumTv.setVisibility(View.GONE);

        }
        return convertView;
    }

    /**
     * ViewInjecter binds these fields once per inflated row, and they are reused for every later
     * item shown in that row.
     */
    class MsgListViewHolder {
        @FindViewById(R.id.layout_message_item_avatar_iv)
        ImageView avatarIv;
        @FindViewById(R.id.layout_message_item_time_tv)
        TextView  timeTv;
        @FindViewById(R.id.layout_message_item_message_tv)
        TextView  messageTv;
        @FindViewById(R.id.layout_message_item_nickname_tv)
        TextView  nickNameTv;
        @FindViewById(R.id.layout_message_item_unread_tv)
        TextView unReadNumTv;
        @FindViewById(R.id.layout_message_item_authentication_iv)
        ImageView authenticationIv;


        public MsgListViewHolder(View itemView) {
            ViewInjecter.inject(this, itemView);
        }
    }
}
