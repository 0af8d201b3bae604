/*
 * Binds FriendInfo records to phone-book rows, with a type set at construction choosing the row
 * style. Type 0 shows level text plus accept and reject buttons that pass the row's FriendInfo to
 * an OnActionListener. Any other type shows only avatar and nickname. Rows are recycled through a
 * holder kept in each view's tag. The list is held by reference, so setData replaces it and
 * addData appends into it.
 */
package com.welvonix.hookon.ui.main.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.FriendInfo;
import com.welvonix.hookon.utils.gilde.PhotoGlideManager;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.List;

public class PhoneBookListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private OnActionListener onActionListener;
    private List<FriendInfo> mFriendInfos;
    /**
     * Row style; the two-argument constructor leaves it at 0.
     */
    private int type;

    public PhoneBookListAdapter(Context context, List<FriendInfo> friendInfos) {
        this.mContext = context;
        this.mFriendInfos = friendInfos;
        inflater = LayoutInflater.from(context);
    }
    public PhoneBookListAdapter(Context context, List<FriendInfo> friendInfos,int type) {
        this.mContext = context;
        this.mFriendInfos = friendInfos;
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, which lets both fragments create the adapter with null
        // before data arrives.
        return mFriendInfos == null ? 0 : mFriendInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mFriendInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneBookViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_phone_book_item, parent, false);
            holder = new PhoneBookViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhoneBookViewHolder) convertView.getTag();
        }

        final FriendInfo info = mFriendInfos.get(position);
        holder.nicknameTv.setText(info.getNickName());
        // Both branches set visibility explicitly because a recycled row keeps the state left by
        // its previous item.
        if (type == 0) {
            holder.messageTv.setVisibility(View.VISIBLE);
            holder.messageTv.setText("LV"+info.getGameLevel());
            holder.actionLl.setVisibility(View.VISIBLE);
        } else {
            holder.messageTv.setVisibility(View.GONE);
            holder.actionLl.setVisibility(View.GONE);

        }
        //服务器返回的头像可能为空，此时显示默认头像
        if (!"".equals(info.getAvatar())) {
            PhotoGlideManager.glideLoader(mContext, info.getAvatar(), info.getGender() == 2 ? R.drawable.ic_default_avatar_female : R.drawable.ic_default_avatar_male, info.getGender() == 2 ? R.drawable.ic_default_avatar_female : R.drawable.ic_default_avatar_male, holder.avatarIv, 0);
        } else {
            holder.avatarIv.setImageResource(info.getGender() == 2 ? R.drawable.ic_default_avatar_female : R.drawable.ic_default_avatar_male);

        }
        if (type == 0) {
            // Listeners are reattached on every bind so the captured info is this row's current
            // item, not the one the recycled view showed before. A null onActionListener makes the
            // taps do nothing.
            holder.acceptTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        onActionListener.onAccept(info);
                    }
                }
            });


            holder.rejectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onActionListener != null) {
                        onActionListener.onReject(info);
                    }
                }
            });
        }

        return convertView;
    }

    public void setData(List<FriendInfo> friendInfos) {
        mFriendInfos = friendInfos;
        notifyDataSetChanged();
    }

    public void addData(List<FriendInfo> friendInfos) {
        // Appends into the list last passed in, so the caller's list changes too. This fails if
        // that list is null.
        mFriendInfos.addAll(friendInfos);
        notifyDataSetChanged();
    }

    public void setOnActionListener(OnActionListener listener) {
        this.onActionListener = listener;
    }

    /**
     * After this call, accept and reject taps are ignored until a new listener is set.
     */
    public void cancelOnActionListener() {
        this.onActionListener = null;
    }

    interface OnActionListener {
        void onAccept(FriendInfo friendInfo);

        void onReject(FriendInfo friendInfo);
    }

    /**
     * Used here as a ListView row tag. The RecyclerView.ViewHolder superclass takes the item view
     * in its constructor, and ViewInjecter then fills the annotated fields.
     */
    class PhoneBookViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.friend_avatar_iv)
        ImageView avatarIv;
        @FindViewById(R.id.friend_authentication_iv)
        ImageView authenticationIv;
        @FindViewById(R.id.friend_nickname_tv)
        TextView  nicknameTv;
        @FindViewById(R.id.friend_message_tv)
        TextView  messageTv;
        @FindViewById(R.id.friend_time_tv)
        TextView  timeTv;
        @FindViewById(R.id.layout_phone_book_item_action_ll)
        LinearLayout actionLl;
        @FindViewById(R.id.layout_phone_book_item_accept_tv)
        TextView  acceptTv;
        @FindViewById(R.id.layout_phone_book_item_reject_tv)
        TextView  rejectTv;


        public PhoneBookViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
