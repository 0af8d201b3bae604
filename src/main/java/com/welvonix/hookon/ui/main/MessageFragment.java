package com.welvonix.hookon.ui.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppPreference;
import com.welvonix.hookon.ui.main.message.FriendsPageAdapter;
import com.welvonix.hookon.view.NoScrollViewPager;
import com.welvonix.hookon.view.NormalTabItem;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

public class MessageFragment extends Fragment {
    View mContainerView;
    @FindViewById(R.id.fragment_friends_tl)
    TabLayout mTl;
    @FindViewById(R.id.fragment_friends_vp)
    NoScrollViewPager mVp;

    /**
     * Indexed by tab position in getTabView, so the adapter must not have more pages than this
     * array has entries.
     */
    int[] mTitles={R.string.message_tab_message,R.string.message_tab_hook_on,R.string.message_tab_invite,R.string.message_tab_new_hook_on};
    // 消息tab未读消息View
    private NormalTabItem mMessageTab;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept and returned on later calls, so injection, tab setup and the
        // badge restore run only once per fragment instance.
        if(mContainerView==null){
            mContainerView=inflater.inflate(R.layout.fragment_message,container,false);
            ViewInjecter.inject(this,mContainerView);
            initTab(inflater);
            initMessageHint();
        }

        return mContainerView;
    }

    private void initTab(LayoutInflater inflater){

        mVp.setAdapter(new FriendsPageAdapter(getFragmentManager(),getActivity()));
        mTl.setupWithViewPager(mVp);
        for(int i=0;i<mTl.getTabCount();i++){
            mTl.getTabAt(i).setCustomView(getTabView(i));
        }

        // Tab 0 is the message tab that shows the unread badge.
        mMessageTab = (NormalTabItem) mTl.getTabAt(0).getCustomView();

    }

    private View getTabView(int pos) {
        NormalTabItem normalTabItem = new NormalTabItem(getActivity());
        normalTabItem.setText(getString(mTitles[pos]));
        return normalTabItem;
    }

    /**
     * 收到消息
     */
    public void receiveMessage() {
        // key_message_message_num is separate from the activity's key_main_message_num, although
        // both are incremented for message 106.
        int messageNum = AppPreference.getIntValue("key_message_message_num", 0);
        messageNum++;

        // The count is persisted even when the tab view does not exist yet. initMessageHint shows
        // it once the tabs are built.
        if(mMessageTab!=null){
            mMessageTab.setIsShowReadPoint(true, messageNum);
        }
        AppPreference.setIntValue("key_message_message_num", messageNum);

    }

    public void readedMessage(int messageNum) {
        int num = AppPreference.getIntValue("key_message_message_num", 0);
        num -= messageNum;
        // Clamped at 0, so reading more messages than were counted never stores a negative value.
        if (num <= 0) {
            if(mMessageTab!=null)
                mMessageTab.setIsShowReadPoint(false, 0);
            AppPreference.setIntValue("key_message_message_num", 0);
        } else {
            if(mMessageTab!=null)
                mMessageTab.setIsShowReadPoint(true, num);
            AppPreference.setIntValue("key_message_message_num", num);
        }
    }

    private void initMessageHint(){
        int messageNum=AppPreference.getIntValue("key_message_message_num", 0);

        if(messageNum<=0){
            if(mMessageTab!=null)
                mMessageTab.setIsShowReadPoint(false, 0);
        }else{
            if(mMessageTab!=null)
                mMessageTab.setIsShowReadPoint(true, messageNum);
        }
    }

}
