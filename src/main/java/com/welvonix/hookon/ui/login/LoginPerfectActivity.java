/*
 * Collects a new account's profile (nickname, gender, birthday, signature and avatar) and, once
 * every field is filled, saves it to GdDBApi with the stored account number and SMS code, then
 * opens the password screen. onCreate injects the views, builds the gallery callback before the
 * gallery config that captures it, and wires the header's right button to that validation. Tapping
 * the avatar checks the storage permission, then opens the picker. The picked image is shown and
 * uploaded, and the upload response fills avater_path, which validation requires. Gender and
 * birthday picks are also written straight into the stored account info when chosen.
 */
package com.welvonix.hookon.ui.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppManager;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.user.me.AccountInfo;
import com.welvonix.hookon.core.http.upload.AvatarFileUploader;
import com.welvonix.hookon.core.http.upload.AvatarUploadResult;
import com.welvonix.hookon.core.http.upload.UploaderListener;
import com.welvonix.hookon.ui.BaseActivity;
import com.welvonix.hookon.utils.ToastUtils;
import com.welvonix.hookon.utils.gilde.GlideImageLoader;
import com.welvonix.hookon.view.HeaderLayoutView;
import com.welvonix.library.util.json.JsonHelper;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.OnClick;
import com.welvonix.library.viewinject.ViewInjecter;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * completed account
 */
public class LoginPerfectActivity extends BaseActivity implements ActionSheet.ActionSheetListener {
    @FindViewById(R.id.header)
    HeaderLayoutView header;
    @FindViewById(R.id.login_perfect_avater_iv)
    ImageView mLoginPerfectAvaterIv;
    @FindViewById(R.id.login_perfect_name_et)
    EditText mLoginPerfectNameEt;
    @FindViewById(R.id.login_perfect_name_layout)
    RelativeLayout mLoginPerfectNameLayout;
    @FindViewById(R.id.login_perfect_sex_tv)
    TextView mLoginPerfectSexTv;
    @FindViewById(R.id.login_perfect_sex_layout)
    RelativeLayout mLoginPerfectSexLayout;
    @FindViewById(R.id.login_perfect_birthday_tv)
    TextView mLoginPerfectBirthdayTv;
    @FindViewById(R.id.login_perfect_birthday_layout)
    RelativeLayout mLoginPerfectBirthdayLayout;
    @FindViewById(R.id.login_perfect_sign_et)
    EditText mLoginPerfectSignEt;
    @FindViewById(R.id.login_perfect_sign_layout)
    RelativeLayout mLoginPerfectSignLayout;

    private AlertDialog dialog;
    private Calendar calendar;

    private GalleryConfig galleryConfig;

    /**
     * Shared list handed to the gallery config through pathList and refilled in onSuccess, so it
     * always holds the latest pick.
     */
    private List<String> path = new ArrayList<>();

    private IHandlerCallBack iHandlerCallBack;

    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult; it is used for nothing else.
     */
    private final int PERMISSIONS_REQUEST_READ_CONTACTS = 8;//请求权限成功的回调

    /**
     * Stays empty until an upload response supplies the server avatar value;
     * intoSettingPasswordActivity refuses to continue while it is empty.
     */
    private String avater_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_perfect);
        // Injection must run before initView and initListener, which dereference the annotated
        // view fields.
        ViewInjecter.inject(this);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // Must run before initGallery: the config copies the iHandlerCallBack reference at build
        // time, so reversing the order would build it with null.
        initGalleryConfig();//配置初始
        initGallery();
        calendar = Calendar.getInstance();
        // Applies the style that the gender ActionSheet uses, after the content view already
        // exists.
        setTheme(R.style.ActionSheetStyleiOS7);
    }

    private void initListener() {
        header.setRightTvOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoSettingPasswordActivity();
            }
        });
    }

    private void initView() {
        header.setTitle(getResources().getString(R.string.login_perfect_title));
        header.setRightTitle(getResources().getString(R.string.login_next));

    }

    @OnClick({R.id.login_perfect_avater_iv,
            R.id.login_perfect_sex_layout,
            R.id.login_perfect_birthday_layout})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.login_perfect_avater_iv:
                // Cropping is switched on only here; initGallery builds the config with crop off.
                galleryConfig.getBuilder().crop(true).build();//根据自己的需求定制配置
                GalleryPick.getInstance().setGalleryConfig(galleryConfig);//设置配置
                initPermissions();
                break;
            case R.id.login_perfect_sex_layout:
                showActionSheet();
                break;
            case R.id.login_perfect_birthday_layout:
                showTimeDialog();
                break;
        }
    }

    public void showTimeDialog() {
        // The dialog is created once and reused, and each call installs a fresh DatePicker as its
        // content.
        if (dialog == null)
            dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        DatePicker picker = new DatePicker(this);
        // Calendar.MONTH is zero-based while the picker takes 1 to 12, so March (2) is passed as
        // 3.
        picker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        picker.setMode(DPMode.SINGLE);
        picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String date) {
                // The date goes into the stored account info at pick time and also into the text
                // view that validation later reads.
                GdDBApi.getInstance().getAccountInfo().setBirthday(date);
                mLoginPerfectBirthdayTv.setText(date);
                dialog.dismiss();
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content view is set after show(), since the dialog's window content is replaced once
        // the dialog is showing.
        dialog.getWindow().setContentView(picker, params);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    public void showActionSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getResources().getString(R.string.cancle))
                .setOtherButtonTitles(getResources().getString(R.string.male),
                        getResources().getString(R.string.female))
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    /**
     * 进入设置密码界面
     */
    private void intoSettingPasswordActivity() {
        // Values are trimmed, so a field holding only spaces counts as empty below.
        String name = mLoginPerfectNameEt.getEditableText().toString().trim();
        String sex = mLoginPerfectSexTv.getText().toString().trim();
        String birthday = mLoginPerfectBirthdayTv.getText().toString().trim();
        String sign = mLoginPerfectSignEt.getEditableText().toString().trim();
        // Only the first missing field is reported, in this order: name, sex, birthday, signature,
        // avatar; nothing is saved until all pass.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(getResources().getString(R.string.login_input_name));
        } else if (TextUtils.isEmpty(sex)) {
            ToastUtils.showToast(getResources().getString(R.string.login_select_sex));
        } else if (TextUtils.isEmpty(birthday)) {
            ToastUtils.showToast(getResources().getString(R.string.login_select_date));
        } else if (TextUtils.isEmpty(sign)) {
            ToastUtils.showToast(getResources().getString(R.string.login_input_sign));
        } else if (TextUtils.isEmpty(avater_path)) {
            ToastUtils.showToast("请上传头像");
        } else {
            // A new AccountInfo is saved, so only the account number and SMS code carry over from
            // the stored one; gender and birthday set earlier are rebuilt from the screen's text.
            AccountInfo info = new AccountInfo();
            info.setAccount_num(GdDBApi.getInstance().getAccountInfo().getAccount_num());
            info.setSms_code(GdDBApi.getInstance().getAccountInfo().getSms_code());
            info.setNick_name(name);
            info.setBirthday(birthday);
            info.setSign(sign);
            // Gender is 1 only when the sex text equals this exact literal; any other non-empty
            // text gives 2.
            if (sex.equals("男")) {
                info.setGender(1);
            } else {
                info.setGender(2);
            }
            info.setAvata_file(avater_path);
            GdDBApi.getInstance().saveAccountInfo(info);
            showActivity(LoginPerfectActivity.this, LoginPasswordActivity.class);
        }
    }


    /**
     * One of three outcomes: already granted opens the picker; a case where the system asks for a
     * rationale only shows a toast and opens nothing; otherwise the permission is requested and
     * the picker opens from onRequestPermissionsResult.
     */
    private void initPermissions() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)//内存读写操作
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ToastUtils.showToast("请在 设置-应用管理 中开启此应用的储存授权。");
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        } else {
            GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
            // An empty grantResults array, as from an interrupted request, is treated like a
            // denial and nothing opens.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                GalleryPick.getInstance().setGalleryConfig(galleryConfig).open(this);
            }
        }
    }

    public void initGallery() {
        // Single selection is configured, and onSuccess only uses the first path anyway; the file
        // provider name must match the app's declared provider authority for camera capture.
        galleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .iHandlerCallBack(iHandlerCallBack)
                .provider("com.welvonix.hookon")
                .pathList(path)
                .multiSelect(false)
                .multiSelect(false, 9)
                .maxSize(9)
                .crop(false)
                .crop(false, 1, 1, 500, 500)
                .isShowCamera(true)
                .filePath("/Gallery/Pictures")
                .build();
    }

    public void initGalleryConfig() {
        iHandlerCallBack = new IHandlerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> photoList) {
                // The same list object is cleared and refilled rather than replaced, so the config
                // built with pathList keeps seeing the current pick.
                path.clear();
                for (String s : photoList) {
                    path.add(s);
                }
                // Shows the first picked image straight away, before any upload answer, with the
                // default user icon as placeholder.
                Glide.with(LoginPerfectActivity.this)
                        .load(path.get(0))
                        .placeholder(R.mipmap.ic_default_user)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(mLoginPerfectAvaterIv);

                // The listener writes avater_path when the upload answers, so validation can still
                // fail right after picking if the response has not arrived.
                AvatarFileUploader uploader = new AvatarFileUploader(new UploaderListener() {
                    @Override
                    public void uploadResult(final int result, String json) {
                        // avater_path changes only when the response is non-empty. A failed upload
                        // leaves the previous value, bad JSON clears it, and the result code is not
                        // checked.
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                JSONObject jsonObj = new JSONObject(json);
                                AvatarUploadResult uploadResult = JsonHelper.toObject(
                                        jsonObj, AvatarUploadResult.class);
                                System.out.println("==========json=====" + json);
                                // Only the avatar field of the parsed result is kept.
                                avater_path = uploadResult.getAvatar();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                avater_path = "";
                            }
                        }
                    }
                });
                // Uploads the same first path that was just displayed.
                uploader.uploadImage(path.get(0), 0);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        };
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 is male and 1 is female, so index + 1 gives 1 or 2, the same gender codes
        // intoSettingPasswordActivity uses.
        if (index == 0) {
            mLoginPerfectSexTv.setText(getResources().getString(R.string.male));
        } else if (index == 1) {
            mLoginPerfectSexTv.setText(getResources().getString(R.string.female));
        }
        GdDBApi.getInstance().getAccountInfo().setGender(index + 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also tells AppManager to finish this instance once it is destroyed.
        AppManager.getAppManager().finishActivity(LoginPerfectActivity.this);
    }

}
