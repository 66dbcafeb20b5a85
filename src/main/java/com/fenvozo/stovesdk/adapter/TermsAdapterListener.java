package com.fenvozo.stovesdk.adapter;

import com.fenvozo.stovesdkcore.models.new_terms.GetTerms;

/** What the terms list tells its screen: a term (un)checked, "agree to all" (un)checked, a term's text asked for. */
public interface TermsAdapterListener {
    void onItemChecked(GetTerms.Value.TermsInfo info, boolean isChecked);

    void onFooterItemChecked(boolean isChecked);

    void onItemClickTermsDetail(GetTerms.Value.TermsInfo info);
}
