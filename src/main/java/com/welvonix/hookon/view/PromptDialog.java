/*
 * A dialog with a title, a text line and cancel and confirm buttons, using the alert_dialog style
 * and sized to wrap its content. The constructor sets the layout and injects the fields, so the
 * setters work right after construction. Cancel dismisses the dialog on its own, while confirm
 * only acts through the listener passed to setOnClickListener.
 */
package com.welvonix.hookon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;

public class PromptDialog extends Dialog {

    @FindViewById(R.id.dial_phone_tv)
    TextView mPhoneTv;

    @FindViewById(R.id.dial_cancle_tv)
    TextView mCancleTv;

    @FindViewById(R.id.dial_certain_tv)
    TextView mCertainTv;

    @FindViewById(R.id.dial_title_tv)
    TextView mTitleTv;

    public PromptDialog(Context context) {
        this(context, 0);
    }

    /**
     * The theme argument is ignored; R.style.alert_dialog is always used.
     */
    public PromptDialog(Context context, int theme) {
        super(context, R.style.alert_dialog);
        setParams();
    }

    /**
     * 设置弹框属性
     */
    private void setParams() {
        // The layout must be in place before injection so the annotated ids resolve.
        setContentView(R.layout.dialog_dial_layout);
        Window window = getWindow();
        ViewInjecter.inject(this);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }
    /**
     * Attaches the listener only to the confirm text and replaces any earlier one; nothing here
     * dismisses the dialog, so the listener must call dismiss if it should close.
     */
    public void setOnClickListener(View.OnClickListener listenr){
        mCertainTv.setOnClickListener(listenr);
    }
    /**
     * Adds a fixed label before the number; showWechatCode writes to the same view, so the last
     * call wins.
     */
    public void showPhoneNumber(String phone) {
        mPhoneTv.setText("客服电话:" + phone);
    }

    public void showWechatCode(String code) {
        mPhoneTv.setText(code);
    }

    public void showTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * Changes only the confirm button's label; its click behaviour still comes from
     * setOnClickListener.
     */
    public void showCertainText(String text){
        mCertainTv.setText(text);
    }

    public void showCancleText(String text){
        mCancleTv.setText(text);
    }

    /**
     * Only the cancel id is bound here; confirm clicks go to the listener set through
     * setOnClickListener.
     */
    @OnClick({R.id.dial_cancle_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dial_cancle_tv:
                if (isShowing()) {
                    dismiss();
                }
                break;
            default:
                break;
        }

    }
}
