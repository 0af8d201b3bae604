/*
 * Lets the user pick tags of one attribute type and returns the picks to the caller. The type code
 * and the tags already chosen come from the starting intent. The tag list for that type is read
 * from an ACache entry keyed by the type code, or else fetched from the server and then cached.
 * Selection lives in mSelectedPositions, keyed by list position; the adapter reads it when binding
 * rows, and tapping a row toggles it. Leaving by back or by either action bar control rebuilds the
 * chosen list from those flags and sets it as the result, with the type code as the result code.
 */
package com.welvonix.hookon.ui.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.user.me.AttributeInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.user.AttributeInfoRequester;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.utils.ACache;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述：通用标签编辑界面，包含：运动、音乐、美食、电影、书籍等标签编辑
 */
public class SelectTagActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener{

    @FindViewById(R.id.select_tag_recyclerview)
    RecyclerView mSelectTagRecyclerView;

    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;

    /**
     * Attribute type from the intent extra, 0 if absent; it selects the cache key, the request
     * type, and the result key and code.
     */
    private int type_code;

    private SelectTagAdapter mSelectTagAdapter;

    private List<AttributeInfo> mAttributeInfoList = new ArrayList<>();

    /**
     * Starts as the list passed in by the caller; getSelectList later clears and refills it in
     * place.
     */
    private List<AttributeInfo> mSelectList = new ArrayList<>();

    /**
     * Maps position to selected flag; SparseBooleanArray reads a missing position as false.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tag);
        ViewInjecter.inject(this);
        // initRecyclerView must run before initData, because showAttributeType may call setNewData
        // on the adapter that initRecyclerView creates.
        initRecyclerView();
        initData();
        initAppActionBar();
    }

    private void initData() {
        showAttributeType();
    }

    /**
     * 请求属性次分类数据
     * @param type 属性类型
     */
    private void getAttributeTypeData(int type) {
        AttributeInfoRequester requester = new AttributeInfoRequester(new OnResultListener<List<AttributeInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<AttributeInfo> attributeInfos) {
                // Only code 0 with a non-empty list replaces the tags; the fetched list is stored
                // under the type code, so the next visit skips the request.
                if (baseResult.getResult() == 0 && attributeInfos != null && attributeInfos.size() != 0) {
                    mAttributeInfoList = attributeInfos;
                    mSelectTagAdapter.setNewData(mAttributeInfoList);
                    SystemClock.sleep(1000);
                    displayAlreadyTag();
                    ACache.get(SelectTagActivity.this).put(String.valueOf(type_code), (Serializable) mAttributeInfoList);
                }
            }
        });
        requester.attr_type = String.valueOf(type);
        requester.token = "";
        requester.doPost();
    }

    /**
     * 显示属性次分类数据
     */
    private void showAttributeType() {
        type_code = getIntent().getIntExtra("ATTRIBUTE_INFO_TYPE", 0);
        // A cache miss or an empty cached list leads to a server request; otherwise the cached
        // tags are shown at once.
        mAttributeInfoList = (List<AttributeInfo>) ACache.get(this).getAsObject(String.valueOf(type_code));
        // getExtras() is dereferenced directly, so the starting intent must carry extras; this
        // list is what displayAlreadyTag checks against.
        mSelectList = (List<AttributeInfo>) getIntent().getExtras().getSerializable("ATTRIBUTE_INFO_TAG_LIST");
        if (mAttributeInfoList == null || mAttributeInfoList.size() == 0) {
            getAttributeTypeData(type_code);
        } else {
            mSelectTagAdapter.setNewData(mAttributeInfoList);
            displayAlreadyTag();
        }
    }

    /**
     * 显示已选信息
     */
    private void displayAlreadyTag() {
        // List.contains compares with AttributeInfo.equals, so an earlier pick is marked only if
        // it equals a tag in the current list.
        for (int i = 0; i < mAttributeInfoList.size(); i ++) {
            if (mSelectList.contains(mAttributeInfoList.get(i))) {
                mSelectedPositions.put(i, true);
            } else {
                mSelectedPositions.put(i, false);
            }
        }
        // Handing the flags to the adapter redraws every row with its check state.
        mSelectTagAdapter.setSparseBooleanArray(mSelectedPositions);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSelectTagRecyclerView.setLayoutManager(layoutManager);
        if (mSelectTagAdapter == null) {
            mSelectTagAdapter = new SelectTagAdapter(mAttributeInfoList);
            mSelectTagRecyclerView.setAdapter(mSelectTagAdapter);
        } else {
            mSelectTagAdapter.setNewData(mAttributeInfoList);
        }
        mSelectTagAdapter.setOnItemChildClickListener(this);

        // 绑定适配器
        mSelectTagAdapter.bindToRecyclerView(mSelectTagRecyclerView);

    }

    private void initAppActionBar() {
        mAppActionBar.setFunction(17);
        mAppActionBar.setLeftText(getResources().getString(R.string.edit_personal_info));
        mAppActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadebackData();
            }
        });

        mAppActionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadebackData();
            }
        });
    }

    /**
     * Back returns the selection the same way the action bar controls do, instead of simply
     * closing.
     */
    @Override
    public void onBackPressed() {
        fadebackData();
    }

    private void fadebackData() {
        // Each type code from 1 to 8 maps to its own result key; any other code sets no result,
        // and the activity just closes.
        switch (type_code) {
            case 1:  // 运动
                setResultData("ATTRIBUTE_INFO_SPORT", 1);
                break;
            case 2:  // 音乐
                setResultData("ATTRIBUTE_INFO_MUSIC", 2);
                break;
            case 3:  // 美食
                setResultData("ATTRIBUTE_INFO_FOOD", 3);
                break;
            case 4:  // 电影
                setResultData("ATTRIBUTE_INFO_MOVIE", 4);
                break;
            case 5:  // 书籍
                setResultData("ATTRIBUTE_INFO_BOOK", 5);
                break;
            case 6:  // 足迹
                setResultData("ATTRIBUTE_INFO_FOOTPOINT", 6);
                break;
            case 7:  // 个性标签
                setResultData("ATTRIBUTE_INFO_MARK", 7);
                break;
            case 8:  // 交友问题
                setResultData("ATTRIBUTE_INFO_ANSWER", 8);
                break;
        }
        finish();
    }

    /**
     * 设置返回数据
     * @param type 返回数据的key
     * @param fadeBackCode 返回码
     */
    private void setResultData(String type, int fadeBackCode) {
        // Type 8 sets no result, so the caller gets the default canceled result with no data.
        if (fadeBackCode != 8) {
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(type, (Serializable) getSelectList());
            intent.putExtras(mBundle);
            setResult(fadeBackCode, intent);
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A position never set reads false, so the first tap turns it on; the check icon is
        // changed directly rather than by rebinding the row.
        mSelectedPositions.put(position, !mSelectedPositions.get(position));
        if (mSelectedPositions.get(position)) {

            mSelectTagAdapter.getViewByPosition(position, R.id.select_tag_item_select_iv).setVisibility(View.VISIBLE);

        } else {

            mSelectTagAdapter.getViewByPosition(position, R.id.select_tag_item_select_iv).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 获取选择的Tag
     * @return 已选中的标签列表
     */
    public List<AttributeInfo> getSelectList() {
        // Rebuilds the list in place from the flags, in the order of mAttributeInfoList, so
        // positions toggled off are dropped.
        mSelectList.clear();
        for (int i = 0; i < mAttributeInfoList.size(); i ++) {
            if (mSelectedPositions.get(i)) {
                mSelectList.add(mAttributeInfoList.get(i));
            }
        }
        return mSelectList;
    }

}
