package com.welvonix.hookon.ui.main;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.UserAccountInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.pay.UserAccountRequester;
import com.welvonix.hookon.ui.main.store.StorePageAdapter;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.hookon.view.NoScrollViewPager;
import com.welvonix.library.util.handler.MessageHandler;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

public class StoreFragment extends Fragment {
    View mContainerView;
    @FindViewById(R.id.fragment_store_title_bar_aab)
    AppActionBar mTitlebarAab;
    @FindViewById(R.id.fragment_store_tl)
    TabLayout mTl;
    @FindViewById(R.id.fragment_store_vp)
    NoScrollViewPager mVp;

    /**
     * Indexed by tab position in initTab, so the adapter must expose at most two pages.
     */
    int[] mTitles={R.string.store_tab_gift,R.string.store_tab_diamond};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup runs only on the first onCreateView; later calls return the cached view without
        // requesting the account again.
        if(mContainerView==null){
            mContainerView=inflater.inflate(R.layout.fragment_store,container,false);
            ViewInjecter.inject(this,mContainerView);
            mVp.setNoScroll(true);

            initTab();

            // Message 102 lets other screens force a balance refresh through requestUserAccount.
            mHandler.registMessage(102);
            requestUserAccount();

            mTitlebarAab.setLeftTextDrawable(R.mipmap.ic_shop_gold);
        }

        return mContainerView;
    }

    private void initTab(){

        System.out.println("devlog2======initData=====");

        mVp.setAdapter(new StorePageAdapter(getFragmentManager(),getActivity()));
        mTl.setupWithViewPager(mVp);
        for(int i=0;i<mTl.getTabCount();i++){
            mTl.getTabAt(i).setText(getString(mTitles[i]));
        }
    }

    MessageHandler mHandler = new MessageHandler(new MessageHandler.HandlerMessageListener() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 102:
                    requestUserAccount();
                    break;
            }
        }
    });

    /**
     * Refreshes the coin balance shown in the title bar.
     */
    public void requestUserAccount(){

        UserAccountRequester requester=new UserAccountRequester(new OnResultListener<UserAccountInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserAccountInfo mInfo) {

                if (baseResult != null) {

                    if (baseResult.getResult() == 0) {

                        if(mInfo!=null){

                            // Updated only for result 0 with non-null info; otherwise the previous
                            // text stays.
                            mTitlebarAab.setLeftText(""+mInfo.getCoinValue());

                        }
                    }
                }
            }
        });
        requester.doPost();
    }
}
