package com.fenvozo.stovesdk.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.presenter.SocialLoginPresenter;
import com.fenvozo.stovesdkcore.utils.StoveGson;

import org.json.JSONObject;

/**
 * The plain form shared by the StoveActivity screens of this package: one layout
 * (R.layout.stove_screen) of which each screen shows the views it uses, the request id it reports
 * under, the cancelled login, and the handling of a join answer.
 */
abstract class StoveScreenFragment extends StoveCoreFragment {

    /** The code of a cancelled login or flow. */
    static final int CODE_CANCELED = 39003;

    private View screen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = inflater.inflate(R.layout.stove_screen, container, false);
        onScreen();
        return screen;
    }

    /** Shows and fills the views this screen uses; the layout is inflated. */
    protected abstract void onScreen();

    /** The view with this id, made visible. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T show(int id) {
        View view = screen.findViewById(id);
        view.setVisibility(View.VISIBLE);
        return (T) view;
    }

    protected void setTitle(CharSequence title) {
        ((TextView) show(R.id.stove_screen_title)).setText(title);
    }

    protected void setMessage(CharSequence message) {
        ((TextView) show(R.id.stove_screen_message)).setText(message);
    }

    /** Shows the button (or link) with this text, running action when clicked. */
    protected void button(int id, CharSequence text, final Runnable action) {
        TextView button = show(id);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
    }

    /** Adds a button with this text to the screen's item list. */
    protected void addItem(CharSequence text, final Runnable action) {
        ViewGroup items = show(R.id.stove_screen_items);
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        items.addView(button);
    }

    /** The trimmed text of the field with this id. */
    protected String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    /** Shows the page in the screen's web view. */
    protected void loadWeb(String url) {
        WebView web = show(R.id.stove_screen_web);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
    }

    /** The request id: the arguments' "palmple_requestid", else the activity intent's. */
    protected String getRequestId() {
        if (getArguments() != null && getArguments().getString("palmple_requestid") != null) {
            return getArguments().getString("palmple_requestid");
        }
        return getActivity() == null || getActivity().getIntent() == null ? null
                : getActivity().getIntent().getStringExtra("palmple_requestid");
    }

    /** Ends the login flow without a login: 39003 "Task canceled" to the game, and the activity closes. */
    protected void cancelLogin() {
        StoveNotifier.notifyLogin(getActivity(), getRequestId(), CODE_CANCELED, "Task canceled");
        finish();
    }

    protected void alert(String message) {
        new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * A join answer (as UserAgreeNewFragment handles it): on 0 the account is stored (a transfer
     * keeps the guest's tokens and takes the account) and, unless it carries a notice, the transfer
     * is checked (the character overwrite for CONNECT_CHARACTER) or the login is reported; any other
     * code, 10124 (e-mail exists) among them, is shown and the screen stays.
     */
    protected void onJoinAnswer(SocialLoginPresenter presenter, JSONObject response, boolean transfer, LoadAccountFragment.LoadType loadType) {
        String message = response.optString("return_message");
        int returnCode = response.optInt("return_code");
        if (returnCode != 0) {
            alert(message);
            return;
        }
        AccountInfo accountInfo = null;
        JSONObject accountJson = response.optJSONObject("account_info");
        if (accountJson != null) {
            accountInfo = StoveGson.gson.fromJson(accountJson.toString(), AccountInfo.class);
            if (transfer) {
                presenter.saveTransferInfo(response);
            } else {
                presenter.saveLoginInfo(accountInfo, response.optLong("expires_in"), response.optString("access_token"),
                        response.optString("refresh_token"));
            }
        }
        if (checkNotice(message, response)) {
            return;
        }
        if (transfer && loadType == LoadAccountFragment.LoadType.CONNECT_CHARACTER) {
            presenter.requestCharacterOverwriteCheck();
        } else if (transfer) {
            presenter.requestTransferCheck();
        } else {
            notifyLogin(getActivity(), getRequestId(), returnCode, message, accountInfo);
        }
    }
}
