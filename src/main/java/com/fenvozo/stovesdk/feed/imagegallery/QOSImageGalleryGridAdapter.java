/*
 * Binds gallery items to grid cells, reusing inflated rows through a holder kept in the row tag.
 * Items that have a bitmap show it at once, and the rest start a thumbnail task. The task is
 * stored in the image view's tag, so a recycled cell cancels the load begun for its previous item
 * before showing a new one. Each cell also shows a selection overlay and a number taken from the
 * item's state.
 */
package com.fenvozo.stovesdk.feed.imagegallery;

import android.content.ContentResolver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvozo.stovesdkcore.utils.S;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class QOSImageGalleryGridAdapter extends ArrayAdapter<QOSImageGalleryItem> {

	private Context mContext;

	private ContentResolver resolver;

	private View cameraView;

	private int layoutResourceID;

	/**
	 * Tasks started and not yet replaced; a task leaves this list when its cell is rebound, not
	 * when it finishes.
	 */
	private List<QOSImageGalleryGetThumbnailAsyncTask> mListTask;

	private List<QOSImageGalleryItem> mList;

	public QOSImageGalleryGridAdapter(Context context, int layoutResourceID, List<QOSImageGalleryItem> list) {
		super(context, layoutResourceID, list);

		mContext = context;
		this.layoutResourceID = layoutResourceID;
		mList = list;

		resolver = mContext.getContentResolver();
	}

	public int getCount() {
		return mList.size();
	}

	public QOSImageGalleryItem getItem(int position) {
		return mList.get(position);
	}

	/**
	 * The id is the position itself.
	 */
	public long getItemId(int position) {
		return position;
	}

	public int getPosition(QOSImageGalleryItem item) {
		return mList.indexOf(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		StoveImageGalleryItemHolder holder = null;

		if (row == null) {
			LayoutInflater inflater = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

			row = inflater.inflate(layoutResourceID, parent, false);

			holder = new StoveImageGalleryItemHolder();

			holder.imageView = (ImageView) row.findViewById(S.getIdsId(mContext, "imageview_gallery_grid_adapter"));
			holder.viewSelection = row.findViewById(S.getIdsId(mContext, "view_selection_gallery_grid_adapter"));
			holder.textViewIndex = (TextView) row.findViewById(S.getIdsId(mContext, "textview_index__gallery_grid_adapter"));

			row.setTag(holder);
		} else {
			holder = (StoveImageGalleryItemHolder) row.getTag();
		}

		final QOSImageGalleryItem item = mList.get(position);

		// Thumbnail image
		if (holder.imageView.getTag() != null) {
			final QOSImageGalleryGetThumbnailAsyncTask mTask = (QOSImageGalleryGetThumbnailAsyncTask) holder.imageView.getTag();
			mTask.cancel(true);
			if (mListTask != null) {
				mListTask.remove(mTask);
			}
			holder.imageView.setImageResource(android.R.color.transparent);
		}

		// The camera tile and items whose thumbnail was already loaded have a bitmap; an item with
		// neither bitmap nor URI stays blank.
		if (item.getBitmap() != null) {
			holder.imageView.setImageBitmap(item.getBitmap());
		} else if (item.getUri() != null) {
			QOSImageGalleryGetThumbnailAsyncTask mTask = new QOSImageGalleryGetThumbnailAsyncTask();
			mTask.setContext(mContext);
			mTask.setImageView(holder.imageView);

			holder.imageView.setTag(mTask);
			mTask.execute(item);

			if (mListTask == null) {
				mListTask = new ArrayList<QOSImageGalleryGetThumbnailAsyncTask>();
			}

			mListTask.add(mTask);
		}

		// Selection
		if (item.isSelected()) {
			holder.viewSelection.setVisibility(View.VISIBLE);
			holder.textViewIndex.setVisibility(View.VISIBLE);
			// A selected item whose index is 0 still shows 1.
			holder.textViewIndex.setText(String.valueOf(item.getIndex() == 0 ? 1 : item.getIndex()));
		} else {
			holder.viewSelection.setVisibility(View.GONE);
			holder.textViewIndex.setVisibility(View.GONE);
			holder.textViewIndex.setText("");
		}

		return row;
	}

	private class StoveImageGalleryItemHolder {
		public ImageView imageView;
		public View viewSelection;
		public TextView textViewIndex;
	}
}
