/*
 * Edits the user's sex, name and birthday. onCreate fills the fields from a map passed in the
 * intent, then builds an options picker for sex and a date picker for the birthday. The picker
 * callbacks update the shared sexType and birthday fields and their labels, while the name is read
 * from the text box only on save. Save checks all three values, writes them into the same map
 * under keys 1 to 3 and returns it with result code 15. Back or the left button returns an empty
 * map instead, so the caller can tell a cancel from a save.
 */
package com.welvonix.hookon.ui.main.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.welvonix.hookon.R;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.ui.main.user.type.TypeSex;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class InfoEditActivity extends BaseActivity {

    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;

    @FindViewById(R.id.info_edit_sex_tv)
    TextView mInfoEditSexTv;

    @FindViewById(R.id.info_edit_sex_layout)
    RelativeLayout mInfoEditSexLayout;

    @FindViewById(R.id.info_edit_date_tv)
    TextView mInfoEditBirthdayTv;

    @FindViewById(R.id.info_edit_birthday_layout)
    RelativeLayout mInfoEditBirthdayLayout;

    @FindViewById(R.id.info_edit_name_et)
    EditText mInfoEditNameEt;

    private OptionsPickerView mSexPickerView;

    /**
     * Numeric sex type from TypeSex. It stays 0 until the intent map or the picker sets it, and
     * fadeBackData treats any value of 0 or below as not chosen.
     */
    private int sexType;

    private TimePickerView timePickerView;

    // 键: 1 性别, 2 姓名, 3 生日
    private Map<Integer, Object> mInfoMap = new HashMap<>();
    /**
     * Birthday text in yyyy-MM-dd form when the picker sets it, or whatever string the intent map
     * carried; empty or null blocks saving.
     */
    private String birthday;
    private String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_edit);
        // Views must be injected before initData, because showData2View writes straight into the
        // injected text views.
        ViewInjecter.inject(this);
        initData();
        initAppActionBar();
    }

    private void initData() {
        showData2View();
        initSexData();
        initBirthdayData();
    }

    private void showData2View() {
        // Replaces the field map with the one from the intent, or an empty one when the intent has
        // none, so getExtras() must be present.
        // Keys: 1 holds an int sex type, 2 the name, 3 a String birthday.
        mInfoMap = (Map<Integer, Object>) getIntent().getExtras().getSerializable("ATTRIBUTE_INFO_INFO_EDIT");
        if (mInfoMap == null) {
            mInfoMap = new HashMap<>();
        }
        // A non-empty map must hold key 1, because its value is unboxed to int. A missing name
        // shows as the text null, because String.valueOf turns a null Object into that string.
        if (mInfoMap != null && mInfoMap.size() > 0) {
            birthday = (String) mInfoMap.get(3);
            mInfoEditBirthdayTv.setText(birthday);
            sexType = (int) mInfoMap.get(1);
            sex = TypeSex.getInstance().getAttr(sexType);
            mInfoEditSexTv.setText(sex);
            String name = String.valueOf(mInfoMap.get(2));
            mInfoEditNameEt.setText(name);
        }
    }

    private void initBirthdayData() {
        // Only the year, month and day columns are shown, and every pick goes through getTime, so
        // a picked birthday is always a yyyy-MM-dd string.
        timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                birthday = getTime(date);
                mInfoEditBirthdayTv.setText(birthday);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setBackgroundId(0xFFFFFF)
                .setDecorView(null)
                .build();
    }

    private void initSexData() {
        mSexPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //          返回的分别是三个级别的选中位置
                sex = TypeSex.getInstance().getTypeList().get(options1).getAttr();
                // options1 indexes the same TypeSex list that setPicker receives below, so the
                // label and the stored type come from one entry.
                sexType = TypeSex.getInstance().getTypeList().get(options1).getType();
                mInfoEditSexTv.setText(TypeSex.getInstance().getTypeList().get(options1).getAttr());
            }
        }).build();
        mSexPickerView.setPicker(TypeSex.getInstance().getTypeList());
    }

    private void initAppActionBar() {
        mAppActionBar.setFunction(7);
        mAppActionBar.setTitle(getResources().getString(R.string.personal_edit_detail));
        mAppActionBar.setRightText(getResources().getString(R.string.sava));
        mAppActionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty strings make setResultData send back an empty map, which tells the caller
                // nothing was saved.
                setResultData("","");
            }
        });
        mAppActionBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fadeBackData();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Super is not called; setResultData sets the cancel result and finishes the activity
        // itself.
        setResultData("","");
    }

    @OnClick({R.id.info_edit_sex_layout, R.id.info_edit_birthday_layout})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.info_edit_sex_layout:
                mSexPickerView.show();
                break;
            case R.id.info_edit_birthday_layout:
                timePickerView.show();
                break;
        }

    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter with the default locale is built per call, giving a four-digit year,
        // two-digit month and two-digit day joined by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void fadeBackData() {
        String name = mInfoEditNameEt.getEditableText().toString().trim();
        // Checks run in the order sex, name, birthday, and only the first missing value is
        // toasted; the screen stays open until all three pass.
        if (sexType <= 0) {
            ToastUtils.showToast("请选择性别");

        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请填写姓名");
        } else if (TextUtils.isEmpty(birthday)) {
            ToastUtils.showToast("请选择生日");
        } else {
            setResultData(name, birthday);
        }
    }

    private void setResultData(String name, String birthday) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Either value empty counts as a cancel: the stored map is left as it was and a fresh
        // empty map is returned.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(birthday)) {
            bundle.putSerializable("ATTRIBUTE_INFO_INFO_EDIT", new HashMap<>());
        } else {
            // The intent map is overwritten in place, so any other keys it carried are kept, and
            // this same map becomes the result.
            mInfoMap.put(1, sexType);
            mInfoMap.put(2, name);
            mInfoMap.put(3, birthday);
            bundle.putSerializable("ATTRIBUTE_INFO_INFO_EDIT", (Serializable) mInfoMap);
        }
        intent.putExtras(bundle);
        // The caller gets code 15 for both save and cancel; only the map contents differ.
        setResult(15, intent);
        finish();
    }
}
