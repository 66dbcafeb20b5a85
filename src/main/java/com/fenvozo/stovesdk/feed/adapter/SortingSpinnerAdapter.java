/*
 * Feeds SortingType names into spinner rows built from the adapter_spinner_tag layout, one row per
 * list entry, with the position as its id. Row text color depends on two flags set from outside.
 * Until setSpinnerSelect(true) every row is gray, and afterwards only the row at selectPosition
 * turns black. Neither setter refreshes the view, so new colors appear only when getView runs
 * again.
 */
package com.fenvozo.stovesdk.feed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvozo.stovesdk.feed.data.SortingType;
import com.fenvozo.stovesdkcore.utils.S;

import java.util.List;

/**
 * 태그정렬방법 Spinner 의 Data Adapter
 */
@Deprecated
public class SortingSpinnerAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private boolean isSpinnerSelect;
	private int selectPosition;

	private List<SortingType> tagList;

	public SortingSpinnerAdapter(Context context, List<SortingType> objects) {
		super();
		this.mContext = context;
		this.tagList = objects;
		mInflater = LayoutInflater.from(context);
		isSpinnerSelect = false;
		selectPosition = 0;
	}

	@Override
	public int getCount() {
		return tagList.size();
	}

	@Override
	public SortingType getItem(int position) {
		return tagList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its TextView cached in a ViewHolder tag. A recycled row reuses
		// that tag, so text and color are set again on every call.
		if (convertView == null) {
			convertView = mInflater.inflate(S.getLayoutId(mContext,
					"adapter_spinner_tag"), parent, false);

			holder = new ViewHolder();
			holder.textTag = (TextView) convertView
					.findViewById(S.getIdsId(mContext, "textview_tag"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String text = tagList.get(position).getName();
		holder.textTag.setText(text);
		// Example: with isSpinnerSelect true and selectPosition 2, rows 0, 1 and 3 get gray_dart
		// and row 2 gets black; with the flag false, row 2 is gray as well.
		if (!isSpinnerSelect)
			holder.textTag.setTextColor(mContext.getResources().getColor(
					S.getColorId(mContext, "gray_dart")));

		else {
			if (selectPosition == position)
				holder.textTag.setTextColor(Color.BLACK);
			else
				holder.textTag.setTextColor(mContext.getResources().getColor(
						S.getColorId(mContext, "gray_dart")));

		}
		return convertView;
	}

	public void setSelectPosition(int position) {
		this.selectPosition = position;
	}

	public void setSpinnerSelect(boolean spinnerSelect) {
		this.isSpinnerSelect = spinnerSelect;
	}

	private class ViewHolder {
		public TextView textTag;
	}
}
