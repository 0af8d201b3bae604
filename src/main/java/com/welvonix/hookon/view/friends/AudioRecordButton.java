/*
 * Press-and-hold voice recorder. A touch down starts a MediaRecorder writing AMR to a new cache
 * file. Moves update a cancel flag, and up or cancel goes through finishRecord. finishRecord stops
 * and releases the recorder, then either deletes the file or passes its length and path to the
 * listener. mRecorder being non-null marks an active recording, and the other touch handlers rely
 * on that.
 */
package com.welvonix.hookon.view.friends;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.welvonix.hookon.R;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话
 * <p>
 * Recording runs while the button is held. Releasing it hands the clip's length in seconds and
 * its file to the listener. Sliding the finger up out of the button and releasing there cancels,
 * as does a clip shorter than one second; the file is then deleted.
 */
public class AudioRecordButton extends Button {

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    /**
     * A clip must last at least this long, measured from start() to release.
     */
    private static final long MIN_RECORD_MILLIS = 1000;

    private AudioFinishRecorderListener mListener;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private boolean mWantCancel;
    /**
     * How far above the button's top, in pixels, the finger must move to arm cancelling (50 dp).
     */
    private int mCancelDistance;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCancelDistance = (int) (50 * getResources().getDisplayMetrics().density);
        setText(R.string.view_record_normal);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRecorder != null) {
                    // Y is relative to the view's top, so negative values are above it. At density
                    // 3 the threshold is -150 px, so y = -160 arms cancelling. Each move
                    // re-evaluates the flag, so sliding back down disarms it.
                    mWantCancel = event.getY() < -mCancelDistance;
                    setText(mWantCancel ? R.string.view_record_want_cancel : R.string.view_record_recording);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Releasing uses whatever the last move decided.
                finishRecord(mWantCancel);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A gesture the system cancels always discards the clip.
                finishRecord(true);
                break;
        }
        // Every event is consumed, so this button keeps receiving the whole gesture.
        return true;
    }

    private void startRecord() {
        // The file name comes from the current time, so each recording gets its own file.
        File file = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        mFilePath = file.getAbsolutePath();
        mWantCancel = false;
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mFilePath);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            return;
        }
        mRecorder.start();
        mStartTime = System.currentTimeMillis();
        setText(R.string.view_record_recording);
    }

    private void finishRecord(boolean cancel) {
        setText(R.string.view_record_normal);
        if (mRecorder == null) {
            return;
        }
        // The duration is taken before stop(), which can itself take time.
        long millis = System.currentTimeMillis() - mStartTime;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet, as after a quick tap.
            cancel = true;
        }
        mRecorder.release();
        mRecorder = null;
        // Example: 800 ms shows the too-short toast and deletes the file, while 2500 ms is
        // reported as 2.5 seconds.
        if (!cancel && millis < MIN_RECORD_MILLIS) {
            Toast.makeText(getContext(), R.string.view_record_too_short, Toast.LENGTH_SHORT).show();
            cancel = true;
        }
        if (cancel) {
            new File(mFilePath).delete();
        } else if (mListener != null) {
            mListener.onFinished(millis / 1000f, mFilePath);
        }
    }
}
