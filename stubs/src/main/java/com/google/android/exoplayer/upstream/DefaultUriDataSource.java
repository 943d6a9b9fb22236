// Stand-in for ExoPlayer 1.x's DefaultUriDataSource: reads file, content and http(s) URIs, by handing them to android.media.MediaPlayer with the user agent.
package com.google.android.exoplayer.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

public final class DefaultUriDataSource implements DataSource {
    private final Context mContext;
    private final String mUserAgent;

    /**
     * The listener is ignored, so it hears of no transfers, unlike ExoPlayer's source, which
     * reports each transfer to it.
     */
    public DefaultUriDataSource(Context context, TransferListener listener, String userAgent) {
        mContext = context;
        mUserAgent = userAgent;
    }

    @Override
    public void setDataSourceOf(MediaPlayer player, Uri uri) throws IOException {
        player.setDataSource(mContext, uri, Collections.singletonMap("User-Agent", mUserAgent));
    }
}
