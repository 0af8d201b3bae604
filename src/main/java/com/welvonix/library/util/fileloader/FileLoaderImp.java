/*
 * Runs downloads queued by fileDownLoad on the executor that init creates, so init must be called
 * first. download streams the HTTP body into path + ".tmp". It reports onStartDownload, then
 * onLoadProgressChange for each chunk read. It ends with onLoadFailed for a non-200 status, an
 * IOException or a failed rename, or with onLoadSuccessful once the rename succeeds.
 */
package com.welvonix.library.util.fileloader;

import android.content.Context;

import com.welvonix.library.util.fileloader.downloader.FileLoadListener;
import com.welvonix.library.util.fileloader.downloader.FileLoadOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP on a background thread, one at a time, into a ".tmp" file that is
 * renamed when complete. The listener is called on that thread.
 */
public class FileLoaderImp {

    private ExecutorService mExecutor;

    public void init(Context context) {
        // Calling init again replaces the executor; work already queued on the old one still runs
        // on its own thread.
        mExecutor = Executors.newSingleThreadExecutor();
    }

    public void fileDownLoad(final FileLoadOptions options, final FileLoadListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(options.getPath(), options.getUrl(), listener);
            }
        });
    }

    private void download(String path, String url, FileLoadListener listener) {
        listener.onStartDownload(path);
        File target = new File(path);
        // Writing to a sibling file means the target only appears once complete, e.g. "a/b.mp3"
        // downloads into "a/b.mp3.tmp".
        File temp = new File(path + ".tmp");
        HttpURLConnection connection = null;
        try {
            // The result of mkdirs is ignored; if the directory cannot be made, the failure
            // surfaces below as an IOException from FileOutputStream.
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Times are in milliseconds: 15 s to connect and 30 s between reads. A timeout throws
            // an IOException, which the catch below handles.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Only 200 counts as success; a 404, for example, is reported as "HTTP 404" and
            // nothing is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onLoadFailed(path, "HTTP " + connection.getResponseCode());
                return;
            }
            // getContentLength gives -1 when the server sends no length, so total can be -1 while
            // current keeps growing.
            int total = connection.getContentLength();
            int current = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    // Called after every read of up to 8192 bytes; if each read fills the buffer,
                    // a 20000-byte file reports 8192, 16384 and then 20000.
                    listener.onLoadProgressChange(path, total, current);
                }
            }
            // The streams are closed by this point, so the whole file is on disk. renameTo signals
            // failure by returning false, not by throwing, and the .tmp file stays in that case.
            if (!temp.renameTo(target)) {
                listener.onLoadFailed(path, "cannot rename " + temp);
                return;
            }
            listener.onLoadSuccessful(path);
        } catch (IOException e) {
            // Removes whatever partial .tmp file was written.
            temp.delete();
            listener.onLoadFailed(path, e.toString());
        } finally {
            // connection stays null when opening failed early, e.g. on a malformed URL, which is
            // also an IOException.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
