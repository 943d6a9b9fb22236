/*
 * Plays an attachment's audio once its path is known, either from a cursor row or as a local path.
 * onAttachmentResult checks the one-column cursor and adds the storage ticket to the remote path.
 * onLocalAttachmentResult passes its path through unchanged. Both lead to playAudio, which builds
 * the player, connects the controls, shows the content and starts playback. onStop stops any
 * running player when the screen is left.
 */
package com.pelrenex.shai.app.attachment;

import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer.ExoPlayer;
import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.attachment.player.AudioPlayer;
import com.pelrenex.shai.app.attachment.player.AudioViewController;
import com.pelrenex.shai.content.TokenManager;
import com.pelrenex.shai.databinding.FragmentAttachmentAudioBinding;
import com.pelrenex.shai.network.endpoint.StorageEndpoint;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays an audio attachment, a remote path from the cursor or a local path, with play/pause, seek
 * bar and time controls. Playback starts as soon as the path is known and stops when the screen
 * is left.
 */
public class AudioAttachmentFragment extends AttachmentFragment {

    /**
     * The query needs only the path column, which is read at index 0.
     */
    private static final String[] PROJECTION = {"path"};
    private static final int PROJECTION_INDEX_PATH = 0;

    private FragmentAttachmentAudioBinding mBinding;
    private AudioPlayer mAudioPlayer;

    /**
     * The URI goes into the arguments so it survives the fragment being re-created.
     */
    public static AudioAttachmentFragment createInstance(Uri attachmentUri) {
        AudioAttachmentFragment fragment = new AudioAttachmentFragment();
        Bundle args = new BundleBuilder().putParcelable("attachment_extra_item_uri", attachmentUri).build();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_attachment_audio, container, false);

        setManageContentView(mBinding.getRoot());

        return mBinding.getRoot();
    }

    @Override
    public void onStop() {
        // Still null when no path has arrived yet.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
        super.onStop();
    }

    @Override
    protected String[] getProjection() {
        return PROJECTION;
    }

    @Override
    protected void onAttachmentResult(Cursor result) {
        // Three cases show the error: no cursor, an empty cursor, or a NULL path. moveToFirst also
        // positions the cursor for the read below.
        if (result == null || !result.moveToFirst() || result.isNull(PROJECTION_INDEX_PATH)) {
            mBinding.setErrorMessage(getString(R.string.error_no_content));

            showError();

            return;
        }

        // A new row for the same attachment does not restart playback.
        if (mAudioPlayer == null) {
            playAudio(getFullPath(result.getString(PROJECTION_INDEX_PATH)));
        }
    }

    @Override
    protected void onLocalAttachmentResult(String audioPath) {
        playAudio(audioPath);
    }

    private void playAudio(String audioPath) {
        // ExoPlayer is created with a single renderer slot, which is enough for audio-only
        // playback.
        mAudioPlayer = new AudioPlayer(getContext(), ExoPlayer.Factory.newInstance(1), audioPath);

        AudioViewController audioViewController = new AudioViewController();
        audioViewController.start(mBinding.getRoot());
        audioViewController.setMediaPlayer(mAudioPlayer);

        showContent();

        // Playback starts only after the content view is shown.
        mAudioPlayer.start();
    }

    /**
     * The remote file is streamed, so the storage token goes along as the "ticket" query
     * parameter, as for videos and documents.
     */
    private String getFullPath(String path) {
        // A '?' is always appended, so the path must not already carry a query of its own.
        String token = TokenManager.getInstance(getContext()).getToken(StorageEndpoint.ENDPOINT_URI);

        Map<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put("ticket", token);

        return path.concat("?" + Uris.toQueryParams(queryParamsMap));
    }
}
