// Stand-in for ExoPlayer 1.x's TransferListener: told of data transfers; android.media.MediaPlayer reports none.
package com.google.android.exoplayer.upstream;

public interface TransferListener {
}
