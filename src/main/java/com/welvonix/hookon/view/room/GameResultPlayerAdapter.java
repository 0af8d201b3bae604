/*
 * Binds one member per cell in the game-result grids. Each bind writes the seat number, turns the
 * role code into a badge and label through setCard, and shows a state icon for the member's state
 * code. Nickname and avatar are filled separately: the bind asks CardManager for the user's card
 * by user id, and the callback writes into the same holder's name and avatar views. The member
 * list is kept as given, and its size drives getItemCount directly.
 */
package com.welvonix.hookon.view.room;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.room.RoomMemberInfo;
import com.welvonix.hookon.core.entity.user.UserDetailInfo;
import com.welvonix.hookon.core.manager.user.CardManager;
import com.welvonix.hookon.utils.gilde.PhotoGlideManager;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.security.AccessController;
import java.util.List;

/**
 * 游戏结算信息适配器
 */

public class GameResultPlayerAdapter extends RecyclerView.Adapter<GameResultPlayerAdapter.PlayerViewHolder> {
    private List<RoomMemberInfo> memberInfos;
    private Context context;
    private FragmentManager mFragmentManager;


    public GameResultPlayerAdapter(List<RoomMemberInfo> memberInfos, FragmentManager fragmentManager) {
        this.memberInfos = memberInfos;
        mFragmentManager = fragmentManager;
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taking the context from the parent lets the constructor take only the list and the
        // fragment manager.
        context = parent.getContext();
        return new PlayerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_game_result_player, parent, false));
    }

    @Override
    public void onBindViewHolder(final PlayerViewHolder holder, int position) {
        RoomMemberInfo memberInfo = memberInfos.get(position);
        // Appending an empty string makes this a CharSequence. Passing the int alone would pick
        // TextView.setText(int), which treats the number as a string resource id.
        holder.numIv.setText(memberInfo.getPosition() + "");
        setCard(holder.roleIv, memberInfo.getRole());
        // The listener captures this holder, so the name and avatar are written into the holder
        // bound here whenever the card is delivered.
        AppApplication.getInstance().getManager(CardManager.class).getCardInfoFromDB(memberInfo.getUserId(), new CardManager.OnGetCardListener() {
            @Override
            public void onGetCard(UserDetailInfo userDetailInfo) {
                // When no card is found, the name and avatar stay as the layout or an earlier bind
                // left them.
                if (userDetailInfo == null || AccessController.getContext() == null)
                    return;
                holder.nameTv.setText(userDetailInfo.getNickname());
                // With no avatar URL the image view shows the placeholder. Gender 2 picks the
                // female placeholder and any other value picks the male one.
                if(!TextUtils.isEmpty(userDetailInfo.getAvatar())) {
                    // The same gender-based drawable is passed in both drawable arguments of
                    // glideLoader.
                    PhotoGlideManager.glideLoader(AppApplication.getInstance(), userDetailInfo.getAvatar(), userDetailInfo.getGender() == 2 ?
                            R.drawable.ic_default_avatar_female : R.drawable.ic_default_avatar_male, (userDetailInfo.getGender() == 2 ?
                            R.drawable.ic_default_avatar_female : R.drawable.ic_default_avatar_male), holder.avatarIv, 2);
                } else {
                    holder.avatarIv.setImageResource(userDetailInfo.getGender() == 2 ?
                            R.drawable.ic_default_avatar_female : R.drawable.ic_default_avatar_male);
                }
            }
        });
        // States 104 and 105 share the death icon. Any other value hides stateIv.
        switch (memberInfo.getStata()){
            case 104:
            case 105:
                holder.stateIv.setVisibility(View.VISIBLE);
                holder.stateIv.setImageResource(R.drawable.ic_room_player_state_death);
                break;
            case 106:
                holder.stateIv.setVisibility(View.VISIBLE);
                holder.stateIv.setImageResource(R.drawable.ic_room_player_state_exile);
                break;
            case 107:
                holder.stateIv.setVisibility(View.VISIBLE);
                holder.stateIv.setImageResource(R.drawable.ic_room_player_state_destruction);
                break;
            case 108:
                holder.stateIv.setVisibility(View.VISIBLE);
                holder.stateIv.setImageResource(R.drawable.ic_room_player_state_hunter_kill);
                break;
            default:
                holder.stateIv.setVisibility(View.GONE);
                break;
        }


    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly; the constructor stores the reference it was
        // given.
        return memberInfos.size();
    }


    /**
     * ViewInjecter binds the fields from the item layout's ids once per inflated item view, when
     * the holder is created.
     */
    public class PlayerViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.item_game_result_player_num_tv)
        TextView numIv;
        @FindViewById(R.id.item_game_result_player_avatar_iv)
        ImageView avatarIv;
        @FindViewById(R.id.item_game_result_player_name_tv)
        TextView nameTv;
        @FindViewById(R.id.item_game_result_player_role_tv)
        TextView roleIv;
        @FindViewById(R.id.item_game_result_player_state_iv)
        ImageView stateIv;
        public PlayerViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this,itemView);
        }
    }

    /**
     * Maps a role code to a badge background and label; codes 1, 2, 3, 4, 5 and 7 each have a
     * case. Any other code sets nothing, so a recycled view keeps the previous member's badge.
     */
    private void setCard(TextView iv, int role){
        switch (role){
            case 2:
                iv.setBackgroundResource(R.drawable.bg_room_seat_role_wolf);
                iv.setText(R.string.role_name_wolf);
                break;
            case 4:
                iv.setBackgroundResource(R.drawable.bg_room_seat_role_witch);
                iv.setText(R.string.role_name_witch);
                break;
            case 5:
                iv.setBackgroundResource(R.drawable.bg_room_seat_role_hunter);
                iv.setText(R.string.role_name_hunter);
                break;
            case 7:
                iv.setBackgroundResource(R.drawable.bg_room_seat_role_savior);
                iv.setText(R.string.role_name_savior);
                break;
            case 3:
                iv.setBackgroundResource(R.drawable.bg_room_seat_role_seer);
                iv.setText(R.string.role_name_seer);
                break;
            case 1:
                iv.setBackgroundResource(R.drawable.bg_room_seat_role_villager);
                iv.setText(R.string.role_name_villager);
                break;
        }
    }
}
