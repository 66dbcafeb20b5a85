/*
 * Fills spinner rows of the adapter_spinner_tag layout with TagGroup names, using the same gray
 * and black selection coloring driven by isSpinnerSelect and selectPosition. An extra isFirst
 * flag, true until setFirst(false), swaps row 0's text for a fixed label, while getItem still
 * returns the TagGroup at that position. The setters only change fields, so the caller must make
 * the spinner redraw for a change to show.
 */
package com.fenvozo.stovesdk.feed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvozo.stovesdk.feed.data.TagGroup;
import com.fenvozo.stovesdkcore.utils.S;

import java.util.List;

@Deprecated
public class TagGroupSpinnerAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private boolean isSpinnerSelect;
    private int selectPosition;
    /**
     * Starts true, so row 0 shows the fixed label from the first draw.
     */
    private boolean isFirst = true;

    private List<TagGroup> tagList;

    public TagGroupSpinnerAdapter(Context context, List<TagGroup> objects) {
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
    public Object getItem(int position) {
        return tagList.get(position);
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
                    "adapter_spinner_tag"), parent, false);

            holder = new ViewHolder();
            holder.textTag = (TextView) convertView
                    .findViewById(S.getIdsId(mContext, "textview_tag"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TagGroup tagGroup = tagList.get(position);
        String text = "";
        // Example: with isFirst true and groups A, B, C, row 0 reads the fixed label and rows 1
        // and 2 read B and C; after setFirst(false), row 0 reads A.
        if (isFirst) {
            if (position == 0) {
                text = "더보기";
            } else {
                text = tagGroup.getTag_group_name();
            }
        } else {
            text = tagGroup.getTag_group_name();
        }
        holder.textTag.setText(text);
        if (!isSpinnerSelect)
            holder.textTag.setTextColor(mContext.getResources().getColor(
                    S.getColorId(mContext, "gray_dart")));

        else {
            // Only the row whose position equals selectPosition turns black. With selectPosition 0
            // by default, the first row is highlighted once selection mode is on.
            if (selectPosition == position)
                holder.textTag.setTextColor(Color.BLACK);
            else
                holder.textTag.setTextColor(mContext.getResources().getColor(
                        S.getColorId(mContext, "gray_dart")));

        }
        return convertView;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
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
