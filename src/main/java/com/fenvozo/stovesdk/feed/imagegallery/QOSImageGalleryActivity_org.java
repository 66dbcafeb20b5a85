/*
 * Lets the user pick images from the device's MediaStore in a grid, or take a new picture, and
 * returns the choice to the calling activity. onCreate queries the images into mList with a camera
 * tile at position 0, and the same list backs the grid adapter, so grid positions index mList
 * directly. A tap toggles selection: mSelectedPositionList keeps positions in tap order,
 * selectImages counts them, and each item's index is its shown number, renumbered by resetIndex
 * after a removal. Done returns the selected MediaStore ids, while a finished capture returns
 * fileUri instead.
 */
package com.fenvozo.stovesdk.feed.imagegallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fenvozo.stovesdkcore.utils.S;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class QOSImageGalleryActivity_org extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	public static final String CHOOSE_feed_ui_button_photo_COUNT = "chooseCount";

	public static final String SELECTED_IMAGE_UID_LIST = "selectedImageUidList";

	public static final String TAKE_feed_ui_button_photo_URI = "feed_ui_button_photoUri";

	private static final String STORAGE_PATH = "QOS_CommunityOutput";

	public static final int MEDIA_TYPE_IMAGE = 1;

	public static final int MEDIA_TYPE_VIDEO = 2;

	private static final int REQUEST_EDIT = 100;

	private static final int REQUEST_OPEN_CAMERA = 1001;

	public static final String MAX_COUNT = "maxCount";
	public static final int SELECT_MAX_COUNT = 5;

	/**
	 * Upper bound on selections checked in onItemClick; taps on unselected items beyond it are
	 * ignored.
	 */
	private int maxCount = 40;

	/**
	 * Output URI of the current capture, set in openCamera and returned once the camera reports
	 * success; null when no file could be made.
	 */
	private Uri fileUri;

	/**
	 * Grid positions in the order they were selected; created lazily, so null until the first tap
	 * on an image.
	 */
	private List<Integer> mSelectedPositionList;

	private GridView gridView;

	private List<QOSImageGalleryItem> mList;

	private QOSImageGalleryGridAdapter mAdapter;

	/**
	 * Number of selected items, which is also the number given to the next selection.
	 */
	private int selectImages;

	/**
	 * Number freed by the last deselection; resetIndex lowers every number at or above it by one,
	 * then parks it at MAX_VALUE again.
	 */
	private int deleteIndex = Integer.MAX_VALUE;

	private Context mContext;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the camera request is handled, and a cancelled capture leaves the gallery open.
		if (requestCode == REQUEST_OPEN_CAMERA) {
			if (resultCode == RESULT_CANCELED) {

			} else if (resultCode == RESULT_OK) {
				if (data != null) {
					Toast.makeText(this, "Image saved to:\n" + data.getData(), Toast.LENGTH_LONG).show();
				}
				buildCameraResultAndFinish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Back returns RESULT_CANCELED with no data, while done hands over the selection.
		if (v.getId() == S.getIdsId(mContext, "button_back_gallery")) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v.getId() == S.getIdsId(mContext, "button_done_selection_gallery")) {
			buildResultAndFinish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

        setContentView(S.getLayoutId(mContext, "activity_qos_image_gallery"));

		((Button)findViewById(S.getIdsId(mContext, "button_back_gallery"))).setOnClickListener(this);
		((Button)findViewById(S.getIdsId(mContext, "button_done_selection_gallery"))).setOnClickListener(this);

		gridView = (GridView)findViewById(S.getIdsId(mContext, "gridview_gallery"));

		selectImages = 0;

		getImageList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the camera tile that getImageList adds first.
		if (position == 0) {
			openCamera();
		} else {
			QOSImageGalleryItem stoveImage = mList.get(position);

			if (stoveImage.isSelected()) {
				stoveImage.setSelected(false);

				// With numbers 1, 2 and 3 shown, deselecting the 2 stores 2 here, zeroes this item
				// and drops the count to 2; resetIndex then turns the 3 into 2.
				deleteIndex = stoveImage.getIndex();
				stoveImage.setIndex(0);
				selectImages--;

				removeSelectedPosition(position);
			} else {
				if (selectImages < maxCount) {
					stoveImage.setSelected(true);
					// Pre-increment gives the next number: with two selected, this item gets 3.
					stoveImage.setIndex(++selectImages);

					addSelectedPosition(position);
				}
			}

			resetIndex();
			mAdapter.notifyDataSetChanged();
		}
	}

	private void addSelectedPosition(int position) {
		if (mSelectedPositionList == null) {
			mSelectedPositionList = new ArrayList<Integer>();
		}

		mSelectedPositionList.add(position);
	}

	/**
	 * Returns fileUri under the photo URI key, or plain RESULT_OK with no extras when no output
	 * file was made.
	 */
	private void buildCameraResultAndFinish() {
		if (fileUri == null) {
			setResult(RESULT_OK);
			finish();
		} else {
			Intent result = new Intent();
			result.putExtra(TAKE_feed_ui_button_photo_URI, fileUri);
			setResult(RESULT_OK, result);
			finish();
		}
	}

	private void buildGallery() {
		mAdapter = new QOSImageGalleryGridAdapter(QOSImageGalleryActivity_org.this, S.getLayoutId(mContext, "item_qos_image_gallery_grid_view"), mList);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Walks positions in selection order, so the uid list keeps that order, and items with a
	 * non-positive uid are dropped; with nothing selected, RESULT_OK carries no data.
	 */
	private void buildResultAndFinish() {
		if (mSelectedPositionList != null && !mSelectedPositionList.isEmpty()) {
			ArrayList<Integer> selectedImageUidList = new ArrayList<Integer>();

			for (int position : mSelectedPositionList) {
				QOSImageGalleryItem item = mList.get(position);

				if (item.getUid() > 0) {
					selectedImageUidList.add(item.getUid());
				}
			}

			Intent result = new Intent();
			result.putExtra(SELECTED_IMAGE_UID_LIST, selectedImageUidList);
			setResult(RESULT_OK, result);
			finish();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void getImageList() {
		String[] projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };

		// Sorted by _id descending. A null cursor leaves mList and the adapter unset, so the grid
		// stays empty.
		Cursor mediaCursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, " _id DESC");

		if (mediaCursor != null) {
			if (mList == null) {
				mList = new ArrayList<QOSImageGalleryItem>();
			} else {
				mList.clear();
			}

			// Add camera item
			QOSImageGalleryItem cameraItem = new QOSImageGalleryItem();
			cameraItem.setBitmap(BitmapFactory.decodeResource(getResources(), S.getDrawableId(mContext, "camera")));

			// Added before the images so that list index 0 matches the camera branch in
			// onItemClick.
			mList.add(cameraItem);

			if (mediaCursor.moveToFirst()) {
				final int columnID = mediaCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
				final int columnData = mediaCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				final int columnDisplayName = mediaCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);

				do {
					final int uid = mediaCursor.getInt(columnID);
					final String imagePath = mediaCursor.getString(columnData);
					final String displayName = mediaCursor.getString(columnDisplayName);

					// Rows with no file path are skipped, so list positions need not match cursor
					// positions.
					if (imagePath != null && !imagePath.isEmpty()) {
						QOSImageGalleryItem item = new QOSImageGalleryItem();
						item.setUid(uid);
						// Image items get a file URI and no bitmap, so the adapter loads their
						// thumbnails by uid.
						item.setUri(Uri.parse(String.format("file://%s", imagePath)));
						item.setDisplayName(displayName);

						mList.add(item);
					}
				} while (mediaCursor.moveToNext());
			}

			mediaCursor.close();

			buildGallery();
		}
	}

	/**
	 * Creates the folder under public Pictures if needed and returns null if that fails. File
	 * names use a timestamp to the second, and a type other than image or video also yields null.
	 * Only the File object is made; nothing is written here.
	 */
	private static File getOutputMediaFile(int type) {
		File mediaFile = null;

		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), STORAGE_PATH);

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				StoveLogger.d(STORAGE_PATH, "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
		}


		return mediaFile;
	}

	/**
	 * A content URI of the SDK's FileProvider (a file:// URI handed to the camera app throws
	 * FileUriExposedException from API 24), or null when no output file could be made; the camera
	 * then keeps its picture to itself.
	 */
	private static Uri getOutputMediaFileUri(Context context, int type) {
		File file = getOutputMediaFile(type);
		return file == null ? null : FileProvider.getUriForFile(context, context.getPackageName() + ".stovesdk.fileprovider", file);
	}

	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Kept in a field because the camera result is answered from it, not from the returned
		// intent; when null, EXTRA_OUTPUT is null too.
		fileUri = getOutputMediaFileUri(this, MEDIA_TYPE_IMAGE);

		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		// Lets the camera app write to the content URI.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		startActivityForResult(intent, REQUEST_OPEN_CAMERA);
	}

	/**
	 * Finds the first slot holding the position and removes it by index, since remove(int) on a
	 * List<Integer> takes an index, not a value.
	 */
	private void removeSelectedPosition(int position) {
		if (mSelectedPositionList == null) {
			mSelectedPositionList = new ArrayList<Integer>();
		}

		int i = 0;

		for (int selectedPosition : mSelectedPositionList) {
			if (selectedPosition == position) {
				break;
			}

			i++;
		}

		mSelectedPositionList.remove(i);
	}

	/**
	 * Closes the gap left by a deselection. Unselected items keep index 0 because the zero check
	 * skips them.
	 */
	private void resetIndex() {
		if (mList != null) {
			for (QOSImageGalleryItem item : mList) {
				int index = item.getIndex();

				if (index != 0 && index >= deleteIndex) {
					item.setIndex(index - 1);
				}
			}

			// Parked above any selection number so that a later pass run after a plain selection
			// leaves all numbers alone.
			deleteIndex = Integer.MAX_VALUE;
		}
	}
}
