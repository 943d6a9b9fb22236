// Stand-in for ExoPlayer 1.x's DataSource: reads media from a URI, here by handing the URI to android.media.MediaPlayer.
package com.google.android.exoplayer.upstream;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    /**
     * Makes {@code player} read {@code uri} the way this source would.
     */
    void setDataSourceOf(MediaPlayer player, Uri uri) throws IOException;
}
