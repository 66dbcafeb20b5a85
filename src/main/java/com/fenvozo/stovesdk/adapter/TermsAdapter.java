/*
 * Every row is redrawn from the agreed set, so each change goes through setAgreed or the footer
 * handler and then notifyDataSetChanged; checkbox state is never the source of truth.
 * setTermsInfoList must run before rows are drawn, because getView inflates the layout id it
 * stores. setFooterView must run before the footer box can follow row changes. The screen reads
 * results back through isAgreed, isAllRequiredTermsAgreed and the night-push and coupled-item
 * queries.
 */
package com.fenvozo.stovesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.models.new_terms.GetTerms.Value.TermsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The terms screen's list: one row per term (its box and title, a link to its text), and an "agree to all" box
 * in the footer. Keeps what is agreed. A SERVICE term may carry a coupled USEAGREE term (shown as one row,
 * agreed with it); a NIGHTPUSH term can be agreed only while its service's PUSH term is. The KR ("local") look
 * marks each title required or optional.
 */
public class TermsAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<TermsInfo> items = new ArrayList<>();
    /** Agreed terms, by terms_contents_seq_no. */
    private final Set<Integer> agreed = new HashSet<>();
    /** SERVICE seq no → the USEAGREE term shown in its row. */
    private HashMap<Integer, TermsInfo> coupledMap = new HashMap<>();
    private int rowLayoutResId;
    private boolean isLocal;
    private TermsAdapterListener listener;
    /**
     * Null until setFooterView runs; row changes update it only when it is present.
     */
    private CheckBox allBox;

    public TermsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The coupled map is replaced rather than emptied, so a map given to setCoupledMap is left
     * intact. The layout id and isLocal stay as they were.
     */
    public void clear() {
        items.clear();
        agreed.clear();
        coupledMap = new HashMap<>();
        notifyDataSetChanged();
    }

    /**
     * The agreed set is kept, so a seq no agreed before stays agreed if it appears in the new
     * list.
     */
    public void setTermsInfoList(int rowLayoutResId, ArrayList<TermsInfo> items, boolean isLocal) {
        this.rowLayoutResId = rowLayoutResId;
        this.isLocal = isLocal;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setCoupledMap(HashMap<Integer, TermsInfo> map) {
        // A null map becomes an empty one, so hasCoupledItem and getCoupledItem need no null
        // checks.
        coupledMap = map == null ? new HashMap<Integer, TermsInfo>() : map;
    }

    public void setListener(TermsAdapterListener listener) {
        this.listener = listener;
    }

    /** The list's header; nothing is shown in it. */
    public void setHeaderView(View view) {
    }

    /** Puts the "agree to all" box into the list's footer. */
    public void setFooterView(View view) {
        allBox = new CheckBox(context);
        allBox.setText(R.string.useragree_ui_label_agree_all);
        allBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so this is the new state. The set is
                // rebuilt from scratch: checking adds every item, optional ones and NIGHTPUSH
                // included, and unchecking removes them all.
                boolean checked = allBox.isChecked();
                agreed.clear();
                if (checked) {
                    for (TermsInfo item : items) agreed.add(item.getTerms_contents_seq_no());
                }
                notifyDataSetChanged();
                if (listener != null) listener.onFooterItemChecked(checked);
            }
        });
        ((LinearLayout) view).addView(allBox);
    }

    public ArrayList<TermsInfo> getItems() {
        return items;
    }

    public boolean isAgreed(TermsInfo info) {
        // A null term counts as not agreed.
        return info != null && agreed.contains(info.getTerms_contents_seq_no());
    }

    /**
     * An empty list, or one with no required term, passes.
     */
    public boolean isAllRequiredTermsAgreed() {
        for (TermsInfo item : items) {
            if (item.isRequired() && !isAgreed(item)) return false;
        }
        return true;
    }

    public boolean hasCoupledItem() {
        return !coupledMap.isEmpty();
    }

    public TermsInfo getCoupledItem(TermsInfo serviceItem) {
        return serviceItem == null ? null : coupledMap.get(serviceItem.getTerms_contents_seq_no());
    }

    /** Whether the NIGHTPUSH term of pushItem's service is agreed. */
    public boolean isCheckedNightPushItem(TermsInfo pushItem) {
        return isAgreed(nightPushItem(pushItem));
    }

    public void setCheckedNightPushItem(TermsInfo pushItem, boolean checked) {
        TermsInfo night = nightPushItem(pushItem);
        // With no NIGHTPUSH term for that service this does nothing, not even a redraw.
        if (night == null) return;
        setAgreed(night, checked);
        notifyDataSetChanged();
    }

    /**
     * Returns the first NIGHTPUSH term whose non-null service_id equals the given term's. For
     * example, a PUSH term of service "A" finds the NIGHTPUSH term of "A" and ignores one of "B".
     */
    private TermsInfo nightPushItem(TermsInfo pushItem) {
        if (pushItem == null) return null;
        for (TermsInfo item : items) {
            if (isType(item, "NIGHTPUSH") && item.getService_id() != null && item.getService_id().equals(pushItem.getService_id())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Mirror of nightPushItem. nightItem must not be null; getView passes only NIGHTPUSH terms.
     */
    private TermsInfo pushItem(TermsInfo nightItem) {
        for (TermsInfo item : items) {
            if (isType(item, "PUSH") && item.getService_id() != null && item.getService_id().equals(nightItem.getService_id())) {
                return item;
            }
        }
        return null;
    }

    private static boolean isType(TermsInfo item, String type) {
        // Compares the end of the upper-cased type id, so type must be given in upper case. The
        // "|" keeps NIGHTPUSH from matching PUSH: "X|NIGHTPUSH" ends with "|NIGHTPUSH" but not
        // with "|PUSH".
        return item.getTerms_type_id() != null && item.getTerms_type_id().toUpperCase().endsWith("|" + type);
    }

    private void setAgreed(TermsInfo item, boolean checked) {
        if (checked) agreed.add(item.getTerms_contents_seq_no());
        else agreed.remove(item.getTerms_contents_seq_no());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TermsInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The int seq no, widened to long, serves as the item id.
        return items.get(position).getTerms_contents_seq_no();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are rebound in full below, because a reused view still carries the
        // previous term's text, state and listeners.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(rowLayoutResId, parent, false);
        final TermsInfo item = items.get(position);
        CheckBox box = row.findViewById(R.id.chkTermsAgree);
        String title = item.getTerms_title();
        if (isLocal) {
            title += " " + context.getString(item.isRequired() ? R.string.useragree_ui_label_required : R.string.useragree_ui_label_optional);
        }
        box.setText(title);
        // Detaching first keeps setChecked from firing the listener of the term this view showed
        // before, which would change the agreed set while binding.
        box.setOnCheckedChangeListener(null);
        box.setChecked(isAgreed(item));
        TermsInfo push = isType(item, "NIGHTPUSH") ? pushItem(item) : null;
        // A NIGHTPUSH box is enabled only while its service's PUSH term is agreed. Any other term,
        // or a NIGHTPUSH term with no PUSH term, is always enabled. Un-agreeing PUSH greys the box
        // but keeps its agreement.
        box.setEnabled(push == null || isAgreed(push));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAgreed(item, isChecked);
                // The footer is checked when the counts match, for example 4 agreed of 4 terms.
                // setChecked does not fire the footer's click listener, so its rebuild of the set
                // does not run.
                if (allBox != null) allBox.setChecked(agreed.size() == items.size());
                notifyDataSetChanged();
                if (listener != null) listener.onItemChecked(item, isChecked);
            }
        });
        TextView detail = row.findViewById(R.id.txtTermsDetail);
        // The link is hidden when the term's URL is null or empty.
        detail.setVisibility(item.getTerms_url() == null || item.getTerms_url().isEmpty() ? View.GONE : View.VISIBLE);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClickTermsDetail(item);
            }
        });
        return row;
    }
}
