package com.fenvozo.stovesdkcore.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.presenter.LoginPresenter;
import com.fenvozo.stovesdkcore.utils.StoveToast;

import org.json.JSONObject;

/**
 * Base of the legacy screens hosted in the SDK's activity: moving between screens, closing, the login
 * they start and its report to the game, and handing a login answer's notice, update or ban to the
 * activity ({@link onFragmentEventListener}).
 */
public class StoveCoreFragment extends Fragment {

    /** The host activity's handler of the screens' actions ("com.palmple.action.NOTICE", …). */
    public interface onFragmentEventListener {
        void onReceive(String requestId, String action, Object obj);
    }

    /** The presenter of this screen's requests, destroyed with the screen (see usePresenter). */
    private LoginPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        StoveURL.init(context);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        super.onDestroy();
    }

    /** Closes the host activity. */
    protected void finish() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) activity.finish();
    }

    /** Shows the fragment in the container instead of this screen, with no way back. */
    protected void replaceFragment(int containerId, Fragment fragment) {
        getParentFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** Shows the fragment in the container; back returns to this screen (the back-stack entry backStackName). */
    protected void replaceFragment(int containerId, Fragment fragment, String backStackName) {
        getParentFragmentManager().beginTransaction().replace(containerId, fragment).addToBackStack(backStackName)
                .commitAllowingStateLoss();
    }

    /** Leaves the current back-stack entry, then shows the fragment under the entry name. */
    protected void replaceFragmentWithPopBackStack(int containerId, Fragment fragment, String name) {
        FragmentManager fragmentManager = getParentFragmentManager();
        fragmentManager.popBackStack();
        fragmentManager.beginTransaction().replace(containerId, fragment).addToBackStack(name).commitAllowingStateLoss();
    }

    /** Sizes the screen's square card: 70% of the height in landscape, 90% of the width in portrait, centred. */
    protected void setHomeLayoutSize(RelativeLayout layout) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int side = isNowLandscape() ? (int) (metrics.heightPixels * 0.7) : (int) (metrics.widthPixels * 0.9);
        layout.setLayoutParams(new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
    }

    protected boolean isNowLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Logs in with the member id and password (loginType as the server knows it); useUI lets the login
     * show its screens (notices, terms…) through the activity. extra is not used by this login.
     */
    protected void requestLogin(Context context, String requestId, int loginType, String id, String password, Object extra, boolean useUI) {
        usePresenter(new LoginPresenter((Activity) context), useUI).requestLogin(requestId, id, password, loginType);
    }

    /**
     * Makes presenter the one this screen's requests go through, with useUI: the one before is
     * destroyed (its answers are no longer handled), and this one is when the screen is. Returns it.
     */
    protected <T extends LoginPresenter> T usePresenter(T presenter, boolean useUI) {
        if (this.presenter != null) this.presenter.destroy();
        this.presenter = presenter;
        presenter.setUseUI(useUI);
        return presenter;
    }

    /**
     * Reports a login to the game. Without info only the result goes; with it the login is stored
     * (refresh token, type, recent logins or the guest's token), reported with its data, and the
     * activity closes.
     */
    protected void notifyLogin(Context context, String requestId, int resultCode, String message, AccountInfo info) {
        StoveToast.showDevToast(context, "Login", resultCode, message);
        if (info == null) {
            StoveNotifier.notifyLogin(new LoginModel(requestId, resultCode, message));
            return;
        }
        LoginPresenter.storeLogin(context, info);
        StoveNotifier.notifyLogin(new LoginModel(requestId, resultCode, message, LoginPresenter.toLoginInfo(info), Stove.getUpdateInfo()));
        finish();
    }

    /**
     * True when the login or join answer carries a ban, a notice or an update to apply (update_code not
     * 0); it has then gone to the activity as BAN, NOTICE or UPDATE with that part's JSON, and the
     * caller stops.
     */
    protected boolean checkNotice(String message, JSONObject response) {
        if (response == null || !(getActivity() instanceof onFragmentEventListener)) return false;
        String requestId = getActivity().getIntent() == null ? null : getActivity().getIntent().getStringExtra("palmple_requestid");
        onFragmentEventListener listener = (onFragmentEventListener) getActivity();
        JSONObject ban = response.optJSONObject("ban_info");
        if (ban != null) {
            listener.onReceive(requestId, "com.palmple.action.BAN", ban.toString());
            return true;
        }
        JSONObject notice = response.optJSONObject("notice_info");
        if (notice != null) {
            listener.onReceive(requestId, "com.palmple.action.NOTICE", notice.toString());
            return true;
        }
        JSONObject update = response.optJSONObject("update_info");
        if (update != null && update.optInt("update_code") != 0) {
            listener.onReceive(requestId, "com.palmple.action.UPDATE", update.toString());
            return true;
        }
        return false;
    }
}
