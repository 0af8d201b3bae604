/*
 * Holds the messages of one chat and renders each as a bubble for the current user or for the
 * other side. getItemViewType compares a message's sender id with the logged-in user's id from
 * GdDBApi; onCreateViewHolder inflates the matching layout and onBindViewHolder casts the holder
 * back and sets its text. Messages enter through setData, which replaces the list and redraws
 * everything, or addData, which appends one and reports a single inserted row.
 */
package com.welvonix.hookon.ui.main.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.FriendMsgInfo;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int VIEW_TYPE_ME = 1;
    public static final int VIEW_TYPE_OTHER = 2;

    /**
     * Null until setData or addData runs; getItemCount treats null as empty.
     */
    private List<FriendMsgInfo> msgInfos;

    public void setData(List<FriendMsgInfo> msgInfos) {
        // The list is stored as given, so setData(null) makes the count zero.
        this.msgInfos = msgInfos;
        notifyDataSetChanged();
    }

    public void addData(FriendMsgInfo msgInfo) {
        // Created lazily so addData works even if setData was never called.
        if (msgInfos == null) {
            msgInfos = new ArrayList<>();
        }
        msgInfos.add(msgInfo);
        // Reports the index of the new last row: a list that grows to 3 items notifies position 2.
        notifyItemInserted(msgInfos.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ME gets the other-side layout.
        if (viewType == VIEW_TYPE_ME) {
            return new MeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_me, parent, false));
        }
        return new OtherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_other, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, so each cast matches the holder
        // onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ME:
                MeViewHolder meViewHolder = (MeViewHolder) holder;
                meViewHolder.textTv.setText(msgInfos.get(position).getContent());
                break;
            case VIEW_TYPE_OTHER:
                OtherViewHolder otherViewHolder = (OtherViewHolder) holder;
                otherViewHolder.textTv.setText(msgInfos.get(position).getContent());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return msgInfos == null ? 0 : msgInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A sender id equal to the logged-in user's id marks a message as the user's own.
        return msgInfos.get(position).getSendId() == GdDBApi.getInstance().getUserInfo().getUserId() ? VIEW_TYPE_ME : VIEW_TYPE_OTHER;
    }

    public class MeViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.layout_chat_me_avatar_iv)
        ImageView avatarIv;
        @FindViewById(R.id.layout_chat_me_text_iv)
        TextView textTv;

        public MeViewHolder(View itemView) {
            super(itemView);
            // Binds the avatar and text views inside this row's layout.
            ViewInjecter.inject(this, itemView);
        }
    }

    public class OtherViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.layout_chat_other_avatar_iv)
        ImageView avatarIv;
        @FindViewById(R.id.layout_chat_other_text_iv)
        TextView textTv;

        public OtherViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }
}
