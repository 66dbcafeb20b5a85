package com.fenvozo.stovesdk.feed.imagegallery;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One tile of the image picker: the camera tile (a bitmap only) or a gallery image (its MediaStore
 * id, file URI and name), with its selection and the order it was selected in (1, 2, …; 0 when not).
 */
@Deprecated
public class QOSImageGalleryItem {

	private Bitmap bitmap;
	private int uid;
	private Uri uri;
	private String displayName;
	private boolean selected;
	private int index;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
