// Stand-in for ExoPlayer 1.x's BandwidthMeter: estimates bandwidth from transfers; android.media.MediaPlayer reports none.
package com.google.android.exoplayer.upstream;

public interface BandwidthMeter extends TransferListener {
    interface EventListener {
    }
}
