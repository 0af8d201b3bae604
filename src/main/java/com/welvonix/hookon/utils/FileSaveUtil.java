/*
 * createSDDirectory and saveBitmap write to disk. getPath turns a Uri into a file path, checking
 * document Uris first (API 19 and up) and then the plain content and file schemes. For documents
 * it chooses by authority. External storage documents build the path from the id directly.
 * Download and media documents turn the id into a content Uri and read the _data column through
 * getDataColumn, which queries that single column and always closes the cursor.
 */
package com.welvonix.hookon.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件保存与路径
 */
public class FileSaveUtil {

    /**
     * 创建目录（含上级目录），创建不了时抛IOException
     */
    public static File createSDDirectory(String dirName) throws IOException {
        File dir = new File(dirName);
        // mkdirs returns false for a path that already exists, hence the exists check first. An
        // existing path is returned even when it is a plain file rather than a directory.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create directory " + dirName);
        }
        return dir;
    }

    public static boolean isFileExists(File file) {
        return file.exists();
    }

    /**
     * 以JPEG保存图片，成功返回true
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting. JPEG stores no alpha channel. compress's
            // own answer is returned, and exceptions come only from opening or flushing the file.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return saved;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    // The stream is closed even when compress fails; a failed close is only logged
                    // and does not change the result.
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uri（file、content，以及API 19起文档选择器返回的document Uri）转成文件路径，取不到时为null
     */
    public static String getPath(Context context, Uri uri) {
        // isDocumentUri exists only from KITKAT on, and the version test short-circuits before it
        // is called on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // An id like "primary:DCIM/a.jpg" becomes the external storage root plus
                // "/DCIM/a.jpg". Ids on any other volume fall through to null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                long id;
                try {
                    id = Long.parseLong(docId);
                } catch (NumberFormatException e) {
                    return null;
                }
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id);
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                Uri contentUri = null;
                // An id like "image:17" queries the images table for _id 17, with the number bound
                // as a selection argument.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content Uri that is not a document Uri is queried for _data as it is.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // For file Uris the path part is already the file path.
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            // An empty cursor makes moveToFirst false, so the method returns null. A provider
            // without a _data column makes getColumnIndexOrThrow throw IllegalArgumentException.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
