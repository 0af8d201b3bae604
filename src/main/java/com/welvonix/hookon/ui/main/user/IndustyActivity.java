/*
 * Lets the user pick one industry or position value for a profile attribute. The attribute type
 * comes from the intent, and the list of choices comes from ACache or, when the cache is empty,
 * from the server. Values the user already chose are removed from the list. Tapping a row stores
 * the choice and calls fadebackData. For types 9 and 10 that sets an activity result keyed by the
 * type, for type 8 it opens AnswerEditActivity, and in every case the screen then finishes.
 */
package com.welvonix.hookon.ui.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.user.me.AttrListBean;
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
 * @Description:行业-最近职务所属行业
 */

public class IndustyActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;
    @FindViewById(R.id.select_tag_recyclerview)
    RecyclerView mSelectTagRecyclerView;

    /**
     * The adapter is given mAttributeInfoList at creation; later loads replace the data through
     * setNewData.
     */
    private IndustryAdapter mSelectTagAdapter;
    private List<AttributeInfo> mAttributeInfoList = new ArrayList<>();
    /**
     * Values already chosen, passed in by the caller and filtered out of the list.
     */
    private List<AttributeInfo> mAnswerList;
    /**
     * Attribute type from the intent, default 0. It is used as the cache key, as the request's
     * attr_type and as the result code.
     */
    private int type_code;
    /**
     * The row last tapped; it stays null until the user picks one.
     */
    private AttributeInfo attributeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tag);
        ViewInjecter.inject(this);


        // The adapter must exist before initData, because showAttributeType calls setNewData on it
        // straight away.
        initRecyclerView();
        initData();
        initAppActionBar();


    }

    private void initData() {
        // Assumes the intent has extras; a missing extras bundle throws a NullPointerException
        // here.
        mAnswerList = (List<AttributeInfo>) getIntent().getExtras().getSerializable("ATTRIBUTE_INFO_ANSWER");
        showAttributeType();
    }

    private void showAttributeType() {
        type_code = getIntent().getIntExtra("ATTRIBUTE_INFO_TYPE", 0);
        //获取缓存，没有再查询
        mAttributeInfoList = (List<AttributeInfo>) ACache.get(this).getAsObject(String.valueOf(type_code));
        if (mAttributeInfoList != null && mAttributeInfoList.size() != 0) {
            mSelectTagAdapter.setNewData(mAttributeInfoList);
            //删除已选择的项
            if (mAnswerList != null && mAnswerList.size() != 0) {
                getSelectList(mAnswerList);
            }
        } else {
            getAttributeTypeData(type_code);
        }
    }

    private void initRecyclerView() {
        //线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSelectTagRecyclerView.setLayoutManager(layoutManager);
        if (mSelectTagAdapter == null) {
            mSelectTagAdapter = new IndustryAdapter(mAttributeInfoList);
            mSelectTagRecyclerView.setAdapter(mSelectTagAdapter);
        } else {
            mSelectTagAdapter.setNewData(mAttributeInfoList);
        }
        mSelectTagAdapter.setOnItemChildClickListener(this);
        mSelectTagAdapter.bindToRecyclerView(mSelectTagRecyclerView);
    }

    //获取数据，标签，职务，个人技能等
    private void getAttributeTypeData(int type) {
        AttributeInfoRequester requester = new AttributeInfoRequester(new OnResultListener<List<AttributeInfo>>() {
            @Override
            public void onResult(BaseResult baseResult, List<AttributeInfo> attributeInfos) {

                // Only a successful, non-empty reply replaces the list and is written to the cache
                // under the same key.
                if (baseResult != null && baseResult.getResult() == 0 && attributeInfos != null && attributeInfos.size() != 0) {
                    mAttributeInfoList = attributeInfos;
                    mSelectTagAdapter.setNewData(mAttributeInfoList);
                    ACache.get(IndustyActivity.this).put(String.valueOf(type_code), (Serializable) mAttributeInfoList);

                    //删除已选择的项
                    if (mAnswerList != null && mAnswerList.size() != 0) {
                        getSelectList(mAnswerList);
                    }
                }
            }
        });
        requester.attr_type = String.valueOf(type);
        requester.token = "";
        requester.doPost();
    }

    //初始化title
    private void initAppActionBar() {
        mAppActionBar.setFunction(17);
        mAppActionBar.setLeftText(getResources().getString(R.string.edit_personal_info));
        mAppActionBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mAppActionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Type 8 uses the default back action. Any other type goes through fadebackData, which
        // returns the current choice, possibly null, and then finishes.
        if (8 != type_code) {
            fadebackData();
        } else {
            super.onBackPressed();
        }

    }

    //回传数据
    private void fadebackData() {
        // Case 8 is reached only from a row tap, since back press does not route type 8 here.
        // Types other than 8, 9 and 10 finish without setting a result.
        switch (type_code) {
            case 8:
                intoAnswerActivity();
                break;

            case 9://行业
                setResultData("ATTRIBUTE_INFO_INDUSTRY", type_code);
                break;
            case 10://职务
                setResultData("ATTRIBUTE_INFO_POSITION", type_code);
                break;
        }

        this.finish();
    }

    //进入答案编辑页面
    private void intoAnswerActivity() {
        Intent intent = new Intent(this, AnswerEditActivity.class);
        Bundle bundle = new Bundle();

        AttrListBean attrList = new AttrListBean();
        // The answer item takes its value and source from the tapped attribute, with an empty name
        // and remark, and is opened with ANSWER_TYPE 0.
        attrList.setAttr_name("");
        attrList.setAttr_value(attributeInfo.getAttr_value());
        attrList.setRemark("");
        attrList.setFrom_source(attributeInfo.getFrom_source());


        bundle.putSerializable("ATTRIBUTE_INFO_ANSWER_ITEM", attrList);
        bundle.putInt("ANSWER_TYPE", 0);

        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    //设置回传的数据
    private void setResultData(String type, int fadeBackCode) {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putSerializable(type, attributeInfo);

        intent.putExtras(bundle);
        // The type code doubles as the result code, so a caller sees 9 for an industry and 10 for
        // a position.
        this.setResult(fadeBackCode, intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Position matches mAttributeInfoList because the filtered list is the one last given to
        // the adapter.
        attributeInfo = mAttributeInfoList.get(position);

        System.out.println("===========" + attributeInfo);

        //回传数据
        fadebackData();
    }

    //去除已经存在的标签
    public void getSelectList(List<AttributeInfo> selectList) {

        // Matching uses AttributeInfo's equals. Each remove deletes only the first equal entry, so
        // a value listed twice in the data keeps one copy.
        for (int i = 0; i < selectList.size(); i++) {
            if (mAttributeInfoList.contains(selectList.get(i))) {
                mAttributeInfoList.remove(selectList.get(i));
            }
        }

        // Rebinds the adapter after removal so the rows and click positions agree with the trimmed
        // list.
        mSelectTagAdapter.setNewData(mAttributeInfoList);
    }


}
