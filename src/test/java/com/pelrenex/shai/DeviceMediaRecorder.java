/*
 * Extends the media recorder shadow so that starting a recording with an output path also leaves a
 * small file at that path.
 */
package com.pelrenex.shai;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's microphone: a recording started into a file writes a little sound there, as the
 * system's recorder does (the framework's shadow writes nothing).
 */
@Implements(MediaRecorder.class)
public class DeviceMediaRecorder extends ShadowMediaRecorder {

    @Override
    @Implementation
    protected void start() {
        super.start();
        // With no output path set, only the shadow's own start runs.
        if (getOutputPath() != null) {
            // FileOutputStream truncates, so every start leaves the same twelve bytes, whatever
            // the file held before.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
            } catch (IOException e) {
                // A failed write surfaces as an unchecked exception from start.
                throw new IllegalStateException(e);
            }
        }
    }
}
