package com.fenvozo.stovesdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.models.new_terms.GetTerms;
import com.fenvozo.stovesdkcore.presenter.SocialLoginPresenter;

import java.util.ArrayList;

/**
 * The platform e-mail sign-up (join type 1): e-mail and password are joined with the terms the
 * terms screen agreed (setBundleList); when it hands over the raw terms instead (global
 * platform-only terms, setTermsInfoList) this screen asks for the agreement itself. The join answer
 * is handled as the terms screen handles it (stored, reported, the activity closes). Back (as the
 * first screen) ends the login as cancelled.
 */
public class JoinFragment extends StoveScreenFragment {

    private String age = "";
    private ArrayList<GetTerms.Value.TermsInfo> termsInfoList;
    private ArrayList<Bundle> bundleList = new ArrayList<>();

    /** Whether the join is a launch UI's; this screen joins and reports the same either way. */
    public void setIsMainLaunch(boolean isMainLaunch) {
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setTermsInfoList(ArrayList<GetTerms.Value.TermsInfo> termsInfoList) {
        this.termsInfoList = termsInfoList;
    }

    public void setBundleList(ArrayList<Bundle> bundleList) {
        this.bundleList = bundleList;
    }

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.stove_join_title));
        show(R.id.stove_screen_email);
        show(R.id.stove_screen_password);
        if (termsInfoList != null) {
            android.widget.CheckBox agree = show(R.id.stove_screen_agree);
            agree.setText(R.string.agree_terms_of_service_and_privacy_policy);
        }
        button(R.id.stove_screen_ok, getString(R.string.register_ui_button_confirm), this::join);
    }

    private void join() {
        String email = text(R.id.stove_screen_email);
        String password = text(R.id.stove_screen_password);
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            return;
        }
        ArrayList<Bundle> terms = bundleList;
        if (termsInfoList != null) {
            if (!((android.widget.CheckBox) show(R.id.stove_screen_agree)).isChecked()) {
                alert(getString(R.string.stove_join_agree_required));
                return;
            }
            terms = new ArrayList<>();
            for (GetTerms.Value.TermsInfo info : termsInfoList) {
                Bundle term = new Bundle();
                term.putString("terms_type_id", info.getTerms_type_id());
                term.putString("view_country_cd", info.getView_country_cd());
                term.putInt("version", info.getVersion());
                term.putInt("terms_contents_seq_no", info.getTerms_contents_seq_no());
                term.putString("agree_yn", "Y");
                terms.add(term);
            }
        }
        SocialLoginPresenter presenter = usePresenter(new SocialLoginPresenter(getActivity()), true);
        presenter.setRequestId(getRequestId());
        presenter.requestJoin(email, password, 1, email, email, age, 0, "N", terms, null,
                response -> onJoinAnswer(presenter, response, false, null));
    }

    public void onBackPressed() {
        cancelLogin();
    }
}
