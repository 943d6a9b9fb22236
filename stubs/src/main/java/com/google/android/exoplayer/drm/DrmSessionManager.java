// Stand-in for ExoPlayer 1.x's DrmSessionManager: DRM for protected media, which the app never uses.
package com.google.android.exoplayer.drm;

public interface DrmSessionManager {
}
