/*
 * Lets the user of a host fragment add an attachment in one of four ways: picking any file,
 * picking an image, capturing a photo or video with the camera app, or recording sound with a
 * toggle button. The host forwards its lifecycle callbacks (activity created, options menu,
 * activity result, saved and restored state) to the handle methods. Each finished attachment
 * reaches the host through OnAttachmentListener. Captures and recordings first create a temporary
 * attachment in mTempAttachment whose file sits in the private external cache "attachments"
 * directory, and that slot is kept in the saved instance state. Discarded or failed recordings go
 * to RemoveTemporaryAttachmentsService, and cancelled captures are deleted with Files.DeleteTask.
 */
package com.pelrenex.shai.app.attachment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.common.net.MediaType;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.model.Attachment;
import com.pelrenex.shai.utils.AsyncTaskManager;
import com.pelrenex.shai.utils.Environments;
import com.pelrenex.shai.utils.Files;
import com.pelrenex.shai.utils.SoundRecorder;
import com.pelrenex.shai.widget.PopupMenu;
import com.pelrenex.shai.widget.ToggleButtonCompat;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

public class PickAttachmentsManager {

	private static final String TAG = PickAttachmentsManager.class.getSimpleName();

	private static final String INSTANCE_STATE_TEMP_ATTACHMENT = "instance_state_temp_attachment";

	/**
	 * handleActivityResult and isActivityResultSupported both switch on these four codes. Both
	 * pick codes share one result path, and both capture codes share another.
	 */
	public static final int REQUEST_CODE_PICK_IMAGE = 10001;
	public static final int REQUEST_CODE_CAPTURE_PICTURE = 10002;
	public static final int REQUEST_CODE_CAPTURE_VIDEO = 10003;
	public static final int REQUEST_CODE_PICK_FILE = 10004;

	public static final String CAPTURE_IMAGE_FILE_SUFFIX = ".jpg";
	public static final String CAPTURE_IMAGE_MIME_TYPE = MediaType.JPEG.toString();
	public static final String CAPTURE_VIDEO_FILE_SUFFIX = ".mp4";
	public static final String CAPTURE_VIDEO_MIME_TYPE = MediaType.MP4_VIDEO.toString();
	/**
	 * The sound MIME type is how stopPendingTasks, the discard button and the toggle listener tell
	 * that mTempAttachment holds a recording before sending it for removal.
	 */
	public static final String RECORD_SOUND_FILE_SUFFIX = ".m4a";
	public static final String RECORD_SOUND_MIME_TYPE = MediaType.MP4_AUDIO.toString();

	public interface OnAttachmentListener {

		void onAttachmentSelected(Attachment attachment);
	}

	/**
	 * onStarted fires after recording begins. onStopped fires after every stop made through the
	 * toggle, whether or not the recorder reported success.
	 */
	public interface OnSoundRecordingListener {

		void onStarted();

		void onStopped();
	}

	private final Context mContext;
	private final Fragment mParentFragment;
	private final AsyncTaskManager mTaskManager;
	private OnAttachmentListener mOnAttachmentListener = null;

	/**
	 * Both flags are read once in the constructor, so a permission granted later is not seen by
	 * this instance.
	 */
	private final boolean mCanPickImages;
	private final boolean mHasCamera;

	private ToggleButtonCompat mButtonRecord;
	/**
	 * Single slot shared by the capture and recording flows, so starting a new capture or
	 * recording replaces whatever was pending.
	 */
	private Attachment mTempAttachment = null;
	private final RecordSoundCheckListener mRecordSoundCheckListener = new RecordSoundCheckListener();
	private OnSoundRecordingListener mOnSoundRecordingListener;
	private SoundRecorder mSoundRecorder;

	/**
	 * False by default, so a successful recording is delivered straight to the listener without
	 * asking.
	 */
	private boolean mShowRecordingSoundConfirmationDialog = false;
	/**
	 * Non-null only while the dialog is showing. Both buttons and stopPendingTasks reset it.
	 */
	private AlertDialog mRecordSoundConfirmationDialog = null;

	public PickAttachmentsManager(Context context, Fragment parentFragment) {
		mContext = context;
		mParentFragment = parentFragment;
		mTaskManager = new AsyncTaskManager();
		mCanPickImages = Environments.arePermitted(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
		mHasCamera = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		mSoundRecorder = new SoundRecorder(mContext);
	}

	public void handleActivityCreated(@SuppressWarnings("unused") @Nullable Bundle savedInstanceState) {
		// The button is looked up in the activity's view tree, so the activity's content must
		// already be set. If the button is absent, recording is never wired up.
		mButtonRecord = (ToggleButtonCompat) mParentFragment.getActivity().findViewById(R.id.button_record_sound);
		if (mButtonRecord != null){
			// When recording is not possible, the button is still revealed, but disabled and
			// faded, and it gets no listener.
			if (Environments.canRecordSound(mContext)) {
				revealRecordButton(mButtonRecord, true);
				mButtonRecord.setOnCheckedChangeListener(mRecordSoundCheckListener);
			} else {
				revealRecordButton(mButtonRecord, false);
			}
		}
	}

	public void handleCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.menu_item_create, menu);
	}

	/**
	 * Also serves as the popup menu's click handler, so options-menu and popup items share this
	 * switch. Unknown ids return false so the host can handle them.
	 */
	public boolean handleOptionsItemSelected(MenuItem item) {

		boolean handled = true;
		switch (item.getItemId()) {

			case R.id.action_add_attachment: {
				Logger.d(TAG, "Add attachment selected");
				showAttachmentMenu();
				break;
			}
			case R.id.action_pick_file: {
				Logger.d(TAG, "Pick file selected");
				final Intent pickFileIntent = new Intent(Intent.ACTION_GET_CONTENT).setType(MediaType.ANY_TYPE.toString());

				// resolveActivity returns null when no installed app handles the intent, and in
				// that case a toast is shown instead of launching anything.
				if (pickFileIntent.resolveActivity(mContext.getPackageManager()) != null) {
					mParentFragment.startActivityForResult(pickFileIntent, REQUEST_CODE_PICK_FILE);
				} else {
					Toast.makeText(mContext, R.string.action_error_no_supported_app, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.action_pick_image: {
				Logger.d(TAG, "Pick image selected");
				final Intent pickImagesIntent =
					new Intent(Intent.ACTION_GET_CONTENT).setType(MediaType.ANY_IMAGE_TYPE.toString());

				if (pickImagesIntent.resolveActivity(mContext.getPackageManager()) != null) {
					mParentFragment.startActivityForResult(pickImagesIntent, REQUEST_CODE_PICK_IMAGE);
				} else {
					Toast.makeText(mContext, R.string.action_error_no_supported_app, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.action_capture_image: {
				Logger.d(TAG, "Capture image selected");
				// This intent is only used to probe for a camera app. captureImage builds its own
				// intent that carries the output uri.
				final Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (captureImageIntent.resolveActivity(mContext.getPackageManager()) != null) {
					captureImage();
				} else {
					Toast.makeText(mContext, R.string.action_error_no_supported_app, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.action_capture_video: {
				Logger.d(TAG, "Capture video selected");
				final Intent captureVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				if (captureVideoIntent.resolveActivity(mContext.getPackageManager()) != null) {
					captureVideo();
				} else {
					Toast.makeText(mContext, R.string.action_error_no_supported_app, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default: {
				handled = false;
			}
		}

		return handled;
	}

	/**
	 * Results with any other request code are ignored. Hosts can call isActivityResultSupported
	 * first.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
			case REQUEST_CODE_PICK_IMAGE:
			case REQUEST_CODE_PICK_FILE: {
				handleFilesPickerActivityResult(resultCode, data);
				break;
			}
			case REQUEST_CODE_CAPTURE_PICTURE:
			case REQUEST_CODE_CAPTURE_VIDEO: {
				handleMediaCaptureActivityResult(resultCode);
				break;
			}
		}
	}

	/**
	 * Only the pending temporary attachment is saved. A running recording and an open dialog are
	 * not.
	 */
	public void handleSaveInstanceState(Bundle outState) {
		if (mTempAttachment != null) {
			outState.putParcelable(INSTANCE_STATE_TEMP_ATTACHMENT, mTempAttachment);
		}
	}

	public void handleRestoreInstanceState(@Nullable Bundle savedInstanceState) {
		// Restores null when there is no bundle or no saved attachment, which clears any pending
		// capture.
		mTempAttachment =
			savedInstanceState != null ? savedInstanceState.getParcelable(INSTANCE_STATE_TEMP_ATTACHMENT) : null;
	}

	public void setOnAttachmentListener(OnAttachmentListener listener) {
		mOnAttachmentListener = listener;
	}

	public void setOnSoundRecordingListener(OnSoundRecordingListener listener) {
		mOnSoundRecordingListener = listener;
	}

	public void setShowRecordingSoundConfirmationDialog(boolean showRecordingSoundConfirmationDialog) {
		mShowRecordingSoundConfirmationDialog = showRecordingSoundConfirmationDialog;
	}

	/**
	 * Cancels queued tasks first. Then it dismisses an open send dialog and removes that
	 * recording's file. Finally it stops an active recording, unchecks the toggle and removes the
	 * file instead of delivering it.
	 */
	public void stopPendingTasks() {
		mTaskManager.cancelAll();
		if (mRecordSoundConfirmationDialog != null) {
			mRecordSoundConfirmationDialog.cancel();
			mRecordSoundConfirmationDialog = null;
			if (mTempAttachment != null && RECORD_SOUND_MIME_TYPE.equalsIgnoreCase(mTempAttachment.mimeType)) {
				RemoveTemporaryAttachmentsService.startService(mContext,
					Arrays.asList(mTempAttachment));
			}
		}
		if (mSoundRecorder.isRecording()) {
			mSoundRecorder.stop();
			mButtonRecord.setCheckedSilently(false);
			if (mTempAttachment != null && RECORD_SOUND_MIME_TYPE.equalsIgnoreCase(mTempAttachment.mimeType)) {
				RemoveTemporaryAttachmentsService.startService(mContext,
					Arrays.asList(mTempAttachment));
			}
		}
	}

	public boolean isActivityResultSupported(int requestCode) {

		boolean supported;
		switch (requestCode) {
			case REQUEST_CODE_PICK_IMAGE:
			case REQUEST_CODE_PICK_FILE:
			case REQUEST_CODE_CAPTURE_PICTURE:
			case REQUEST_CODE_CAPTURE_VIDEO: {
				supported = true;
				break;
			}
			default: {
				supported = false;
				break;
			}
		}

		return supported;
	}

	/**
	 * The temporary attachment is set before the task runs, so its path is known when the camera
	 * returns. The camera app starts only if CreateTask yields a non-null uri. A null uri shows
	 * the no-app toast instead.
	 */
	private void captureImage() {
		if (!Environments.isExternalStorageWritable()) {
			Toast.makeText(mContext, R.string.error_external_storage,
				Toast.LENGTH_SHORT)
				.show();
		} else {
			mTempAttachment = createTempImageAttachment();
			mTaskManager.submit(new Files.CreateTask() {
				@Override
				protected void onPostExecute(Uri uri) {
					if (uri != null) {
						Logger.d(TAG, "Retrieving temp file uri=%s", uri);
						mParentFragment.startActivityForResult(
							new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri),
							REQUEST_CODE_CAPTURE_PICTURE);
					} else {
						Toast.makeText(mContext, R.string.action_error_no_supported_app,
							Toast.LENGTH_SHORT).show();
					}
				}
			}, new File(mTempAttachment.path.getPath()));
		}
	}

	/**
	 * Same flow as captureImage, but with the video intent, video request code and a .mp4
	 * temporary file.
	 */
	private void captureVideo() {
		if (!Environments.isExternalStorageWritable()) {
			Toast.makeText(mContext, R.string.error_external_storage,
				Toast.LENGTH_SHORT)
				.show();
		} else {
			mTempAttachment = createTempVideoAttachment();
			mTaskManager.submit(new Files.CreateTask() {
				@Override
				protected void onPostExecute(Uri uri) {
					if (uri != null) {
						Logger.d(TAG, "Retrieving temp file uri=%s", uri);
						mParentFragment.startActivityForResult(
							new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri),
							REQUEST_CODE_CAPTURE_VIDEO);
					} else {
						Toast.makeText(mContext, R.string.action_error_no_supported_app,
							Toast.LENGTH_SHORT).show();
					}
				}
			}, new File(mTempAttachment.path.getPath()));
		}
	}

	/**
	 * On RESULT_OK, the result copies every field of the temporary attachment except the second
	 * and third constructor arguments, which become null. The slot is cleared before the listener
	 * is called. On any other result, the file is deleted in the background, and the slot is
	 * cleared only when that task finishes.
	 */
	private void handleMediaCaptureActivityResult(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			final Attachment resultAttachment = new Attachment(
				mTempAttachment.id, null, null, mTempAttachment.path,
				mTempAttachment.mimeType, mTempAttachment.size,
				mTempAttachment.name, mTempAttachment.created,
				true);

			Logger.d(TAG, "retrieved attachment=%s", resultAttachment);
			mTempAttachment = null;
			if (mOnAttachmentListener != null) {
				mOnAttachmentListener.onAttachmentSelected(resultAttachment);
			}
		} else {
			if (mTempAttachment != null) {
				mTaskManager.submit(new Files.DeleteTask() {
					@Override
					protected void onPostExecute(Boolean aBoolean) {
						mTempAttachment = null;
					}
				}, new File(mTempAttachment.path.getPath()));
			}
		}
	}

	/**
	 * Nothing happens on a cancelled result or an empty data uri. Otherwise AttachmentTask turns
	 * the uri into an Attachment in the background, and the listener gets it in onPostExecute.
	 */
	private void handleFilesPickerActivityResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			final Uri uri = data.getData();
			if (uri != null) {
				mTaskManager.submit(new AttachmentTask(mContext) {
					@Override
					protected void onPostExecute(Attachment attachment) {
						if (mOnAttachmentListener != null) {
							mOnAttachmentListener.onAttachmentSelected(attachment);
						}
					}
				}, uri);
			}
		}
	}

	/**
	 * Anchored to the action bar's add-attachment view. The add item needs storage-read
	 * permission, photo capture needs both the camera and that permission, and video capture needs
	 * only the camera.
	 */
	private void showAttachmentMenu() {
		final View menuItemView = mParentFragment.getActivity().findViewById(R.id.action_add_attachment);
		final PopupMenu popup = new PopupMenu(mContext, menuItemView);

		final Menu menu = popup.getMenu();
		final MenuInflater inflate = popup.getMenuInflater();
		inflate.inflate(R.menu.menu_item_create_attachments, popup.getMenu());

		final MenuItem imageAddItem = menu.findItem(R.id.action_add_attachment);
		final MenuItem imageCaptureItem = menu.findItem(R.id.action_capture_image);
		final MenuItem videoCaptureItem = menu.findItem(R.id.action_capture_video);

		if (imageAddItem != null) {
			imageAddItem.setVisible(mCanPickImages);
		}
		if (imageCaptureItem != null) {
			imageCaptureItem.setVisible(mHasCamera && mCanPickImages);
		}
		if (videoCaptureItem != null) {
			videoCaptureItem.setVisible(mHasCamera);
		}

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return handleOptionsItemSelected(item);
			}
		});
		popup.show();
	}

	/**
	 * The id is the current time in milliseconds plus the suffix, for example getTime() 1234 gives
	 * "1234.jpg". It serves as the id, the file name and the display name.
	 */
	private Attachment createTempImageAttachment() {
		final Date now = new Date();
		final String id = String.valueOf(now.getTime()) + CAPTURE_IMAGE_FILE_SUFFIX;
		final File image =
			new File(Environments.getPrivateExternalCacheDir(mContext, "attachments"), id);

		return new Attachment(
			id, null, null, Uri.fromFile(image), CAPTURE_IMAGE_MIME_TYPE, 1L, id, now, true);
	}

	private Attachment createTempVideoAttachment() {
		final Date now = new Date();
		final String id = String.valueOf(now.getTime()) + CAPTURE_VIDEO_FILE_SUFFIX;
		final File video = new File(Environments.getPrivateExternalCacheDir(mContext, "attachments"), id);

		return new Attachment(
			id, null, null, Uri.fromFile(video), CAPTURE_VIDEO_MIME_TYPE, 1L, id, now, true);
	}

	/**
	 * Builds the temporary attachment for a recording the same way as the capture helpers, with
	 * the .m4a suffix and the sound MIME type.
	 */
	private Attachment createTempSoundAttachment() {
		final Date now = new Date();
		final String id = String.valueOf(now.getTime()) + RECORD_SOUND_FILE_SUFFIX;
		final File soundRecord = new File(Environments.getPrivateExternalCacheDir(mContext, "attachments"), id);

		return new Attachment(
			id, null, null, Uri.fromFile(soundRecord), RECORD_SOUND_MIME_TYPE, 1L, id, now, true);
	}

	/**
	 * Enabled buttons grow from 0.1 scale and 0 alpha to full size and alpha 1.0 over 1000 ms.
	 * Disabled ones end at alpha 0.3.
	 */
	private void revealRecordButton(final View recordButton, boolean enabled) {
		final float endValue = enabled ? 1.0f : 0.3f;
		recordButton.setEnabled(enabled);
		recordButton.setAlpha(0.0f);
		recordButton.setScaleX(0.1f);
		recordButton.setScaleY(0.1f);
		recordButton.setVisibility(View.VISIBLE);
		recordButton
			.animate()
			.scaleX(1.0f)
			.scaleY(1.0f)
			.alpha(endValue)
			.setDuration(1000)
			.start();
	}

	/**
	 * Not cancelable, so the user must choose. Send delivers mTempAttachment as it stands, and
	 * Discard sends a recording's file for removal. Both clear the dialog field first.
	 */
	private void showRecordSoundConfirmationDialog() {
		mRecordSoundConfirmationDialog = new AlertDialog.Builder(mContext)
			.setTitle(R.string.char_message_audio_send_confirmation)
			.setCancelable(false)
			.setPositiveButton(R.string.action_send, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mRecordSoundConfirmationDialog = null;
					if (mOnAttachmentListener != null) {
						mOnAttachmentListener.onAttachmentSelected(mTempAttachment);
					}
				}
			}).setNegativeButton(R.string.action_discard, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mRecordSoundConfirmationDialog = null;
					if (mTempAttachment != null && RECORD_SOUND_MIME_TYPE.equalsIgnoreCase(mTempAttachment.mimeType)) {
						RemoveTemporaryAttachmentsService.startService(mContext,
							Arrays.asList(mTempAttachment));
					}
				}
			}).show();
	}

	/**
	 * Checking creates a new temporary sound attachment and records into its file. Unchecking
	 * stops the recorder. On success it either shows the confirmation dialog or delivers the
	 * attachment; on failure the file goes for removal.
	 */
	private class RecordSoundCheckListener implements ToggleButtonCompat.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(ToggleButtonCompat buttonView, boolean isChecked) {

			if (isChecked) {
				mTempAttachment = createTempSoundAttachment();
				mSoundRecorder.start(new File(mTempAttachment.path.getPath()));
				if (mOnSoundRecordingListener != null) {
					mOnSoundRecordingListener.onStarted();
				}
			} else {
				boolean successRecording = mSoundRecorder.stop();
				if (mTempAttachment != null && RECORD_SOUND_MIME_TYPE.equalsIgnoreCase(mTempAttachment.mimeType)) {
					if (successRecording) {
						if (mShowRecordingSoundConfirmationDialog) {
							showRecordSoundConfirmationDialog();
						} else if (mOnAttachmentListener != null) {
							mOnAttachmentListener.onAttachmentSelected(mTempAttachment);
						}
					} else {
						RemoveTemporaryAttachmentsService.startService(mContext,
							Arrays.asList(mTempAttachment));
					}
				}
				if (mOnSoundRecordingListener != null) {
					mOnSoundRecordingListener.onStopped();
				}
			}
		}
	}
}
