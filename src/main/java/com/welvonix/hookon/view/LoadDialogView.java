/*
 * Keeps one shared loading dialog in static fields. showDialog replaces any visible dialog with a
 * new AlertDialog that shows a wave spinner and ignores touches outside it, and dismssDialog
 * closes it and clears both references. At most one dialog is referenced at a time.
 */
package com.welvonix.hookon.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.welvonix.hookon.R;
import com.welvonix.hookon.utils.ResourcesUtils;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * 加载时的对话框
 */
public class LoadDialogView {


    private static Dialog dialog;

    private static View dialogView;
    public LoadDialogView() {
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void showDialog(Context context) {
        // A dialog that exists but is no longer showing is just dropped and replaced below.
        if (dialog!=null&&dialog.isShowing()){
            dismssDialog();
        }
        dialogView = ResourcesUtils.findViewById(context, R.layout.load_dialog);
        SpinKitView spinKitView = (SpinKitView) dialogView.findViewById(R.id.spin_kit);
        Style style = Style.WAVE;
        Sprite drawable = SpriteFactory.create(style);
        spinKitView.setIndeterminateDrawable(drawable);
        // The content view is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        dialog = new AlertDialog.Builder(context, R.style.Dialog).create();
        // Only outside touches are blocked; cancelable is left unchanged, so the back key can
        // still close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(dialogView);

    }

    public static void dismssDialog() {
       if (dialog!=null&&dialog.isShowing()){
           dialog.dismiss();
       }
       // Clearing both fields drops the static references to views that hold the caller's Context.
       dialog = null;
       dialogView = null;
    }

}
