/*
 * Edits the answer to a single question and returns it to the caller. The question arrives as a
 * serialized AttrListBean extra, along with an ANSWER_TYPE. Done returns the bean with its trimmed
 * answer, while either back path returns a new AttrListBean. ANSWER_TYPE decides the route: 0
 * sends a broadcast, and any other value sets an activity result.
 */
package com.welvonix.hookon.ui.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.user.me.AttrListBean;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.view.AppActionBar;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

public class AnswerEditActivity extends BaseActivity {
    @FindViewById(R.id.app_action_bar)
    AppActionBar mAppActionBar;
    @FindViewById(R.id.answer_edit_title_tv)
    TextView mAnswerTitleTv;
    @FindViewById(R.id.answer_edit_content_et)
    EditText mAnswerContentEt;

    private AttrListBean attrbuteBean;
    private String remark;
    private int answer_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_edit);
        ViewInjecter.inject(this);

        initData();
        initAppActionBar();
    }

    private void initData() {
        // getExtras must not be null, because both extras are read from it. A missing ANSWER_TYPE
        // reads as 0, which selects the broadcast route.
        attrbuteBean = (AttrListBean) getIntent().getExtras().getSerializable("ATTRIBUTE_INFO_ANSWER_ITEM");
        answer_type = getIntent().getExtras().getInt("ANSWER_TYPE");
        mAnswerTitleTv.setText(attrbuteBean.getAttr_value());
        // The field is pre-filled only when an answer already exists, so a blank field means a new
        // answer.
        if (!TextUtils.isEmpty(attrbuteBean.getRemark()))
            mAnswerContentEt.setText(attrbuteBean.getRemark());
    }

    private void initAppActionBar() {
        mAppActionBar.setFunction(7);

        mAppActionBar.setTitle("你的回答");
        mAppActionBar.setRightText("完成");
        mAppActionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon returns a new AttrListBean rather than the edited one.
                fadeBackData(new AttrListBean());
            }
        });
        mAppActionBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remark = mAnswerContentEt.getEditableText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and only
                // shows a toast.
                if (TextUtils.isEmpty(remark)) {
                    ToastUtils.showToast("请填写答案");
                } else {
                    attrbuteBean.setRemark(remark);
                    fadeBackData(attrbuteBean);
                }
            }
        });
    }

    private void fadeBackData(AttrListBean attributeInfo) {
        Bundle mBundle = new Bundle();
        // Type 0 sends a broadcast with action "AnswerReceiver". Any other type sets result code
        // 16 for a caller that started this screen for a result. The bean travels under the same
        // key either way.
        if (answer_type == 0) {
            Intent broadCast = new Intent("AnswerReceiver");
            mBundle.putSerializable("ATTRIBUTE_INFO_ANSWER_ITEM", attributeInfo);
            broadCast.putExtras(mBundle);
            broadCast.putExtras(mBundle);
            sendBroadcast(broadCast);
        } else {
            Intent intent = new Intent();
            mBundle.putSerializable("ATTRIBUTE_INFO_ANSWER_ITEM", attributeInfo);
            intent.putExtras(mBundle);
            setResult(16, intent);
        }
        // Closes the screen on both routes, after the result or broadcast has been issued.
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back behaves like the back icon and returns a new
        // AttrListBean.
        fadeBackData(new AttrListBean());
    }
}
