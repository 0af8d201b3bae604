/*
 * Collects five preferences for a future partner: age, height, income, education and body shape,
 * each chosen from its own options picker. onCreate reads a map from the intent under keys 1 to 5,
 * shows any values it holds and then builds the pickers. The age and height lists are generated
 * here; the other three come from the TypeIncome, TypeEducate and TypeShape singletons. Picker
 * callbacks only update the String fields and the item labels. Save checks all five, copies them
 * into the map and returns it with result code 11. Back and the left button return the map as it
 * arrived, so unsaved picks are dropped.
 */
package com.welvonix.hookon.ui.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.welvonix.hookon.R;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.ui.main.user.type.TypeEducate;
import com.welvonix.hookon.ui.main.user.type.TypeIncome;
import com.welvonix.hookon.ui.main.user.type.TypeShape;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.hookon.view.MateConditionItemView;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未来另一半的条件
 */
public class MateConditionActivity extends BaseActivity {

    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;

    @FindViewById(R.id.mate_age_layout)
    MateConditionItemView mMateAgeLayout;

    @FindViewById(R.id.mate_height_layout)
    MateConditionItemView mMateHeightLayout;

    @FindViewById(R.id.mate_income_layout)
    MateConditionItemView mMateIncomeLayout;

    @FindViewById(R.id.mate_educate_layout)
    MateConditionItemView mMateEducateLayout;

    @FindViewById(R.id.mate_shape_layout)
    MateConditionItemView mMateShapeLayout;

    /**
     * Each picker is built once during initData and only shown from OnClick, so onCreate must
     * finish initData before any item can be tapped.
     */
    private OptionsPickerView mAgePickerView;
    private OptionsPickerView mHeightPickerView;
    private OptionsPickerView mIncomePickerView;
    private OptionsPickerView mEducatePickerView;
    private OptionsPickerView mShapePickerView;

    /**
     * Current choices, seeded from the intent map and replaced by picker selections; all five must
     * be non-empty before saving.
     */
    private String age;//年龄
    private String height;
    private String income;//收入状况
    private String educate;
    private String shape;


    /**
     * The picker index maps straight into these label lists, so they must not change after
     * setPicker. Calling the init methods again would append a second copy of every label.
     */
    private ArrayList<String> mAgeList=new ArrayList<>();
    private ArrayList<String> mHeightList=new ArrayList<>();

    private List<String > mSelectList=new ArrayList<>();
    // 键: 1 年龄, 2 身高, 3 收入, 4 教育, 5 体型
    private Map<Integer, Object> infoMap=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mate_condition);
        ViewInjecter.inject(this);
        initData();
        initView();
        initAppActionBar();
    }

    private void initData() {
        // Leaves infoMap null when the caller put nothing under this key; showData2View and
        // fadeBackData both check for that.
        infoMap = (Map<Integer, Object>) getIntent().getExtras().getSerializable("ATTRIBUTE_INFO_MATE_CONDITION");
        showData2View();
        initAgeData();
        initHeightData();
        initIncomeData();
        initEducateData();
        initShapeData();
    }

    private void showData2View() {
        // Values at keys 1 to 5 must be Strings because of the casts. A null or empty entry leaves
        // that item's label unchanged and its field null or empty, so saving fails until the user
        // picks one.
        if (infoMap != null && infoMap.size() > 0) {
            age = (String) infoMap.get(1);
            if (age != null && !TextUtils.isEmpty(age)){
                mMateAgeLayout.setItemContentText(age);
            }

            height= (String) infoMap.get(2);
            if (height!=null && !TextUtils.isEmpty(height)){
                mMateHeightLayout.setItemContentText(height);
            }

            income= (String) infoMap.get(3);
            if (income!=null && !TextUtils.isEmpty(income)){
                mMateIncomeLayout.setItemContentText(income);
            }

            educate= (String) infoMap.get(4);
            if (educate!=null && !TextUtils.isEmpty(educate)){
                mMateEducateLayout.setItemContentText(educate);
            }

            shape= (String) infoMap.get(5);
            if (shape!=null && !TextUtils.isEmpty(shape)){
                mMateShapeLayout.setItemContentText(shape);
            }

        }
    }

    private void initShapeData() {
        mShapePickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes the TypeShape list handed to setPicker below, so the shown
                // label and the stored value come from one entry.
                shape= TypeShape.getInstance().getTypeList().get(options1).getAttr();
                mMateShapeLayout.setItemContentText(TypeShape.getInstance().getTypeList().get(options1).getAttr());
            }
        }).build();
        mShapePickerView.setPicker(TypeShape.getInstance().getTypeList());
    }

    private void initEducateData() {
        mEducatePickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                educate= TypeEducate.getInstance().getTypeList().get(options1).getAttr();
                mMateEducateLayout.setItemContentText(TypeEducate.getInstance().getTypeList().get(options1).getAttr());
            }
        }).build();
        mEducatePickerView.setPicker(TypeEducate.getInstance().getTypeList());
    }

    private void initIncomeData() {
        mIncomePickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                income= TypeIncome.getInstance().getTypeList().get(options1).getAttr();
                mMateIncomeLayout.setItemContentText(TypeIncome.getInstance().getTypeList().get(options1).getAttr());
            }
        }).build();
        mIncomePickerView.setPicker(TypeIncome.getInstance().getTypeList());
    }

    private void initHeightData() {
        // Produces 70 labels from 140 to 209, so index i stands for 140 plus i cm; index 5, for
        // example, is the 145 label.
        for (int i=140;i<210;i++){
            mHeightList.add(i+"cm以上");
        }
        mHeightPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The label text itself is stored rather than a number, so the result map carries
                // the same string the user saw.
                height=mHeightList.get(options1);
                mMateHeightLayout.setItemContentText(mHeightList.get(options1));
            }
        }).build();
        mHeightPickerView.setPicker(mHeightList);
    }

    private void initAgeData() {
        // Produces 84 labels from 16 to 99; picking index 10 stores the label for 26.
        for (int i=16;i<100;i++){
            mAgeList.add(i+"岁以上");
        }
        mAgePickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                age=mAgeList.get(options1);
                mMateAgeLayout.setItemContentText(mAgeList.get(options1));
            }
        }).build();
        mAgePickerView.setPicker(mAgeList);
    }

    private void initAppActionBar() {
        mAppActionBar.setFunction(7);
        mAppActionBar.setTitle(getResources().getString(R.string.mate_condition));
        mAppActionBar.setRightText(getResources().getString(R.string.sava));
        mAppActionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left button skips validation and returns the incoming map unchanged.
                fadeBackIntentData();
            }
        });

        mAppActionBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fadeBackData();
            }
        });
    }

    /**
     * The order is age, height, income, education, shape. Only the first missing value is toasted
     * and the screen stays open.
     */
    private void fadeBackData() {
        if (TextUtils.isEmpty(age)) {
            ToastUtils.showToast("请选择年龄");
        }else if (TextUtils.isEmpty(height)){
            ToastUtils.showToast("请选择身高");
        }else if (TextUtils.isEmpty(income)) {
            ToastUtils.showToast("请选择收入状况");
        }else if (TextUtils.isEmpty(educate)){
            ToastUtils.showToast("请选择教育背景");
        }else if (TextUtils.isEmpty(shape)){
            ToastUtils.showToast("请选择体型");
        }else {
            // The intent may have carried no map, so one is created before the five keys are
            // written.
            if (infoMap == null) {
                infoMap = new HashMap<>();
            }
            // These keys match the ones showData2View reads, so passing this map back in reopens
            // the screen with these values filled in.
            infoMap.put(1,age);
            infoMap.put(2,height);
            infoMap.put(3,income);
            infoMap.put(4,educate);
            infoMap.put(5,shape);
            fadeBackIntentData();
        }
    }

    @Override
    public void onBackPressed() {
        // Super is not called; fadeBackIntentData finishes the activity, so the caller still gets
        // result code 11.
        fadeBackIntentData();
    }

    private void fadeBackIntentData() {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        // infoMap is null here when the intent had none and nothing was saved, and the extra then
        // holds null.
        bundle.putSerializable("ATTRIBUTE_INFO_MATE_CONDITION", (Serializable) infoMap);
        intent.putExtras(bundle);
        setResult(11,intent);
        finish();
    }

    private void initView() {
        mMateAgeLayout.setItemTitleText(getResources().getString(R.string.mate_age));
        mMateHeightLayout.setItemTitleText(getResources().getString(R.string.mate_height));
        mMateIncomeLayout.setItemTitleText(getResources().getString(R.string.mate_income));
        mMateEducateLayout.setItemTitleText(getResources().getString(R.string.mate_educate));
        mMateShapeLayout.setItemTitleText(getResources().getString(R.string.mate_shape));
    }

    @OnClick({R.id.mate_age_layout, R.id.mate_height_layout, R.id.mate_income_layout, R.id.mate_educate_layout, R.id.mate_shape_layout})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.mate_age_layout:
                mAgePickerView.show();
                break;
            case R.id.mate_height_layout:
                mHeightPickerView.show();
                break;
            case R.id.mate_income_layout:
                mIncomePickerView.show();
                break;
            case R.id.mate_educate_layout:
                mEducatePickerView.show();
                break;
            case R.id.mate_shape_layout:
                mShapePickerView.show();
                break;
        }
    }
}
