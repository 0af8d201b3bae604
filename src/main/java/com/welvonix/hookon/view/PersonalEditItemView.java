/*
 * A row view with a title, a FlowTagLayout of tags and a trailing image. Each of the three tag
 * methods creates a new adapter, attaches it to the flow layout and fills it with the list, so
 * every call replaces the tags shown before. It must be created with an Activity context, because
 * that Activity is cast once and passed to each adapter.
 */
package com.welvonix.hookon.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.user.me.AttributeInfo;
import com.welvonix.hookon.view.flowtag.FlowTagAdapter;
import com.welvonix.hookon.view.flowtag.FlowTagLayout;
import com.welvonix.hookon.view.flowtag.FlowTvAdapter;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * 自定义view
 */
public class PersonalEditItemView extends AutoRelativeLayout {

    TextView mTitleTv;

    FlowTagLayout mFlowLayout;

    ImageView  mNextIv;

    private Activity mActivity;

    public PersonalEditItemView(Context context) {
        this(context, null);
    }

    public PersonalEditItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PersonalEditItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_personal_interest_item, this);
        mTitleTv = (TextView)view.findViewById(R.id.personal_title_tv);
        mFlowLayout=(FlowTagLayout)view.findViewById(R.id.personal_edit_flowlayout);
        mNextIv =(ImageView)view.findViewById(R.id.personal_next_iv);
        // This cast throws ClassCastException for a non-Activity context; the stored Activity is
        // what the adapters below receive.
        mActivity=(Activity) context;
    }

    public void setItemTitleText(String titleText) {
        mTitleTv.setText(titleText);
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setmNextIvVisiable(int visibility){
        mNextIv.setVisibility(visibility);
    }

    /**
     * Shows AttributeInfo items through a FlowTvAdapter; a new adapter each call means earlier
     * items are never merged with the new list.
     */
    public void setItemFlowLayout(List<AttributeInfo> mInterestList) {
        FlowTvAdapter<AttributeInfo> mAdapter = new FlowTvAdapter<>(mActivity);
        mFlowLayout.setAdapter(mAdapter);
        mAdapter.clearAndAddAll(mInterestList);
    }

    /**
     * Uses FlowTagAdapter with plain strings, replacing whatever adapter the flow layout held
     * before.
     */
    public void showPersonalMark(List<String> mMarkList) {
        FlowTagAdapter<String>   mAdapter = new FlowTagAdapter<>(mActivity);
        mFlowLayout.setAdapter(mAdapter);
        mAdapter.clearAndAddAll(mMarkList);
    }

    public void setTitleTvVisiable(int visibility){
        mTitleTv.setVisibility(visibility);
    }

    /**
     * The same FlowTagAdapter type as showPersonalMark, but with AttributeInfo elements; each call
     * again replaces the earlier adapter.
     */
    public void showPersonalAttrMark(List<AttributeInfo> mMarkList) {
        FlowTagAdapter<AttributeInfo>   mAdapter = new FlowTagAdapter<>(mActivity);
        mFlowLayout.setAdapter(mAdapter);
        mAdapter.clearAndAddAll(mMarkList);
    }
}
