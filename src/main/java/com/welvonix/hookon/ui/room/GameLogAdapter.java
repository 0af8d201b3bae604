/*
 * Shows a game room's log in a RecyclerView, with one row layout per kind of log entry. Each
 * RoomLogInfo's getType value is used directly as the view type, so onCreateViewHolder and
 * onBindViewHolder must agree on the same codes: 0, 1, 2, 3, 7 to 9 and 10. Any other code throws
 * when a holder is created. The entry list is the shared state: setData replaces it and refreshes
 * every row, while addData appends and reports one insertion. Vote rows build one bar per
 * candidate at bind time, and message rows fill the speaker's name and avatar later from a card
 * lookup callback.
 */
package com.welvonix.hookon.ui.room;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.room.RoomLogInfo;
import com.welvonix.hookon.core.entity.room.RoomMemberInfo;
import com.welvonix.hookon.core.entity.user.UserDetailInfo;
import com.welvonix.hookon.core.manager.user.CardManager;
import com.welvonix.hookon.utils.gilde.PhotoGlideManager;
import com.welvonix.hookon.view.room.PlayerActionFlag;
import com.welvonix.hookon.view.room.RoomVoteNormal;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied. The list is public and is read on every bind, so any outside
     * change must be followed by a matching notify call.
     */
    public List<RoomLogInfo> mLogs;

    /**
     * Keeps the caller's list itself, so later addData calls append into that same list. Passing
     * null makes the adapter report zero rows.
     */
    public void setData(List<RoomLogInfo> logs) {
        mLogs = logs;
        notifyDataSetChanged();
    }

    /**
     * Creates the list lazily when no data was set. It then reports only the new last position, so
     * the RecyclerView can animate one insertion instead of rebinding every row.
     */
    public void addData(RoomLogInfo log) {
        if (mLogs == null) {
            mLogs = new ArrayList<>();
        }
        mLogs.add(log);
        notifyItemInserted(mLogs.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new TextViewHolder(layoutInflater.inflate(R.layout.item_game_log_text, parent, false));
                break;
            case 1:
                viewHolder = new JudgeViewHolder(layoutInflater.inflate(R.layout.item_game_log_judge, parent, false));
                break;
            case 2:
                viewHolder = new ActionViewHolder(layoutInflater.inflate(R.layout.item_game_log_action, parent, false));
                break;
            case 3:
                viewHolder = new VoteViewHolder(layoutInflater.inflate(R.layout.item_game_log_vote, parent, false));
                break;
            case 7:
            case 8:
            case 9:
                viewHolder = new ActionResultViewHolder(layoutInflater.inflate(R.layout.item_game_log_action_result, parent, false));
                break;
            case 10:
                viewHolder = new MessageViewHolder(layoutInflater.inflate(R.layout.item_game_log_message, parent, false));
                break;
            default:
                throw new RuntimeException("未知类型");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The entry is read by position on each bind, so mLogs must not have shrunk since the last
        // notify call.
        RoomLogInfo logInfo = mLogs.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                TextViewHolder textViewHolder = (TextViewHolder) holder;
                textViewHolder.contentTv.setText(logInfo.getContent());
                break;
            case 1:
                JudgeViewHolder judgeViewHolder = (JudgeViewHolder) holder;
                judgeViewHolder.contentTv.setText(logInfo.getContent());
                break;
            case 2:
                ActionViewHolder actionViewHolder = (ActionViewHolder) holder;
                actionViewHolder.setRoleAction(logInfo.getActionFlag());
                break;
            case 3:
                final VoteViewHolder votViewHolder = (VoteViewHolder) holder;
                // Holders are recycled, so bars and tip text left over from an earlier vote entry
                // are cleared before new ones are added.
                votViewHolder.containerLl.removeAllViews();
                votViewHolder.tipTv.setText("");
                RoomLogInfo voteLogInfo = mLogs.get(position);
                // A non-zero selected user id means the vote had a result. The tip wording then
                // depends on whether the vote was an election or an exile, and it includes the
                // selected seat number.
                if (voteLogInfo.isElection()) {
                    if (voteLogInfo.getSelectUserId() != 0) {
                        votViewHolder.tipTv.setText(votViewHolder.itemView.getContext().getString(R.string.room_vote_result_tip_election, voteLogInfo.getSelectUserNum()));
                    }
                } else {
                    if (voteLogInfo.getSelectUserId() != 0) {
                        votViewHolder.tipTv.setText(votViewHolder.itemView.getContext().getString(R.string.room_vote_result_tip_exile, voteLogInfo.getSelectUserNum()));
                    }
                }
                // With a result, the selected candidate's bar comes first, with style 0 for an
                // election or 1 for an exile. A style-3 bar follows for every other key in the
                // vote group; the selected id is skipped so it is not drawn twice. Example: group
                // keys 5, 8 and 9 with 8 selected draws 8 first, then 5 and 9.
                if (voteLogInfo.getSelectUserId() != 0) {
                    votViewHolder.addChild(voteLogInfo.getSelectUserId(), voteLogInfo.isElection() ? 0 : 1
                            , voteLogInfo.getGroup(), voteLogInfo.getSeatInfos());
                    for (int i = 0; i < voteLogInfo.getGroup().size(); i++) {
                        if (voteLogInfo.getGroup().keyAt(i) != voteLogInfo.getSelectUserId()) {
                            votViewHolder.addChild(voteLogInfo.getGroup().keyAt(i), 3
                                    , voteLogInfo.getGroup(), voteLogInfo.getSeatInfos());
                        }
                    }
                } else {
                    // Without a result, tied candidates in the same group get the PK tip and
                    // style-2 bars, and candidates in the diff group get style-3 bars. The voters
                    // for each bar still come from the full vote group.
                    if (voteLogInfo.getSameGroup() != null && voteLogInfo.getSameGroup().size() > 0) {
                        votViewHolder.tipTv.setText(R.string.room_vote_result_tip_pk);
                        for (int i = 0; i < voteLogInfo.getSameGroup().size(); i++) {
                            votViewHolder.addChild(voteLogInfo.getSameGroup().keyAt(i), 2
                                    , voteLogInfo.getGroup(), voteLogInfo.getSeatInfos());
                        }
                    }
                    if (voteLogInfo.getDiffGroup() != null && voteLogInfo.getDiffGroup().size() > 0) {
                        for (int i = 0; i < voteLogInfo.getDiffGroup().size(); i++) {
                            votViewHolder.addChild(voteLogInfo.getDiffGroup().keyAt(i), 3
                                    , voteLogInfo.getGroup(), voteLogInfo.getSeatInfos());
                        }
                    }
                }
                // Abstaining members, if there are any, go into one extra bar added after all the
                // candidate bars.
                if (voteLogInfo.getAbandonInfo() != null && voteLogInfo.getAbandonInfo().size() > 0) {
                    votViewHolder.addChild(voteLogInfo.getAbandonInfo());
                }
                break;
            case 7:
            case 8:
            case 9:
                ActionResultViewHolder actionResultViewHolder = (ActionResultViewHolder) holder;
                // Only types 7 and 8 set text here, and each formats the selected seat number into
                // its own string resource.
                if (type == 7) {
                    actionResultViewHolder.contentTv.setText(actionResultViewHolder.itemView.getContext().getString(R.string.game_log_hunter_kill, logInfo.getSelectUserNum()));
                } else if (type == 8) {
                    actionResultViewHolder.contentTv.setText(actionResultViewHolder.itemView.getContext().getString(R.string.game_log_self_skill, logInfo.getSelectUserNum()));
                }
                break;
            case 10:
                final MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
                // The listener writes into the holder captured at bind time, only while it is
                // still bound to this entry. A null detailInfo leaves name and avatar empty.
                messageViewHolder.nameTv.setTag(logInfo);
                // Name and avatar are blanked first, so a recycled holder does not show the
                // previous speaker while the card lookup is pending.
                messageViewHolder.nameTv.setText("");
                messageViewHolder.avatarIv.setImageDrawable(null);
                AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(logInfo.getSpeakUserId(), new CardManager.OnGetCardListener() {
                    @Override
                    public void onGetCard(UserDetailInfo detailInfo) {
                        if (detailInfo != null && messageViewHolder.nameTv.getTag() == logInfo) {
                            messageViewHolder.nameTv.setText(detailInfo.getNickname());
                            // The Glide load needs a context, so it is skipped when the item view
                            // has none.
                            if (messageViewHolder.itemView.getContext() != null) {
                                // A gender value of 2 selects the female default drawable as both
                                // placeholder and error image. Any other value uses the male
                                // drawable.
                                PhotoGlideManager.glideLoader(messageViewHolder.itemView.getContext()
                                        , detailInfo.getAvatar(), detailInfo.getGender() == 2 ? R.drawable.ic_default_avatar_female : R.drawable.ic_default_avatar_male
                                        , detailInfo.getGender() == 2 ? R.drawable.ic_default_avatar_female : R.drawable.ic_default_avatar_male, messageViewHolder.avatarIv, 0);
                            }
                        }
                    }
                });
                // A seat number of 0 shows the game_log_look_side string instead of a number.
                // Concatenating with an empty string turns the int into text, because passing the
                // int straight to setText would treat it as a resource id. Example: speaker number
                // 6 shows "6".
                if (logInfo.getSpeakUserNum() != 0) {
                    messageViewHolder.numTv.setText("" + logInfo.getSpeakUserNum());
                } else {
                    messageViewHolder.numTv.setText(R.string.game_log_look_side);
                }
                messageViewHolder.contentTv.setText(logInfo.getContent());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the entry's type straight from the list. Because bind also calls this, it assumes
        // mLogs is non-null whenever getItemCount has reported rows.
        return mLogs.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // Counting a null list as empty is what keeps getItemViewType and onBindViewHolder from
        // running before setData or addData.
        return mLogs == null ? 0 : mLogs.size();
    }

    public class TextViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.item_game_log_text_tv)
        TextView contentTv;

        /**
         * Each holder fills its annotated view fields from the item view in its constructor, so
         * the fields are set before any bind uses them.
         */
        public TextViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    public class JudgeViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_game_log_judge_tv)
        TextView contentTv;

        public JudgeViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    public class ActionViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_game_log_action_title_tv)
        TextView titleTv;
        @FindViewById(R.id.item_game_log_action_content_tv)
        TextView contentTv;

        public ActionViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }

        /**
         * HUNT clears both texts, and any flag without a case hides the whole row.
         */
        public void setRoleAction(PlayerActionFlag actionFlag) {
            // Visibility is reset first, because a recycled holder may have been hidden by the
            // default branch for an earlier entry.
            itemView.setVisibility(View.VISIBLE);
            switch (actionFlag) {
                case CHECK:
                    titleTv.setText(R.string.game_action_seer_title);
                    contentTv.setText(R.string.game_action_seer_content);
                    break;
                case GUARD:
                    titleTv.setText(R.string.game_action_savior_content);
                    contentTv.setText(R.string.game_action_savior_content);
                    break;
                case KILL:
                    titleTv.setText(R.string.game_action_wolf_title);
                    contentTv.setText(R.string.game_action_wolf_content);
                    break;
                case DRUG:
                    titleTv.setText(R.string.game_action_witch_title);
                    contentTv.setText("");
                    break;
                case HUNT:
                    titleTv.setText("");
                    contentTv.setText("");
                    break;
                case SELECTION:
                    titleTv.setText(R.string.game_action_election_title);
                    contentTv.setText(R.string.game_action_election_content);
                    break;
                default:
                    itemView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public class VoteViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_game_log_vote_tip_tv)
        TextView tipTv;
        @FindViewById(R.id.item_game_log_vote_bar_container_ll)
        LinearLayout containerLl;

        public VoteViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }

        /**
         * Creates one bar for a candidate: it sets the candidate's seat position and style, then
         * adds one voter per id in that candidate's group list. Voter ids missing from the seat
         * map are skipped. The candidate id itself must be present in infos, and group must hold a
         * list for it.
         */
        public void addChild(int selectUserId, int type, SparseArray<ArrayList<Integer>> group, HashMap<Integer, RoomMemberInfo> infos) {
            RoomVoteNormal roomVoteNormal = new RoomVoteNormal(itemView.getContext());
            roomVoteNormal.setSelector(infos.get(selectUserId).getPosition(), type);
            for (Integer integer : group.get(selectUserId)) {
                if (infos.get(integer) != null) {
                    roomVoteNormal.addVoter(infos.get(integer).getPosition());
                }
            }
            containerLl.addView(roomVoteNormal);
        }

        /**
         * Adds a single abandon-styled bar with one voter per map entry, in the HashMap's
         * iteration order, which is not specified.
         */
        public void addChild(HashMap<Integer, RoomMemberInfo> abandoninfos) {
            RoomVoteNormal roomVoteNormal = new RoomVoteNormal(itemView.getContext());
            roomVoteNormal.setAbandon();
            for (Map.Entry<Integer, RoomMemberInfo> entry : abandoninfos.entrySet()) {
                roomVoteNormal.addVoter(entry.getValue().getPosition());
            }
            containerLl.addView(roomVoteNormal);
        }
    }

    public class ActionResultViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_game_log_action_result_content_tv)
        TextView contentTv;

        public ActionResultViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    /**
     * Name and avatar are filled asynchronously by the card callback set up during bind, while
     * number and content are set directly during bind.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_game_log_message_avatar_iv)
        ImageView avatarIv;
        @FindViewById(R.id.item_game_log_message_name_tv)
        TextView nameTv;
        @FindViewById(R.id.item_game_log_message_num_tv)
        TextView numTv;
        @FindViewById(R.id.item_game_log_message_content_tv)
        TextView contentTv;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

}
