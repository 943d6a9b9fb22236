// Stand-in for ExoPlayer 1.x's AudioCapabilities: the audio formats the output supports; android.media.MediaPlayer handles them itself.
package com.google.android.exoplayer.audio;

import android.content.Context;

public final class AudioCapabilities {
    private AudioCapabilities() {
    }

    public static AudioCapabilities getCapabilities(Context context) {
        // Empty here; ExoPlayer reads the HDMI audio plug state.
        return new AudioCapabilities();
    }
}
