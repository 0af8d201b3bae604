/*
 * Shows a bottom-anchored dialog listing gifts and sends the one the player taps to the user whose
 * id came in the arguments. onCreate reads that id. onCreateView then inflates the layout, injects
 * the pager and dot row, fetches the shared RoomManager and starts the gift request. The request's
 * callback turns the returned items into string maps and hands them to a pager adapter. Its click
 * handler passes the chosen gift id to RoomManager.
 */
package com.welvonix.hookon.view.room;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.StoreGoodInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.store.StoreGoodsRequester;
import com.welvonix.hookon.core.manager.room.RoomManager;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：游戏房间玩家操作展示窗口
 */

public class RoomPlayerDialog extends DialogFragment {
    /**
     * Prefixing with the class name keeps this key apart from other entries in the same Bundle.
     */
    public static final String KEY_USER_ID = RoomPlayerDialog.class.getSimpleName() + "_key_user_id";
    /**
     * Page size for the gift request. Only one page is fetched, starting at mLimitBegin, which
     * stays 0 here.
     */
    public static final int LIMIT_NUM = 50;
    @FindViewById(R.id.room_player_gift_vp)
    ViewPager mGiftVp;
    @FindViewById(R.id.room_player_point_ll)
    LinearLayout mPointLl;


    RoomManager mRoomManager;
    private int mLimitBegin = 0;
    private int mUserId;

    public RoomPlayerDialog() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, or with the key missing, mUserId stays 0, and a tapped gift is
            // then sent for user id 0.
            mUserId = bundle.getInt(KEY_USER_ID, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_room_player, container, false);
        ViewInjecter.inject(this, root);
        // Set here so that the click handler built later in fillGift finds it non-null.
        mRoomManager = AppApplication.getInstance().getManager(RoomManager.class);
        requestGifts();
        return root;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.BottomDialog;
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 请求礼物列表
     */
    private void requestGifts() {
        StoreGoodsRequester requester = new StoreGoodsRequester(new OnResultListener<List<StoreGoodInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<StoreGoodInfo> backpackGoodInfos) {
                // Only a non-null result with code 0 fills the pager. Any other reply leaves the
                // pager empty, with no retry or message.
                if (baseResult != null && baseResult.getResult() == 0) {
                    fillGift(backpackGoodInfos);
                }
            }
        });
        requester.itemType = 20000;
        requester.limitBegin = mLimitBegin;
        requester.limitNum = LIMIT_NUM;
        requester.doPost();
    }

    /**
     * 填充礼物
     */
    private void fillGift(List<StoreGoodInfo> backpackGoodInfos) {
        // The reply can arrive after the fragment has detached. getActivity() is then null, and
        // the reply is dropped because the adapter needs a context.
        if (getActivity() != null) {
            List<Map<String, String>> giftList = new ArrayList<>();
            for (int i = 0; i < backpackGoodInfos.size(); i++) {
                StoreGoodInfo goodInfo = backpackGoodInfos.get(i);
                Map<String, String> map = new HashMap<>();
                map.put("iconUrl", goodInfo.getItemIconUrl());
                map.put("iconUrlBw", goodInfo.getItemIconUrlBw());
                // Every value is stored as text, so numbers are joined with an empty string here,
                // and the id is parsed back in the click handler.
                map.put("giftNum", goodInfo.getItemNum() + "");
                map.put("giftId", goodInfo.getItemId() + "");
                map.put("giftName", goodInfo.getItemName());
                map.put("coinValue", goodInfo.getCoinValue() + "");
                Logger.log(0, "礼物为：" + map.toString());
                giftList.add(map);
            }
            Logger.log(0, "礼物长度为：" + giftList.size());
            PlayerGiftVpAdapter adapter = new PlayerGiftVpAdapter(getActivity(), giftList);
            adapter.setOnGiftClickListener(new PlayerGiftVpAdapter.OnGiftClickListener() {
                @Override
                public void onClick(Map<String, String> giftMap) {
                    Logger.log(0, "点击的礼物为：" + giftMap.toString());
                    // parseInt recovers the numeric id that was stored as text in the map above.
                    mRoomManager.sendGiftsReq(mUserId, Integer.parseInt(giftMap.get("giftId")), 1);
                }
            });
            mGiftVp.setAdapter(adapter);
            mGiftVp.setCurrentItem(0);
            // Runs after setAdapter and setCurrentItem(0), so the dot row is built against a pager
            // that is already on its first page.
            adapter.setupWithPagerPoint(mGiftVp, mPointLl);
        }
    }
}
