/*
 * Binds a list of TagGroup objects to rows of the adapter_spinner_tag layout. Each row shows its
 * group's name in the textview_tag view, and recycled rows are reused through a ViewHolder.
 */
package com.fenvozo.stovesdk.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvozo.stovesdk.feed.data.TagGroup;
import com.fenvozo.stovesdkcore.utils.S;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MoreTagGroupAdapter extends ArrayAdapter<TagGroup> {
	private Context mContext;
	private LayoutInflater mInflater;

	private ArrayList<TagGroup> list;

	public MoreTagGroupAdapter(Context context, int textViewResourceId,
			List<TagGroup> objects) {
		super(context, textViewResourceId, objects);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// The cast means the constructor accepts only an ArrayList at run time; any other List
		// type throws ClassCastException here.
		list = (ArrayList<TagGroup>) objects;
	}

	public ArrayList<TagGroup> getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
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
		String text = list.get(position).getTag_group_name();
		holder.textTag.setText(text);
		return convertView;
	}

	/**
	 * Replaces only the list getView reads from. The row count still comes from the list
	 * ArrayAdapter received in the constructor, so the two should stay the same size.
	 */
	public void setList(ArrayList<TagGroup> list) {
		this.list = list;
	}

	private class ViewHolder {
		public TextView textTag;
	}

}
