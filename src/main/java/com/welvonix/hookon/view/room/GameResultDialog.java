/*
 * Shows the end-of-game result in a full-screen translucent dialog. The game result and the seat
 * map arrive as fragment arguments read in onCreate; onCreateView inflates the layout, injects the
 * annotated views and calls fillData. fillData splits the members into wolves and all others and
 * gives each group a GameResultPlayerAdapter on a four-column grid. It puts the winning group in
 * the win list and the other in the fail list, with a matching title image.
 */
package com.welvonix.hookon.view.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.room.GameResultInfo;
import com.welvonix.hookon.core.entity.room.RoomMemberInfo;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏结算
 */

public class GameResultDialog extends DialogFragment {
    public final static String TAG = GameResultDialog.class.getSimpleName();
    public final static String KEY_SEAT_INFO = TAG + "_key_seat_info";
    public final static String KEY_GAME_RESULT = TAG + "_key_game_result";
    @FindViewById(R.id.layout_room_game_result_win_rv)
    RecyclerView mWinRl;
    @FindViewById(R.id.layout_room_game_result_fail_rv)
    RecyclerView mFailRl;
    @FindViewById(R.id.layout_room_game_result_title_iv)
    ImageView mTitleIv;

    private GameResultInfo mGameResult;
    private HashMap<Integer,RoomMemberInfo> mSeatInfos;
    private GameResultPlayerAdapter personsAdapter;
    private GameResultPlayerAdapter wolfsAdapter;

    public GameResultDialog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        Bundle bundle = getArguments();
        if(bundle != null){
            mGameResult = (GameResultInfo) bundle.getSerializable(KEY_GAME_RESULT);
            // Unchecked cast: the caller must store a HashMap<Integer, RoomMemberInfo> under
            // KEY_SEAT_INFO, or a ClassCastException is thrown here.
            mSeatInfos = (HashMap<Integer, RoomMemberInfo>) bundle.getSerializable(KEY_SEAT_INFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_game_result, container, false);
        ViewInjecter.inject(this, view);
        // fillData must run after injection because it writes to mWinRl, mFailRl and mTitleIv. It
        // also dereferences both arguments, so the dialog has to be created with both keys set.
        fillData();
        return view;
    }

    /**
     * The two lists are registered here as well, but only the close button has a case, so taps on
     * the lists do nothing.
     */
    @OnClick({R.id.layout_game_result_close_ib, R.id.layout_room_game_result_fail_rv, R.id.layout_room_game_result_win_rv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_game_result_close_ib:
                this.dismiss();
                break;
        }
    }

    private void fillData(){
        List<RoomMemberInfo> wolfs = new ArrayList<>();
        List<RoomMemberInfo> persons = new ArrayList<>();
        // The groups follow the map's iteration order, which HashMap does not define, so members
        // are not guaranteed to appear in seat order.
        for (Map.Entry<Integer, RoomMemberInfo> entry : mSeatInfos.entrySet()){
            // 角色 2 为狼人
            if(entry.getValue().getRole() == 2){
                wolfs.add(entry.getValue());
            }else{
                persons.add(entry.getValue());
            }
        }
        mWinRl.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mFailRl.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        wolfsAdapter = new GameResultPlayerAdapter(wolfs, getChildFragmentManager());
        personsAdapter = new GameResultPlayerAdapter(persons, getChildFragmentManager());
        // 胜利阵营：1 狼人，2 好人
        if(mGameResult.getWinGroup() == 1){
            mTitleIv.setImageResource(R.mipmap.ic_game_result_title_wolf);
            mWinRl.setAdapter(wolfsAdapter);
            mFailRl.setAdapter(personsAdapter);
        }else if(mGameResult.getWinGroup() == 2){
            mTitleIv.setImageResource(R.mipmap.ic_game_result_title_person);
            mWinRl.setAdapter(personsAdapter);
            mFailRl.setAdapter(wolfsAdapter);
        }
    }
}
