package com.fenvozo.stovesdk.fragment;

import com.fenvozo.stovesdk.R;

/**
 * A terms detail: its title and page. Close returns to the terms list.
 */
public class SmallWebViewFragment extends StoveScreenFragment {

    private String title;
    private String url;

    public void setTitleWithUrl(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    protected void onScreen() {
        setTitle(title);
        loadWeb(url);
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), () -> getParentFragmentManager().popBackStack());
    }
}
