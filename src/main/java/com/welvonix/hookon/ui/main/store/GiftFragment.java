/*
 * Shows store goods of one item type in a four-column grid that loads 16 at a time, and opens a
 * detail dialog for a tapped good together with the user's coin value. Pull-to-refresh resets
 * mLimitBegin to 0 and load-more keeps it; both go through requestGift. Its callback replaces
 * goodInfoList on the first page or appends later pages, then advances mLimitBegin by the number
 * of goods received. Tapping a good requests the user account first, and the GoodsDetailFragment
 * dialog appears only when that request succeeds.
 */
package com.welvonix.hookon.ui.main.store;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.StoreGoodInfo;
import com.welvonix.hookon.core.entity.UserAccountInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.pay.UserAccountRequester;
import com.welvonix.hookon.core.http.requester.store.StoreGoodsRequester;
import com.welvonix.hookon.core.receiver.NetStateReceiver;
import com.welvonix.hookon.ui.BaseFragment;
import com.welvonix.library.viewinject.FindViewById;

import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends BaseFragment implements  BaseQuickAdapter.OnItemChildClickListener {


    @FindViewById(R.id.swipe_target)
    RecyclerView mPhoneBookRv;
    @FindViewById(R.id.fragment_gift_swipe_layout_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;

    /**
     * Offset of the next page. A value of 0 makes the next result replace the list, which is why
     * onRefresh resets it.
     */
    private int mLimitBegin = 0;

    private StoreGiftAdapter adapter;

    /**
     * Adapter data and the source for position lookups on click. The first page's list object
     * replaces it, and later pages are added to that same object.
     */
    private List<StoreGoodInfo> goodInfoList = new ArrayList<>();

    /**
     * Handed to GoodsDetailFragment and refilled on each click.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    /**
     * Coin value from the last successful account request.
     */
    private int mDiamondNum;

    @Override
    public int initView() {
        return R.layout.fragment_gift;
    }

    @Override
    protected void initData() {
        mPhoneBookRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new StoreGiftAdapter(mActivity,goodInfoList);
        mPhoneBookRv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        // Starts the refresh indicator; the actual request comes from the refresh listener
        // registered in initListener.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    @Override
    protected void initListener() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLimitBegin = 0;
                requestGift();
            }
        });

        mSwipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestGift();
            }
        });
    }

    private void requestGift() {
        // With no connection no request is sent. Both indicators are stopped so they do not
        // keep spinning.
        if (!NetStateReceiver.hasNetConnected(getActivity())){
            mSwipeToLoadLayout.setRefreshing(false);
            mSwipeToLoadLayout.setLoadingMore(false);
            return;
        }
        OnResultListener<List<StoreGoodInfo>> onResultListener = new OnResultListener<List<StoreGoodInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<StoreGoodInfo> storeGoodInfos) {

                // On failure, a null list or an empty page, neither the list nor mLimitBegin
                // moves, so the next load-more repeats the same offset.
                if (baseResult.getResult() == 0 && storeGoodInfos != null && storeGoodInfos.size() != 0) {
                    // Only the first page after a refresh sees mLimitBegin at 0. It replaces the
                    // list and ends the refresh indicator, while later pages append and end the
                    // load-more indicator.
                    if (mLimitBegin == 0) {
                        goodInfoList = storeGoodInfos;
                        adapter.setNewData(goodInfoList);
                        mSwipeToLoadLayout.setRefreshing(false);
                    } else {
                        goodInfoList.addAll(storeGoodInfos);
                        adapter.setNewData(goodInfoList);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                    // Advanced by the real count, e.g. pages of 16 and then 5 leave the offset at
                    // 21.
                    mLimitBegin = mLimitBegin + storeGoodInfos.size();
                }
                else {
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                }
            }
        };
        StoreGoodsRequester storeGoodsRequester = new StoreGoodsRequester(onResultListener);
        storeGoodsRequester.limitBegin = mLimitBegin;
        // Page size requested each time.
        storeGoodsRequester.limitNum = 16;
        // Item type sent with every request from this fragment.
        storeGoodsRequester.itemType = 20000;
        storeGoodsRequester.doPost();
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Cleared first so the list never grows across clicks and carries only this fragment.
        fragmentList.clear();
        fragmentList.add(GiftFragment.this);
        // Position indexes goodInfoList, which matches the adapter because setNewData hands it the
        // same list.
        requestUserAccount(goodInfoList.get(position));
    }

    /**
     * Fetched on every tap so the dialog shows the current coin value. A null or failed result
     * shows nothing.
     */
    public void requestUserAccount(final StoreGoodInfo storeGoodInfo){
        OnResultListener<UserAccountInfo> onResultListener = new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserAccountInfo userAccountInfo) {
                if (baseResult != null && baseResult.getResult() == 0){
                    mDiamondNum = userAccountInfo.getCoinValue();
                    // Shown through the child fragment manager, so the dialog is owned by this
                    // fragment.
                    GoodsDetailFragment.getInstance(fragmentList,mDiamondNum,storeGoodInfo).show(GiftFragment.this.getChildFragmentManager(),"");
                }
            }
        };
        UserAccountRequester userAccountRequester = new UserAccountRequester(onResultListener);
        userAccountRequester.doPost();
    }

    /**
     * Only puts the layout into the refreshing state, as initData does for the first load.
     */
    public void callRefresh(){
        mSwipeToLoadLayout.setRefreshing(true);
    }

}
