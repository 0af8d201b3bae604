/*
 * Loads store goods page by page into a four-column grid and opens a detail dialog for the item
 * the user taps. Pull-to-refresh resets the paging offset to zero, and load-more keeps it. Both
 * call requestGift, whose response either replaces the list (offset 0) or appends to it, and then
 * advances the offset. Tapping an item first fetches the user's account. The coin value from that
 * account is passed, together with the tapped item, to GoodsDetailFragment.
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

public class PropFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {
    @FindViewById(R.id.fragment_gift_swipe_layout_stll)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @FindViewById(R.id.swipe_target)
    RecyclerView mPhoneBookRv;

    /**
     * Offset sent with the next page request: the number of items received since the last refresh.
     * Zero means the next successful response replaces the list instead of appending.
     */
    private int mLimitBegin = 0;
    private int mDiamondNum;

    private StoreGiftAdapter adapter;
    /**
     * After a refresh this holds the list object returned by the requester, and later pages are
     * appended to it. Each change is passed to setNewData, so positions from item clicks index the
     * same data the adapter shows.
     */
    private List<StoreGoodInfo> goodInfoList = new ArrayList<>();
    /**
     * Rebuilt on every tap so that it holds only this fragment when it is handed to the detail
     * dialog.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    public int initView() {
        return R.layout.fragment_gift;
    }

    @Override
    protected void initData() {
        mPhoneBookRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new StoreGiftAdapter(mActivity, goodInfoList);
        mPhoneBookRv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        // Starts in the refreshing state; callRefresh sets the same state later.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    @Override
    protected void initListener() {
        mSwipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Zeroing the offset makes the response handler replace the list rather than
                // append to it.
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
        boolean networkEnabled = NetStateReceiver.hasNetConnected(getActivity());
        if (!networkEnabled) {
            mSwipeToLoadLayout.setRefreshing(false);
        } else {
            final StoreGoodsRequester requester = new StoreGoodsRequester(new OnResultListener<List<StoreGoodInfo>>() {
                @Override
                public void onResult(BaseResult baseResult, List<StoreGoodInfo> storeGoodInfos) {
                    // A response counts as success only with result 0 and a non-empty list. An
                    // empty or failed page stops both indicators and leaves the offset unchanged,
                    // so the next load-more asks for the same offset again.
                    if (baseResult.getResult() == 0 && storeGoodInfos != null && storeGoodInfos.size() != 0) {
                        if (mLimitBegin == 0) {
                            goodInfoList = storeGoodInfos;
                            adapter.setNewData(goodInfoList);
                            mSwipeToLoadLayout.setRefreshing(false);
                        } else {
                            goodInfoList.addAll(storeGoodInfos);
                            adapter.setNewData(goodInfoList);
                            mSwipeToLoadLayout.setLoadingMore(false);
                        }
                        // Example: the first page returns 16 items, so the offset becomes 16. A
                        // later page of 5 moves it to 21.
                        mLimitBegin = mLimitBegin + storeGoodInfos.size();
                    } else {
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                    }
                }
            });
            requester.limitBegin = mLimitBegin;
            // Each page asks for at most 16 items.
            requester.limitNum = 16;
            requester.itemType = 10000;
            requester.doPost();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only this fragment is passed on. The tapped item is read by position from goodInfoList.
        fragmentList.clear();
        fragmentList.add(this);
        requestUserAccount(goodInfoList.get(position));

    }

    public void requestUserAccount(final StoreGoodInfo storeGoodInfo) {
        UserAccountRequester requester = new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserAccountInfo userAccountInfo) {
                // A null or non-zero result is dropped silently, so no dialog opens.
                if (baseResult==null||baseResult.getResult()!=0){
                    return;
                }
                mDiamondNum = userAccountInfo.getCoinValue();
                // The coin value is kept in mDiamondNum and passed on with the item. The dialog is
                // attached to this fragment's child fragment manager with an empty tag.
                GoodsDetailFragment.getInstance(fragmentList,mDiamondNum,storeGoodInfo).show(getChildFragmentManager(), "");
            }
        });
        requester.doPost();
    }
    public void callRefresh(){
        mSwipeToLoadLayout.setRefreshing(true);
    }
}
