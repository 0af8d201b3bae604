/*
 * A dialog with a title, one text line and a cancel button, using the alert_dialog style and sized
 * to wrap its content. The constructor sets the layout and then injects the annotated fields, so
 * the show methods can be called as soon as the dialog exists. Tapping cancel dismisses the dialog
 * if it is showing.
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

public class ConsumDialog extends Dialog {

    @FindViewById(R.id.dial_phone_tv)
    TextView mPhoneTv;

    @FindViewById(R.id.dial_cancle_tv)
    TextView mCancleTv;

    @FindViewById(R.id.dial_title_tv)
    TextView mTitleTv;

    public ConsumDialog(Context context) {
        this(context, 0);
    }

    /**
     * The theme argument is ignored; the dialog is always built with R.style.alert_dialog.
     */
    public ConsumDialog(Context context, int theme) {
        super(context, R.style.alert_dialog);
        setParams();
    }

    /**
     * 设置弹框属性
     */
    private void setParams() {
        // The content must be set before injection so the annotated view ids can be found in the
        // window.
        setContentView(R.layout.dialog_consum_layout);
        Window window = getWindow();
        ViewInjecter.inject(this);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Adds a fixed label before the number; showWechatCode writes to the same view, so whichever
     * is called last is what shows.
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
     * ViewInjecter routes clicks on the listed id to this method, and the isShowing check keeps a
     * repeated tap from calling dismiss twice.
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
