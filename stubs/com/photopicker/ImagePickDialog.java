/*
 * Stand-in for the picking screens of PhotoPicker (com.photopicker) and GalleryPick (not served by
 * any registry), shared by both: a dialog listing by name the jpg/jpeg/png files found in the given
 * folders and their sub-folders, newest first. With maxCount 1 a tap picks the file; otherwise up to
 * maxCount files are ticked and confirmed. Cancel, back, or confirming nothing report a cancel.
 */
package com.photopicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * show walks each folder depth-first through collect, sorts the found files by modification time
 * and builds an AlertDialog whose mode follows maxCount: a plain list when it is 1, tick boxes
 * otherwise, and only a message and the cancel button when nothing is found.
 */
public class ImagePickDialog {

    public interface Callback {
        void onPicked(List<String> paths);

        void onCancel();
    }

    public static void show(Activity activity, List<File> folders, final int maxCount, final Callback callback) {
        final List<File> files = new ArrayList<>();
        for (File folder : folders) {
            collect(folder, files);
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel();
                    }
                });
        if (files.isEmpty()) {
            builder.setMessage("没有找到图片");
        } else if (maxCount == 1) {
            builder.setTitle("选择图片").setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.onPicked(Collections.singletonList(files.get(which).getPath()));
                }
            });
        } else {
            builder.setTitle("选择图片（最多" + maxCount + "张）")
                    .setMultiChoiceItems(names, null, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            ListView list = ((AlertDialog) dialog).getListView();
                            // The list has already ticked the row when this runs, so a tick past
                            // the limit (a fourth one with maxCount 3) is undone here.
                            if (isChecked && list.getCheckedItemCount() > maxCount) {
                                list.setItemChecked(which, false);
                            }
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SparseBooleanArray checked = ((AlertDialog) dialog).getListView().getCheckedItemPositions();
                            List<String> paths = new ArrayList<>();
                            for (int i = 0; i < files.size(); i++) {
                                if (checked.get(i)) {
                                    paths.add(files.get(i).getPath());
                                }
                            }
                            if (paths.isEmpty()) {
                                callback.onCancel();
                            } else {
                                callback.onPicked(paths);
                            }
                        }
                    });
        }
        builder.show();
    }

    private static void collect(File folder, List<File> files) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collect(child, files);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(child);
            }
        }
    }
}
