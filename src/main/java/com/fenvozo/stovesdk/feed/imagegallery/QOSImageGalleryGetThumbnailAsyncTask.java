/*
 * Loads MediaStore micro thumbnails off the UI thread by each item's uid and caches each one on
 * its item. Then it shows the last loaded bitmap on the ImageView. setContext must be called
 * before execute, because doInBackground reads mContext.
 */
package com.fenvozo.stovesdk.feed.imagegallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

@Deprecated
public class QOSImageGalleryGetThumbnailAsyncTask extends AsyncTask<QOSImageGalleryItem, Void, Bitmap> {

	private Context mContext;

	private ImageView imageView;
	
	@Override
	protected Bitmap doInBackground(QOSImageGalleryItem... params) {
		Bitmap thumbnail = null;
		
		for (QOSImageGalleryItem item : params) {
			thumbnail = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), item.getUid(), MediaStore.Images.Thumbnails.MICRO_KIND, null);
			
			if (thumbnail != null) {
				item.setBitmap(thumbnail);
			}
		}
		
		// With several items, only the last item's thumbnail is returned, and it is null if that
		// item had none.
		return thumbnail;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (imageView != null && result != null) {
			imageView.setImageBitmap(result);
		}
	}
	
	public void setContext(Context context) {
		mContext = context;
	}
	
	public void setImageView(ImageView view) {
		imageView = view;
	}
}
