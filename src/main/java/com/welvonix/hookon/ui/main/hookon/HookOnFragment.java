/*
 * Shows the idle lobby tab: a server-fed banner carousel, a horizontal daily sign-in strip with a
 * signed-day count and sign button, a room-number search, and quick-join buttons for 6- and
 * 9-player rooms. Sign-in and banner data arrive through requester callbacks that replace the
 * cached lists and refresh the views. A join first checks RECORD_AUDIO, then fastStart asks
 * RoomManager for a room, the JoinRoomListener joins the Agora channel, and the shared
 * AudioEventListener closes the progress dialog and opens RoomActivity. mQuickType and
 * mSearchRoomId keep the pending join so it can resume after a runtime permission grant.
 */
package com.welvonix.hookon.ui.main.hookon;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.BannerInfo;
import com.welvonix.hookon.core.entity.HallRoomInfo;
import com.welvonix.hookon.core.entity.hookon.SignInfo;
import com.welvonix.hookon.core.entity.hookon.SignListInfo;
import com.welvonix.hookon.core.entity.room.GameRoomInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.hookon.BannerRequester;
import com.welvonix.hookon.core.http.requester.hookon.HallRoomRequester;
import com.welvonix.hookon.core.http.requester.hookon.SignCheckRequester;
import com.welvonix.hookon.core.http.requester.hookon.SignListRequester;
import com.welvonix.hookon.core.manager.room.AgoraManager;
import com.welvonix.hookon.core.manager.room.AudioEventListener;
import com.welvonix.hookon.core.manager.room.JoinRoomListener;
import com.welvonix.hookon.core.manager.room.RoomManager;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.ui.range.RangeActivity;
import com.welvonix.hookon.ui.room.RoomActivity;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.LoadDialogView;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 挂机门厅
 */
public class HookOnFragment extends Fragment {

    /**
     * Cached root view, so the layout is inflated and injected only once even if onCreateView runs
     * again.
     */
    View mContainerView;
    @FindViewById(R.id.hook_on_banner)
    ConvenientBanner mHookOnBanner;
    @FindViewById(R.id.hook_on_range_layout)
    RelativeLayout mHookOnRangeLayout;
    private SignListAdapter signListAdapter;

    /**
     * Replaced by the server list on a successful load; the banner click handler reads positions
     * from this field.
     */
    private List<BannerInfo> bannerList = new ArrayList<>();
    /**
     * Replaced by the server list on each successful load; signDayData indexes into it by
     * task_num.
     */
    private List<SignListInfo> signList = new ArrayList<>();

    @FindViewById(R.id.fragment_hook_on_room_num_et)
    EditText mRoomNumEt; //房间号
    @FindViewById(R.id.hook_on_sign_tv)
    TextView mHookOnSignTv;
    @FindViewById(R.id.hook_on_recyclerview)
    RecyclerView mHookOnRecyclerView;
    @FindViewById(R.id.hook_on_sign_day_tv)
    TextView mHookOnSignDayTv;

    /**
     * "-1" marks the sign status as unknown, and signDayData does nothing while it holds that
     * value.
     */
    private String task_num = "-1";

    private int mQuickType; //快速组队类型
    private int mSearchRoomId; //搜索到的房间id，0表示快速组队
    private ProgressDialog mProgressDialog;
    private AlertDialog mPermissionDialog;
    private AgoraManager mAgoraManager;
    /**
     * Registered on the AgoraManager singleton in onActivityCreated and removed in onDestroy; it
     * completes the join that fastStart begins.
     */
    private AudioEventListener mAudioEventListener = new AudioEventListener() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            // Every tab's listener hears the join; only the tab whose join dialog shows goes on.
            if (mProgressDialog == null || !mProgressDialog.isShowing()) return;
            mProgressDialog.dismiss();
            startActivity(new Intent(getActivity(), RoomActivity.class));
            ToastUtils.showToast(R.string.room_tip_fast_joining);
        }

        @Override
        public void onError(int err) {
            // Besides the toast, the room joined through RoomManager is left, since the voice
            // channel could not be joined.
            super.onError(err);
            if (mProgressDialog == null || !mProgressDialog.isShowing()) return;
            mProgressDialog.dismiss();
            ToastUtils.showToast(R.string.room_tip_join_fail);
            AppApplication.getInstance().getManager(RoomManager.class).exitRoomReq();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The injection must happen before onActivityCreated, which uses the injected views right
        // away.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_hook_on, container, false);
            ViewInjecter.inject(this, mContainerView);
        }
        return mContainerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is registered before any join can start, so a channel-join event is never
        // missed.
        mAgoraManager = AgoraManager.getInstance();
        //监听语音事件回调
        mAgoraManager.addAudioEventListener(mAudioEventListener);

        initRefreshUI();

        initSignData();
        initBannerData();

    }

    /**
     * 初始化Ui
     */
    private void initRefreshUI() {

        //签到的RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // The adapter starts with the empty signList; initSignData later swaps in the server data
        // through setNewData.
        mHookOnRecyclerView.setLayoutManager(layoutManager);
        signListAdapter = new SignListAdapter(getActivity(), signList);
        mHookOnRecyclerView.setAdapter(signListAdapter);

    }

    /**
     * 检测签到状态
     */
    private void checkSignData() {
        SignCheckRequester requester = new SignCheckRequester(new OnResultListener<SignInfo>() {
            @Override
            public void onResult(BaseResult baseResult, SignInfo result) {
                if (null != baseResult) {
                    if (baseResult.getResult() == 0) {
                        task_num = result.getTask_num();
                        signDayData();
                    }
                    if (baseResult.getResult() == 104003) {
                        mHookOnSignTv.setEnabled(false);
                        mHookOnSignTv.setText("已签到");
                    }
                }
            }
        });
        requester.doPost();

    }

    /**
     * 获取Banner图数据
     */
    private void initBannerData() {
        BannerRequester requester = new BannerRequester(new OnResultListener<List<BannerInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<BannerInfo> result) {
                if (null != baseResult) {
                    if (baseResult.getResult() == 0) {
                        // An empty list leaves the banner unconfigured, with no pages and no click
                        // listener.
                        if (result.size() > 0) {
                            bannerList = result;
                            mHookOnBanner.setPages(new CBViewHolderCreator<BannerHolder>() {
                                @Override
                                public BannerHolder createHolder() {
                                    return new BannerHolder();
                                }
                            }, bannerList).setPageIndicator(new int[]{R.drawable.icon_page_indicator, R.drawable.icon_page_indicator_focused});

                            mHookOnBanner.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    Bundle bundle = new Bundle();
                                    // The clicked BannerInfo is passed to BannerActivity under the
                                    // "BANNER" key, so it must be Serializable for this cast to
                                    // work.
                                    bundle.putSerializable("BANNER", (Serializable) bannerList.get(position));
                                    ((BaseActivity) getActivity()).showActivity(getActivity(), BannerActivity.class, bundle);
                                }
                            });
                        }

                    }
                }
            }
        });
        requester.doPost();
    }

    /**
     * 签到列表
     */
    private void initSignData() {
        SignListRequester requester = new SignListRequester(new OnResultListener<List<SignListInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<SignListInfo> result) {
                if (null != baseResult) {
                    if (baseResult.getResult() == 0) {
                        if (result != null) {
                            // The counter below counts entries whose is_finish is "1"; for
                            // example, flags "1","1","0","0" give "已签到2天".
                            signList = result;
                            signListAdapter.setNewData(signList);

                            int num = 0;
                            for (int i = 0; i < signList.size(); i++) {
                                if (signList.get(i).getIs_finish().equals("1")) {
                                    num++;
                                }
                            }
                            mHookOnSignDayTv.setText("已签到" + num + "天");

                        }
                    }
                }
            }
        });
        // The list request is sent with task type "1".
        requester.task_type = "1";
        requester.doPost();
    }

    @OnClick({R.id.fragment_hook_on_enter_room_tv, R.id.hook_on_range_layout,
            R.id.fragment_hook_on_game6_person_iv, R.id.fragment_hook_on_game9_person_iv,
            R.id.fragment_hook_on_game12_person_iv, R.id.hook_on_sign_tv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.hook_on_range_layout://查看排行

                ((BaseActivity) getActivity()).showActivity(getActivity(), RangeActivity.class);
                break;
            case R.id.fragment_hook_on_enter_room_tv:

                // An empty room number shows a prompt toast and sends no search request.
                if (TextUtils.isEmpty(mRoomNumEt.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.room_join_fail_please_input, Toast.LENGTH_SHORT).show();
                } else {
                    searchRoom(mRoomNumEt.getText().toString());
                }
                break;

            case R.id.hook_on_sign_tv://签到
                sendSignData();

                break;
            //下面三个是快速加入六人，九人，十二人房间
            case R.id.fragment_hook_on_game6_person_iv:
                // The search room id is cleared so that a join resumed after the permission grant
                // takes the quick-join path.
                mQuickType = 6;
                mSearchRoomId = 0;
                // Without the permission, checkPermission has already asked for it, and
                // onRequestPermissionsResult resumes the join.
                if (checkPermission()) {
                    fastStart(mQuickType,0,0);
                }
                break;
            case R.id.fragment_hook_on_game9_person_iv:
                mQuickType = 9;
                mSearchRoomId = 0;
                if (checkPermission()) {
                    fastStart(mQuickType,0,0);
                }
                break;
            case R.id.fragment_hook_on_game12_person_iv:
                // The 12-player button starts no join; it only shows the level-limit toast.
                Toast.makeText(getActivity(), R.string.room_join_fail_level_limit, Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * 是否签到、未签到
     */
    private void signDayData() {
        // task_num is 1-based, so task_num "3" checks signList index 2 and sets the button to
        // disabled "已签到" or enabled "签到" from that entry's is_finish.
        if (signList.size() > 0 && !task_num.equals("-1")) {
            if (signList.get(Integer.valueOf(task_num) - 1).getIs_finish().equals("1")) {
                mHookOnSignTv.setEnabled(false);
                mHookOnSignTv.setText("已签到");
            } else {
                mHookOnSignTv.setEnabled(true);
                mHookOnSignTv.setText("签到");
            }
        }
    }

    /**
     * 签到请求
     */
    private void sendSignData() {
        // The loading dialog is dismissed once the callback gets a non-null BaseResult, on success
        // and on failure alike.
        LoadDialogView.showDialog(getActivity());

        SignCheckRequester requester = new SignCheckRequester(new OnResultListener<SignInfo>() {
            @Override
            public void onResult(BaseResult baseResult, SignInfo result) {
                if (null != baseResult) {
                    if (baseResult.getResult() == 0) {
                        ToastUtils.showToast("签到成功");
                        mHookOnSignTv.setText("已签到");
                        mHookOnSignTv.setEnabled(false);
                        signDayData();
                        // The list is reloaded so the item colors and the signed-day count include
                        // today's sign-in.
                        initSignData();
                    } else {
                        ToastUtils.showToast("签到失败");
                        mHookOnSignTv.setText("签到");
                        mHookOnSignTv.setEnabled(true);
                    }
                    LoadDialogView.dismssDialog();
                }
            }
        });
        requester.doPost();
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 matches the startActivityForResult call in goToAppSetting, so this branch runs
        // on return from the app settings page.
        if (requestCode == 101) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // still no permission
                    showDialogTipUserGoToAppSetting();

                } else {
                    // With the permission now granted, the settings prompt is closed; no join is
                    // started here, so the user has to tap again.
                    if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
                        mPermissionDialog.dismiss();
                    }
                    Toast.makeText(getActivity(), R.string.permission_granted, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 matches the request made in checkPermission.
        if (requestCode == 100 && grantResults.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRationale) {
                        // user also CHECKED "never ask again"
                        showDialogTipUserGoToAppSetting();

                    } else {
                        Toast.makeText(getActivity(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                        // user did NOT check "never ask again"

                    }
                } else {
                    // Both join paths resume here: quick join has mSearchRoomId 0, and a searched
                    // room has mQuickType 0 with its room id.
                    Toast.makeText(getActivity(), R.string.permission_granted, Toast.LENGTH_SHORT).show();
                    // The join resumes with the last mQuickType and the pending searched room id.
                    fastStart(mQuickType,0,mSearchRoomId);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed from the singleton so that join events no longer reach this
        // destroyed fragment.
        mAgoraManager.cancelAudioEventListener(mAudioEventListener);
        mAgoraManager = null;
    }

    /**
     * 快速组队
     *
     * @param quickType 组队游戏类型
     */
    private void fastStart(int quickType,final int roomType, final int roomId) {
        // This dialog acts as the join-in-progress flag that the audio listener checks before
        // acting on channel events.
        mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
        mProgressDialog.show();
        //接收加入房间成功，或者加入房间失败事件
        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo gameRoomInfo) {
                // 房间快速加入成功后，加入Agora频道
                if (roomId == 0) {
                    // With roomId 0 the server picks the room, so the channel name comes from the
                    // returned GameRoomInfo; both joinChannel arguments get the same room id
                    // string.
                    mAgoraManager.joinChannel(gameRoomInfo.getRoomId() + "", gameRoomInfo.getRoomId() + "");
                }else {
                    mAgoraManager.joinChannel(roomId+"", roomId+"");
                }
            }

            @Override
            public void onJoinFail() {
                mProgressDialog.dismiss();
                ToastUtils.showToast(R.string.room_tip_join_fail);
            }
        });

        // roomId 0 requests a quick join for the given type; any other id fetches that room's
        // info, and the join listener above then uses that id.
        if (roomId == 0) {
            AppApplication.getInstance().getManager(RoomManager.class).fastJoinRoom(quickType, roomType);
        }else {
            AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(roomId);
        }

    }

    /**
     * 检测权限
     *
     * @return
     */
    private boolean checkPermission() {
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 the permission is granted at install time, so the method returns true
            // without a check.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous, so false is returned now and the result arrives in
                // onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    /**
     * 去设置页开启权限的提示
     */
    private void showDialogTipUserGoToAppSetting() {

        // Kept in a field so onActivityResult can dismiss it after the permission is granted; it
        // cannot be closed by Back or an outside tap, only by its buttons.
        mPermissionDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.permission_record_no_use))
                .setMessage(getString(R.string.permission_record_no_content))
                .setPositiveButton(getString(R.string.permission_promptly_open), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 设置权限
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" URI with this app's package name opens this app's own details page in
        // system settings.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    public ProgressDialog createProgressDialog(String msg, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    /**
     * Dialogs made through this overload cannot be cancelled, so a join dialog closes only through
     * the join callbacks.
     */
    public ProgressDialog createProgressDialog(String msg) {
        return createProgressDialog(msg, false);
    }

    /**
     * 房间搜索
     *
     * @param roomId 房间id
     */
    private void searchRoom(String roomId) {

        HallRoomRequester requester = new HallRoomRequester(new OnResultListener<List<HallRoomInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<HallRoomInfo> result) {
                if (baseResult != null) {
                    // The input is cleared on every non-null result, whether or not a room was
                    // found.
                    mRoomNumEt.setText("");//清空输入框
                    if (baseResult.getResult() == 0) {
                        Logger.log(0, "房间信息为：" + result.toString());
                        // Only the first matching room is used.
                        HallRoomInfo hallRoomInfo = result.get(0);
                        mQuickType = 0;
                        // The found id is stored so that a join held back for the permission
                        // prompt can resume with it in onRequestPermissionsResult.
                        mSearchRoomId = hallRoomInfo.getRoomId();

                        if (checkPermission()) {
                            fastStart(0,0,hallRoomInfo.getRoomId());
                        }

                    } else if (baseResult.getResult() == -102) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.room_search_fail_hint, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
        // The search is sent with area id 200 and the typed room number as its keywords.
        requester.areaId = 200;
        requester.keywords = roomId;
        requester.doPost();
    }
}
