/*
 * Lists tags behind one fixed leading row, so every position is shifted by one against tagList.
 * Row 0 shows the recommand string resource in tag_color, and each later row shows a tag in black,
 * all in the adapter_recommand layout.
 */
package com.fenvozo.stovesdk.feed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvozo.stovesdkcore.utils.S;

import java.util.List;

//추천+여러태그 리스트
//고정적으로 추천 고정
@Deprecated
public class TagRecommandationListAdatper extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	private List<String> tagList;

	public TagRecommandationListAdatper(Context context, List<String> objects) {
		super();
		this.mContext = context;
		this.tagList = objects;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The extra 1 is the fixed row, so an empty tagList still yields one row.
		return tagList.size() + 1;
	}

	/**
	 * The row's text: the fixed label for row 0, else tagList.get(position - 1), as getView shows it.
	 */
	@Override
	public Object getItem(int position) {
		if (position == 0) {
			return mContext.getString(S.getStringId(mContext, "recommand"));
		}
		return tagList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(S.getLayoutId(mContext,
					"adapter_recommand"), parent, false);

			holder = new ViewHolder();
			holder.textTag = (TextView) convertView
					.findViewById(S.getIdsId(mContext, "textview_tag"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String text = "";
		// Example: tags [x, y] give a count of 3, and row 2 reads tagList.get(1), which is y.
		if (position == 0) {
			text = mContext.getString(S.getStringId(mContext, "recommand"));
		} else {
			text = tagList.get(position - 1);
		}
		holder.textTag.setText(text);
		// Color is set on every call because a recycled view may come from row 0 still carrying
		// tag_color.
		if (position == 0) {
			holder.textTag.setText(text);
			holder.textTag.setTextColor(mContext.getResources().getColor(
					S.getColorId(mContext, "tag_color")));
		} else {
			holder.textTag.setText(text);
			holder.textTag.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView textTag;
	}
}
