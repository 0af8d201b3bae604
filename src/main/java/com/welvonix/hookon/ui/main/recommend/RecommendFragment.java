/*
 * Shows nearby users, found by a location-based request, in two modes on one screen: a swipeable
 * card stack and a two-column pull-to-refresh grid, switched by the header button. Each mode pages
 * through its own list with its own offset and its own match-area token that the server returns
 * and the next request sends back. The card stack asks for 20 users at a time and refills when 10
 * or fewer cards remain; the grid asks for 10 per refresh or load-more. Swiping a card left sends
 * a friend request and asks FriendManager to locate that user; a positive result shows a play
 * button that, once RECORD_AUDIO is granted, joins that user's room through RoomManager, then its
 * voice channel through AgoraManager, and opens RoomActivity. A change-setting flag of "1" in
 * GdDBApi makes onActivityCreated clear both lists and load again.
 */
package com.welvonix.hookon.ui.main.recommend;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.HallRoomInfo;
import com.welvonix.hookon.core.entity.room.GameRoomInfo;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.hookon.core.entity.user.me.AlbumInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.friend.FriendOperateRequester;
import com.welvonix.hookon.core.http.requester.user.NearbyPersonRequester;
import com.welvonix.hookon.core.manager.friend.FriendEventAdapter;
import com.welvonix.hookon.core.manager.friend.FriendManager;
import com.welvonix.hookon.core.manager.room.AgoraManager;
import com.welvonix.hookon.core.manager.room.AudioEventListener;
import com.welvonix.hookon.core.manager.room.JoinRoomListener;
import com.welvonix.hookon.core.manager.room.RoomManager;
import com.welvonix.hookon.core.receiver.NetStateReceiver;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.ui.PersonalDetailActivity;
import com.welvonix.hookon.ui.room.RoomActivity;
import com.welvonix.hookon.utils.FastBlurUtil;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.LoadDialogView;
import com.welvonix.hookon.view.PromptDialog;
import com.welvonix.hookon.view.flingswipe.SwipeFlingAdapterView;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends Fragment implements SwipeFlingAdapterView.onFlingListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {

    /**
     * Kept across onCreateView calls, so the layout is inflated, injected and loaded once and
     * later calls hand back the same view with its data.
     */
    View mContainerView;
    @FindViewById(R.id.recommend_header_layout)
    RelativeLayout mRecommendHeaderLayout;

    // 推荐
    @FindViewById(R.id.recommend_change_iv)
    ImageView mRecommendChangeIv;
    @FindViewById(R.id.recommend_title_tv)
    TextView mRecommendTitleTv;
    @FindViewById(R.id.recommend_change_layout)
    RelativeLayout mRecommendChangeLayout;
    @FindViewById(R.id.recommend_swipe_flingview)
    SwipeFlingAdapterView mRecommendSwipeFlingView;
    @FindViewById(R.id.recommend_blur_bg_iv)
    ImageView mRecommendBlurBgIv;

    @FindViewById(R.id.recommend_swipe_fling_layout)
    RelativeLayout mRecommendSwipeFlingLayout;
    @FindViewById(R.id.recommend_like_layout)
    LinearLayout mRecommendLikeLayout;
    @FindViewById(R.id.recommend_dislike_btn)
    Button mRecommendDislikeBtn;
    @FindViewById(R.id.recommend_like_btn)
    Button mRecommendLikeBtn;

    // 探探
    @FindViewById(R.id.recommend_swipe_layout)
    SwipeToLoadLayout mRecommendRefreshLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mRecommendRecyclerView;

    @FindViewById(R.id.header_bottom_line_iv)
    ImageView mHeaderBottomLineIv;
    @FindViewById(R.id.empty_data_layout)
    RelativeLayout mEmptyDataLayout;

    @FindViewById(R.id.recommend_play_btn)
    Button mRecommendPlayBtn;

    //附近的人
    private NearbyPeopleAdapter adapter;
    /**
     * Backs the grid adapter; getManyPeople replaces its contents when mLimitBegin is 0 and
     * appends otherwise, and onItemChildClick indexes it by grid position.
     */
    private List<UserAllInfo> userAllInfoList = new ArrayList<>();
    /**
     * Card adapter over swipeInfoList, made in initSwipeFlingView, so it stays null when initData
     * found no stored location.
     */
    private RecommendInnerAdapter mInnerAdapter;
    /**
     * Cards in stack order; index 0 is the top card, removed on each swipe, and blurNearByAvater
     * builds the background from it.
     */
    private List<UserAllInfo> swipeInfoList = new ArrayList<>();
    /**
     * Grid offset sent as limitBegin; 0 means the next reply replaces the grid. After two replies
     * of 10 users each it is 20.
     */
    private int mLimitBegin = 0;

    /**
     * Card offset sent as limitBegin; it grows by the size of each successful reply, so two
     * replies of 20 users give 40.
     */
    private int nearby_mLimitBegin = 0;
    private AgoraManager mAgoraManager;
    /**
     * Shared by card loading, the room join and the prompt's restart; each caller assigns a new
     * dialog here, so a dismiss acts on the one made last.
     */
    private ProgressDialog mProgressDialog;
    // Every tab's listener hears a voice channel join or error; only the tab that started the join
    // acts on it.
    private boolean mJoining;
    /**
     * Kept so onActivityResult can close the settings prompt once the permission has been granted
     * there.
     */
    private AlertDialog mPermissionDialog;

    //好友定位
    private FriendManager mFriendManager;
    /**
     * Room of the last user whose locate succeeded; a later failed locate hides the play button
     * but leaves this value in place.
     */
    private HallRoomInfo mHallRoomInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds and loads; a re-created view for the same fragment instance
        // reuses the stored one.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(R.layout.fragment_recommend, container, false);
            ViewInjecter.inject(this, mContainerView);
            initData();
            // A new view has just loaded with the current settings, so onActivityCreated does not
            // load again.
            GdDBApi.getInstance().setChangeSetting("0");
        }
        return mContainerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView; because a fresh inflate has just set the flag to "0", this
        // branch reloads only when the flag was set to "1" again while the view was kept.
        if (GdDBApi.getInstance().getChangeSetting().equals("1")) {
            swipeInfoList.clear();
            userAllInfoList.clear();
            // Without a stored location initData made no adapters.
            if (adapter != null) {
                // Both adapters are handed the emptied lists before the reset offsets and tokens
                // drive a new load through initData.
                adapter.setNewData(userAllInfoList);
                mInnerAdapter.setData(swipeInfoList);
            }

            //刷新数据
            match_area = "0";
            nearby_mLimitBegin = 0;
            mLimitBegin = 0;
            many_match_area = "0";
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this fragment's locate listener and audio listener so manager callbacks no longer
        // reach the destroyed views.
        mFriendManager.cancelLocateListener();
        mAgoraManager.cancelAudioEventListener(mAudioEventListener);
        mAgoraManager = null;
    }

    //是否显示探探还是集合模式
    private boolean isShowTantan = false;

    /**
     * Called on first inflate, after a settings change and from the empty-data retry; each call
     * registers the audio listener again, replaces the locate listener and, when a location is
     * stored, rebuilds both adapters and starts a card request.
     */
    private void initData() {

        mAgoraManager = AgoraManager.getInstance();
        mAgoraManager.addAudioEventListener(mAudioEventListener);

        mFriendManager = AppApplication.getInstance().getManager(FriendManager.class);
        // Receives the answer to judgeInRoom: a success stores the located room and shows the play
        // button, a failure hides it.
        mFriendManager.setLocateListener(new FriendEventAdapter() {
            @Override
            public void locateFriendResult(boolean result, HallRoomInfo hallRoomInfo) {
                super.locateFriendResult(result, hallRoomInfo);
                if (result) {
                    mRecommendPlayBtn.setVisibility(View.VISIBLE);
                    mHallRoomInfo = hallRoomInfo;
                } else {
                    mRecommendPlayBtn.setVisibility(View.GONE);
                }
            }
        });

        // Without a stored location no adapter is built and no request is sent, because both
        // request methods read latitude and longitude from it.
        if (GdDBApi.getInstance().getLocationInfo() == null) {
            ToastUtils.showToast(getActivity().getResources().getString(R.string.get_location_info_failed));
            mEmptyDataLayout.setVisibility(View.VISIBLE);
        } else {
            try {
                //两种状态
                if (!isShowTantan) {
                    // 推荐
                    mRecommendHeaderLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    // Header styling follows the current mode; isShowTantan is false until the
                    // header button is first pressed.
                    mHeaderBottomLineIv.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    // 附近的人
                    mRecommendHeaderLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    mHeaderBottomLineIv.setBackgroundColor(getResources().getColor(R.color.color_999999));
                }
                // Must run before initRefreshUI, whose getNearbyPeople reply writes into
                // mInnerAdapter.
                initSwipeFlingView();
                initRefreshUI();
            } catch (Exception e) {
                // Any exception while building is only printed, leaving the screen as far as it
                // was set up.
                e.printStackTrace();
            }
        }
    }


    //集合模式
    private void initSwipeFlingView() {
        // Registers this fragment for card exits and scroll events and binds the card adapter over
        // swipeInfoList.
        mRecommendSwipeFlingView.setIsNeedSwipe(true);
        mRecommendSwipeFlingView.setFlingListener(this);
        mInnerAdapter = new RecommendInnerAdapter(getActivity(), swipeInfoList);
        mRecommendSwipeFlingView.setAdapter(mInnerAdapter);
        mRecommendSwipeFlingView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(MotionEvent event, View v, Object dataObject) {
                Bundle bundle = new Bundle();
                // The clicked card's data object is the UserAllInfo supplied by the card adapter,
                // passed under "USER_INFO" to the detail screen.
                bundle.putSerializable("USER_INFO", (Serializable) dataObject);
                ((BaseActivity) getActivity()).showActivity(getActivity(), PersonalDetailActivity.class, bundle);
            }
        });
    }

    /**
     * True only after a successful card reply; getNearbyPeople clears it when sending, so further
     * swipes do not start another card request until one succeeds.
     */
    private boolean is_load_nearby = false;

    /**
     * Token from the last card reply, sent back with the next card request; reset to "0" when
     * paging restarts.
     */
    private String match_area = "0";

    /**
     * Same token for the grid, kept apart so the two modes page independently.
     */
    private String many_match_area = "0";

    //探探
    private void getNearbyPeople() {
        // Blocks removeFirstObjectInAdapter from fetching again while this request is outstanding.
        is_load_nearby = false;
        NearbyPersonRequester requester = new NearbyPersonRequester(new OnResultListener<List<UserAllInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<UserAllInfo> userAllInfo) {
                // A reply after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                // A null result shows the retry layout and changes neither list nor offset.
                if (baseResult == null) {
                    mEmptyDataLayout.setVisibility(View.VISIBLE);
                } else {
                    // Any answered request clears the change flag so onActivityCreated does not
                    // reload the same data.
                    GdDBApi.getInstance().setChangeSetting("0");
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // Stored before the result code is checked, so even an error reply updates the
                    // token for the next request.
                    match_area = baseResult.getMatch_area();
                    if (baseResult.getResult() == 0 && userAllInfo != null) {
                        mEmptyDataLayout.setVisibility(View.INVISIBLE);
                        Logger.log(1, "附近的人：" + userAllInfo.toString());
                        // New users are appended behind the cards still in the stack.
                        swipeInfoList.addAll(userAllInfo);
                        // First page sets the offset to the list size, later pages add the reply
                        // size; with 20 then 20 users the offset goes 20, then 40.
                        if (nearby_mLimitBegin == 0) {
                            nearby_mLimitBegin = swipeInfoList.size();
                            mInnerAdapter.setData(swipeInfoList);
                        } else {
                            mInnerAdapter.setData(swipeInfoList);
                            nearby_mLimitBegin = nearby_mLimitBegin + userAllInfo.size();
                        }

                        // In card mode the card views are shown and the background blur is taken
                        // from the new top card.
                        if (!isShowTantan) {
                            //显示集合模式
                            mRecommendSwipeFlingLayout.setVisibility(View.VISIBLE);
                            mRecommendLikeLayout.setVisibility(View.VISIBLE);
                            mRecommendRefreshLayout.setVisibility(View.INVISIBLE);
                            // 推荐
                            mRecommendHeaderLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            mRecommendBlurBgIv.setVisibility(View.VISIBLE);
                            mHeaderBottomLineIv.setBackgroundColor(getResources().getColor(R.color.transparent));

                            blurNearByAvater();
                        }
                        is_load_nearby = true;
                    } else if (baseResult.getResult() == -102) {
                        // A -102 result clears the cards only on the first page; cards already
                        // shown from earlier pages stay.
                        if (nearby_mLimitBegin == 0) {
                            mInnerAdapter.setData(new ArrayList<UserAllInfo>());
                        }
                        mEmptyDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyDataLayout.setVisibility(View.VISIBLE);
                        // Any other result code empties the stack and shows the retry layout.
                        mInnerAdapter.setData(new ArrayList<UserAllInfo>());
                    }
                }
            }
        });
        // Location, current token and offset describe the next page of up to 20 users.
        requester.latitude = GdDBApi.getInstance().getLocationInfo().getLatitude();
        requester.longitude = GdDBApi.getInstance().getLocationInfo().getLongtitude();
        requester.matchArea = match_area;
        requester.limitBegin = String.valueOf(nearby_mLimitBegin);
        requester.limitNum = "20";
        requester.doPost();
    }

    private void initRefreshUI() {
        // Grid of two columns whose adapter wraps userAllInfoList; item child clicks open the
        // detail screen and long clicks are consumed.
        mRecommendRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new NearbyPeopleAdapter(userAllInfoList, getActivity());
        mRecommendRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        listenerSwipeToLoadLayout();
        // The matching dialog appears only when no cards are held yet; the card reply dismisses
        // it.
        if (swipeInfoList.size() <= 0) {
            mProgressDialog = createProgressDialog("稍等，正在匹配附近联系人");
            mProgressDialog.show();
        }
        getNearbyPeople();
    }

    private void listenerSwipeToLoadLayout() {
        // Sets the spinner running before the listeners are attached; getManyPeople's replies turn
        // it off.
        mRecommendRefreshLayout.setRefreshing(true);
        mRecommendRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh that starts after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                // With no connection the spinner is stopped and nothing is requested.
                if (!NetStateReceiver.hasNetConnected(getActivity())) {
                    mRecommendRefreshLayout.setRefreshing(false);
                } else {
                    // Refresh data
                    mLimitBegin = 0;
                    getManyPeople();
                }
            }
        });
        mRecommendRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the current offset, so the reply is appended after the users already in the
                // grid.
                getManyPeople();
            }
        });
    }

    /**
     * Grid counterpart of getNearbyPeople, with its own offset, token and a page size of 10; every
     * answered branch stops the refresh and load-more spinners.
     */
    private void getManyPeople() {
        NearbyPersonRequester requester = new NearbyPersonRequester(new OnResultListener<List<UserAllInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<UserAllInfo> userAllInfo) {
                if (baseResult == null) {
                    mEmptyDataLayout.setVisibility(View.VISIBLE);
                } else {
                    GdDBApi.getInstance().setChangeSetting("0");
                    many_match_area = baseResult.getMatch_area();
                    if (baseResult.getResult() == 0 && userAllInfo != null) {
                        mEmptyDataLayout.setVisibility(View.INVISIBLE);
                        Logger.log(1, "附近的人：" + userAllInfo.toString());
                        if (mLimitBegin == 0) {
                            // On the first page the grid list is cleared and refilled, then the
                            // offset becomes its size, e.g. 10.
                            userAllInfoList.clear();
                            userAllInfoList.addAll(userAllInfo);
                            adapter.setNewData(userAllInfoList);
                            mLimitBegin = userAllInfoList.size();
                            mRecommendRefreshLayout.setRefreshing(false);
                            mRecommendRefreshLayout.setLoadingMore(false);
                        } else {
                            userAllInfoList.addAll(userAllInfo);
                            adapter.setNewData(userAllInfoList);
                            // Later pages add the reply size, so 10 plus 10 gives an offset of 20.
                            mLimitBegin = mLimitBegin + userAllInfo.size();
                            mRecommendRefreshLayout.setRefreshing(false);
                            mRecommendRefreshLayout.setLoadingMore(false);
                        }
                    } else if (baseResult.getResult() == -102) {
                        // A -102 on the first page empties the grid; on later pages it only stops
                        // loading and keeps the grid.
                        if (mLimitBegin == 0) {
                            if (mRecommendRefreshLayout.isRefreshing()) {
                                mRecommendRefreshLayout.setRefreshing(false);
                            }
                            mRecommendRefreshLayout.setLoadingMore(false);
                            adapter.setNewData(new ArrayList<UserAllInfo>());
                        } else {
                            mRecommendRefreshLayout.setLoadingMore(false);
                        }
                        mEmptyDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyDataLayout.setVisibility(View.VISIBLE);
                        mRecommendRefreshLayout.setRefreshing(false);
                        mRecommendRefreshLayout.setLoadingMore(false);
                        adapter.setNewData(new ArrayList<UserAllInfo>());
                    }
                }
            }
        });
        requester.latitude = GdDBApi.getInstance().getLocationInfo().getLatitude();
        requester.longitude = GdDBApi.getInstance().getLocationInfo().getLongtitude();
        // Page size of 10 at the grid's own offset and token.
        requester.matchArea = many_match_area;
        requester.limitBegin = String.valueOf(mLimitBegin);
        requester.limitNum = "10";
        requester.doPost();
    }

    @OnClick({R.id.empty_data_layout, R.id.recommend_like_btn, R.id.recommend_dislike_btn, R.id.recommend_play_btn, R.id.recommend_change_layout})
    public void OnClick(View view) {
        switch (view.getId()) {
            // Retry resets offsets and tokens of both modes and empties both lists before initData
            // rebuilds and requests again.
            case R.id.empty_data_layout:
                //重新获取数据
                mEmptyDataLayout.setVisibility(View.INVISIBLE);
                userAllInfoList.clear();
                swipeInfoList.clear();
                mLimitBegin = 0;
                nearby_mLimitBegin = 0;
                match_area = "0";
                many_match_area = "0";
                initData();
                break;
            case R.id.recommend_like_btn:
                // A left swipe ends in onLeftCardExit, which sends the friend request and locates
                // the user.
                mRecommendSwipeFlingView.swipeLeft();
                break;
            case R.id.recommend_dislike_btn:
                mRecommendSwipeFlingView.swipeRight();
                break;
            case R.id.recommend_play_btn:
                // When RECORD_AUDIO is missing, checkPermission asks for it and returns false;
                // onRequestPermissionsResult then starts the join once granted.
                if (checkPermission() && mHallRoomInfo != null) {
                    fastStart(0, 0, mHallRoomInfo.getRoomId());
                }
                break;
            case R.id.recommend_change_layout:
                // Switching modes changes only visibility, icons and colours; no data is
                // requested.
                changeContentShow();
                break;
        }
    }

    /**
     * @explain 显示内容：集合模式、探探模式
     */
    private void changeContentShow() {
        // Flips the mode flag first, so the branches below describe the mode being entered.
        isShowTantan = !isShowTantan;
        if (!isShowTantan) {
            // 显示集合模式
            mRecommendSwipeFlingLayout.setVisibility(View.VISIBLE);
            mRecommendLikeLayout.setVisibility(View.VISIBLE);
            mRecommendRefreshLayout.setVisibility(View.INVISIBLE);
            // 推荐
            mRecommendHeaderLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            mRecommendBlurBgIv.setVisibility(View.VISIBLE);
            mRecommendChangeIv.setImageResource(R.mipmap.ic_recommed);
            mHeaderBottomLineIv.setBackgroundColor(getResources().getColor(R.color.transparent));
            mRecommendTitleTv.setTextColor(getResources().getColor(R.color.color_333333));

            // Entering card mode refreshes the blurred background from the current top card.
            blurNearByAvater();
        } else {
            // 显示探探模式
            // 附近的人
            mRecommendHeaderLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            mRecommendSwipeFlingLayout.setVisibility(View.INVISIBLE);
            mHeaderBottomLineIv.setBackgroundColor(getResources().getColor(R.color.color_999999));
            mRecommendLikeLayout.setVisibility(View.INVISIBLE);
            mRecommendRefreshLayout.setVisibility(View.VISIBLE);
            mRecommendBlurBgIv.setVisibility(View.INVISIBLE);
            mRecommendChangeIv.setImageResource(R.mipmap.ic_recommend_single);
            mRecommendTitleTv.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * @explain 滑动了，检测剩余用户数量
     */
    @Override
    public void removeFirstObjectInAdapter() {
        // Runs after each card leaves the stack. It removes the top card, offers a restart when
        // swipeInfoList is empty, and fetches the next page once 10 or fewer cards remain and the
        // last card load succeeded; otherwise it blurs the new top card. With 11 cards, one swipe
        // leaves 10, so a request starts and the blur is left to its reply while in card mode.
        if (mInnerAdapter.getCount() > 0) {
            mInnerAdapter.remove(0);
        }
        if (swipeInfoList.size() == 0) {
            showPromptDialog();
        }
        if (swipeInfoList.size() <= 10) {
            if (is_load_nearby) {
                getNearbyPeople();
            }
        } else {
            blurNearByAvater();
        }
    }

    /**
     * @param dataObject
     * @explain 左滑出去回掉
     */
    @Override
    public void onLeftCardExit(Object dataObject) {
        // The card's data object is a UserAllInfo; its user id drives both the friend request and
        // the locate whose answer controls the play button.
        UserAllInfo userAllInfo = (UserAllInfo) dataObject;
        addFriends(userAllInfo.getUserDetailInfo().getUserId());
        judgeInRoom(userAllInfo.getUserDetailInfo().getUserId());
    }

    /**
     * @param dataObject
     * @explain 右滑出去回掉
     */
    @Override
    public void onRightCardExit(Object dataObject) {

    }

    /**
     * @param itemsInAdapter
     * @explain 卡片快要空了
     */
    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {

    }

    /**
     * @param progress
     * @param scrollXProgress
     * @explain 卡片滑动监听
     */
    @Override
    public void onScroll(float progress, float scrollXProgress) {

    }

    /**
     * @explain 背景模糊
     */
    private void blurNearByAvater() {
        // Builds the image URL from the top card's first album entry; with an empty album the user
        // id and file name stay empty strings. Nothing is loaded when there are no cards.
        String file_name = "";
        String user_id = "";
        if (swipeInfoList.size() != 0) {
            if (swipeInfoList.get(0).getAlbum().size() > 0) {
                file_name = ((AlbumInfo) swipeInfoList.get(0).getAlbum().get(0)).getFile_name();
                user_id = ((AlbumInfo) swipeInfoList.get(0).getAlbum().get(0)).getUser_id();
            }
            // 第一张图
            String avater_path = AppConfig.getFileApiUrl() + "index.php?user_id=" + user_id + "&op_type=103003&file_name=" + file_name + "&token=1";
            // Loads the image as a bitmap cached on disk and centre-cropped, then sets a copy
            // blurred with radius 8 as the background.
            Glide.with(getActivity()).load(avater_path).asBitmap().placeholder(R.mipmap.ic_default_user).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mRecommendBlurBgIv.setImageBitmap(FastBlurUtil.toBlur(resource, 8));
                }
            });
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // Position indexes userAllInfoList, the list the grid adapter was last given by
        // setNewData.
        bundle.putSerializable("USER_INFO", userAllInfoList.get(position));
        ((BaseActivity) getActivity()).showActivity(getActivity(), PersonalDetailActivity.class, bundle);
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns true so a long click is consumed with no action.
        return true;
    }

    /**
     * 加好友
     *
     * @param user_id
     */
    public void addFriends(int user_id) {
        // Sends type 1 with fromUserId set to the swiped user; only a null result is handled, by
        // dismissing the shared loading dialog.
        FriendOperateRequester requester = new FriendOperateRequester(new OnResultListener<Void>() {
            @Override
            public void onResult(BaseResult baseResult, Void aVoid) {
                if (baseResult == null) {
                    LoadDialogView.dismssDialog();
                }
            }
        });
        requester.fromUserId = user_id;
        requester.type = 1;
        requester.doPost();
    }

    private void judgeInRoom(int userId) {
        // The answer comes back through the locate listener set in initData.
        mFriendManager.locateFriend(userId);
    }

    private boolean checkPermission() {
        boolean isGranted = true;
        // Below API 23 the permission is granted at install, so this returns true; otherwise a
        // missing permission triggers a request with code 100 and a false return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            if (!isGranted) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
            }
        }
        return isGranted;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 is the return from the app settings screen opened by goToAppSetting; the
        // permission is checked again there.
        if (requestCode == 101) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSetting();
                } else {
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
        // Code 100 matches the request in checkPermission, which asks for a single permission, so
        // only index 0 is read.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                    // No rationale after a denial means the system will not ask again, so the user
                    // is sent towards settings; otherwise a denial toast is shown.
                    if (!showRequestPermission) {
                        showDialogTipUserGoToAppSetting();
                    } else {
                        Toast.makeText(getActivity(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.permission_granted, Toast.LENGTH_SHORT).show();
                    // A grant starts the join that the play button was waiting for, using the
                    // stored room.
                    if (mHallRoomInfo != null) {
                        fastStart(0, 0, mHallRoomInfo.getRoomId());
                    }
                }

            }

        }
    }

    private void showDialogTipUserGoToAppSetting() {
        // Non-cancelable prompt: the positive button opens the app settings, the negative button
        // only closes it.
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

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Points the settings intent at this app's own details page; the result returns to
        // onActivityResult with code 101.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Joins in two steps: RoomManager joins the room, then its success callback joins the voice
     * channel, whose outcome arrives in mAudioEventListener. qt and rt are passed to fastJoinRoom
     * only when roomId is 0.
     */
    private void fastStart(final int qt, final int rt, final int roomId) {
        // Set before any request so the audio callbacks for this join are handled here.
        mJoining = true;
        mProgressDialog = createProgressDialog(getString(R.string.room_tip_joining_room));
        mProgressDialog.show();
        // The listener is set before the room request so its reply cannot be missed. The channel
        // name and second argument are the room id: the given id, or the id of the room returned
        // for a roomId of 0.
        AppApplication.getInstance().getManager(RoomManager.class).setJoinRoomListener(new JoinRoomListener() {
            @Override
            public void onJoinSuccess(GameRoomInfo gameRoomInfo) {
                if (roomId == 0) {
                    mAgoraManager.joinChannel("" + gameRoomInfo.getRoomId(), "" + gameRoomInfo.getRoomId());
                } else {
                    mAgoraManager.joinChannel("" + roomId, "" + roomId);
                }

            }

            @Override
            public void onJoinFail() {
                // A failed room join clears the flag, closes the joining dialog and shows a
                // failure toast.
                mJoining = false;
                mProgressDialog.dismiss();
                ToastUtils.showToast(R.string.room_tip_join_fail);
            }
        });
        // A roomId of 0 asks for a quick join; a non-zero id fetches that room.
        if (roomId == 0) {
            AppApplication.getInstance().getManager(RoomManager.class).fastJoinRoom(qt, rt);
        } else {
            AppApplication.getInstance().getManager(RoomManager.class).getRoomInfo(roomId);
        }
    }

    /**
     * Registered on each initData call and removed in onDestroy; both callbacks return early
     * unless mJoining is set.
     */
    private AudioEventListener mAudioEventListener = new AudioEventListener() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            if (!mJoining) return;
            mJoining = false;
            mProgressDialog.dismiss();
            // After a successful channel join the joining dialog closes and the room screen opens.
            startActivity(new Intent(getActivity(), RoomActivity.class));
            ToastUtils.showToast(R.string.room_tip_fast_joining);
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            if (!mJoining) return;
            mJoining = false;
            mProgressDialog.dismiss();
            ToastUtils.showToast(R.string.room_tip_join_fail);
            // A channel error also leaves the room joined through RoomManager.
            AppApplication.getInstance().getManager(RoomManager.class).exitRoomReq();
        }
    };

    /**
     * Made once on first use and reused for later restart prompts.
     */
    private PromptDialog mPromptDialog;

    /**
     * Builds the dialog without showing it; callers call show themselves.
     */
    public ProgressDialog createProgressDialog(String msg, boolean canCancel) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);// 设置进度条是否为不明确
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(canCancel);
        return progressDialog;
    }


    public ProgressDialog createProgressDialog(String title) {
        return createProgressDialog(title, false);
    }

    /**
     * Offered when the card stack runs out. Confirming resets the card offset and token, shows the
     * matching dialog and requests cards from the start; the card list itself is not cleared here.
     */
    private void showPromptDialog() {
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(getActivity());
        }
        mPromptDialog.showTitle("提示");
        mPromptDialog.showWechatCode("附近联系人已匹配完，是否从头开始浏览？");
        mPromptDialog.showCancleText("否");
        mPromptDialog.showCertainText("是");
        mPromptDialog.show();
        mPromptDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nearby_mLimitBegin = 0;
                match_area = "0";
                mProgressDialog = createProgressDialog("稍等，正在匹配附近联系人");
                mProgressDialog.show();
                getNearbyPeople();
                mPromptDialog.dismiss();
            }
        });
    }

}
