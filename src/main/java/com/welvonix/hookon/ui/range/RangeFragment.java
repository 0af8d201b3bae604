/*
 * Shows one ranking list, chosen by the RangeTypeInfo under the "range_type" argument, with the
 * current user's own entry in a separate header. initData sets up the list and shows the ranking
 * cached in GdDBApi under the range name, or requests it when nothing usable is cached. A
 * successful request replaces the list, fills the header and writes the result back to that cache.
 * Pull-to-refresh repeats the request only when the device is online.
 */
package com.welvonix.hookon.ui.range;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.RangeTypeInfo;
import com.welvonix.hookon.core.entity.range.RangeDetailInfo;
import com.welvonix.hookon.core.entity.range.RangeInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.range.RangeRequester;
import com.welvonix.hookon.core.receiver.NetStateReceiver;
import com.welvonix.hookon.ui.BaseFragment;
import com.welvonix.library.viewinject.FindViewById;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RangeFragment extends BaseFragment implements OnRefreshListener {
    @FindViewById(R.id.swipe_refresh_layout)
    SwipeToLoadLayout mRangeRefreshLayout;

    @FindViewById(R.id.swipe_target)
    RecyclerView mRangeRecyclerView;

    @FindViewById(R.id.range_me_layout)
    RelativeLayout mRangeMeLayout;

    @FindViewById(R.id.range_avater_iv)
    CircleImageView mRangeAavterIv;

    @FindViewById(R.id.range_name_tv)
    TextView mRangeNameTv;

    @FindViewById(R.id.range_value_tv)
    TextView mRangeValueTv;

    @FindViewById(R.id.range_range_tv)
    TextView mRangeNumTv;

    private RangeAdapter mAdapter;
    private RangeInfo mRangeInfo;
    private RangeTypeInfo mRangeTypeInfol;
    private List<RangeDetailInfo> rangeDetailInfoList = new ArrayList<>();

    @Override
    public int initView() {
        return R.layout.fragment_range;
    }

    @Override
    protected void initData() {
        // This must run first, because it creates mAdapter, which the cached branch below uses
        // straight away.
        initRefreshUI();
        // The arguments must hold a RangeTypeInfo under "range_type". Its range name is the cache
        // key, and its rank type selects what the request asks for.
        mRangeTypeInfol = (RangeTypeInfo) getArguments().get("range_type");
        mRangeInfo = GdDBApi.getInstance().getRangeInfo(mRangeTypeInfol.getRange_name());
        // A cached ranking with an empty list counts as missing, so it is fetched again rather
        // than shown empty.
        if (mRangeInfo == null || mRangeInfo.getRank_list().size() == 0) {
            getRangeListData();
        } else {
            rangeDetailInfoList = mRangeInfo.getRank_list();
            mAdapter.setNewData(rangeDetailInfoList);
            showRangeMeData();
        }
    }

    private void showRangeMeData() {
        // Without udata the header keeps its visibility from the layout. With it, the header is
        // shown and filled.
        if (mRangeInfo.getUdata() != null) {
            mRangeMeLayout.setVisibility(View.VISIBLE);
            // rank_num must not be null. The fixed no-rank string is replaced with a shorter
            // label, and any other value is shown as it is.
            if (mRangeInfo.getUdata().getRank_num().equals("无排名")) {
                mRangeNumTv.setText("无");
            } else {
                mRangeNumTv.setText(mRangeInfo.getUdata().getRank_num());
            }
            mRangeValueTv.setText("能力值" + mRangeInfo.getUdata().getValue());
            mRangeNameTv.setText(mRangeInfo.getUdata().getNick_name());
            Glide.with(AppApplication.getInstance().getApplicationContext()).load(mRangeInfo.getUdata().getAvatar()).placeholder(R.mipmap.ic_default_user).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(mRangeAavterIv);
        }
    }

    private void getRangeListData() {
        mRangeRefreshLayout.setRefreshing(true);
        RangeRequester requester = new RangeRequester(new OnResultListener<RangeInfo>() {
            @Override
            public void onResult(BaseResult result, RangeInfo data) {
                // Success needs result code 0 and non-null data. Any other outcome only stops the
                // spinner and keeps the list that is shown.
                if (result.getResult() == 0 && data != null) {
                    mRangeRefreshLayout.setRefreshing(false);
                    mRangeInfo = data;
                    rangeDetailInfoList = mRangeInfo.getRank_list();
                    mAdapter.setNewData(rangeDetailInfoList);
                    showRangeMeData();
                    // The result is saved under the same range name that initData reads, so the
                    // next visit shows this ranking without a request.
                    GdDBApi.getInstance().saveRangeInfo(mRangeTypeInfol.getRange_name(), mRangeInfo);
                } else {
                    mRangeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Asks for the top 10 entries of this fragment's rank type. Both fields must be set before
        // doPost.
        requester.rank_number = "10";
        requester.rank_type = mRangeTypeInfol.getRank_type();
        requester.doPost();
    }

    private void initRefreshUI() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRangeRecyclerView.setLayoutManager(linearLayoutManager);

        if (mAdapter == null) {
            // The adapter gets the application context, so its Glide loads follow the application
            // rather than this fragment.
            mAdapter = new RangeAdapter(AppApplication.getInstance(), rangeDetailInfoList);
            mRangeRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(rangeDetailInfoList);
        }

        mRangeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner stops at once and the list on screen is kept.
        if (!NetStateReceiver.hasNetConnected(mActivity)) {
            mRangeRefreshLayout.setRefreshing(false);
        } else {
            // When online, the list is emptied before the request so old rows disappear while it
            // runs.
            rangeDetailInfoList.clear();
            mAdapter.setNewData(rangeDetailInfoList);
            getRangeListData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing must run on the main thread. It cancels only this fragment's avatar load and
        // leaves the application-wide request manager, which other screens share, running.
        if (Util.isOnMainThread()) {
            Glide.clear(mRangeAavterIv);
        }
    }
}
