/*
 * onAttach stores the host activity before any view is built, so the hooks called from
 * onCreateView can already use mActivity. Subclasses give the layout id through initView and
 * override only the hooks they need; all three default to doing nothing.
 */
package com.welvonix.hookon.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvonix.library.viewinject.ViewInjecter;

/**
 * Base of the app's fragments. The layout from initView() is inflated once per instance and
 * injected, then initData, initListener and doBusiness run; later views reuse it.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private View mContainerView;

    public abstract int initView();

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void doBusiness() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast needs the context to be an Activity; any other Context type throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call the cached view may still sit in the previous container. A View can have
        // only one parent, so it is detached first; otherwise adding it again would throw.
        if (mContainerView == null) {
            mContainerView = inflater.inflate(initView(), container, false);
            ViewInjecter.inject(this, mContainerView);
            initData();
            initListener();
            doBusiness();
        } else if (mContainerView.getParent() != null) {
            ((ViewGroup) mContainerView.getParent()).removeView(mContainerView);
        }
        return mContainerView;
    }
}
