/*
 * Records microphone audio to a file as AAC in an MPEG-4 container using a MediaRecorder. start
 * creates and configures a new recorder, and stop halts and releases it. A call to stop must
 * therefore follow a start, or mMediaRecorder is null. The recording flag is kept in step with the
 * outcome of these calls.
 */
package com.pelrenex.shai.utils;

import android.content.Context;
import android.media.MediaRecorder;

import com.pelrenex.core.utils.Logger;

import java.io.File;
import java.io.IOException;

public class SoundRecorder {

    private final static String TAG = SoundRecorder.class.getSimpleName();

    private final Context mContext;
    private boolean mIsRecording = false;
    private MediaRecorder mMediaRecorder;

    public SoundRecorder(final Context context) {
        mContext = context;
    }

    public boolean start(final File file) {
        Logger.i(TAG, "Start sound recording: file=%s", file);

        boolean succeeded = true;
        // The flag is raised before preparing and lowered again if prepare or start throws
        // IOException.
        mIsRecording = true;

        mMediaRecorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then output format, then encoder and file,
        // all before prepare.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setOutputFile(file.getAbsolutePath());

        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException ioe) {
            Logger.e(TAG, "Failed recording file=%s, reason=%s", file.getAbsolutePath(), ioe.getMessage());
            succeeded = false;
            mIsRecording = false;
        }

        return succeeded;
    }

    public boolean stop() {
        boolean succeeded = false;
        mIsRecording = false;

        try {
            // MediaRecorder.stop throws a RuntimeException if no valid audio was captured, for
            // example when it is called right after start.
            mMediaRecorder.stop();
            succeeded = true;
        } catch (RuntimeException re) {
            Logger.w(TAG, "Failed stop recording!", re);
        } finally {
            // Release runs whatever stop does, and clearing the field lets the next start create a
            // fresh recorder.
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        return succeeded;
    }

    public boolean isRecording() {
        return mIsRecording;
    }
}
