package com.fenvozo.stovesdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.presenter.SocialLoginPresenter;

import java.util.ArrayList;

/**
 * The guest's conversion to a full member, after its terms (uiID 22): the e-mail account to convert
 * to joins with the agreed terms, as the guest's transfer for CONNECT (the answer checked as the
 * terms screen checks it) or as a new login replacing the guest for LOAD. Close ends it; with the
 * transfer module's UI that is reported under api 36 (39003 "Task canceled").
 */
public class RegisterFragment extends StoveScreenFragment {

    private String requestId;
    private ArrayList<Bundle> termsList = new ArrayList<>();
    private boolean transferModuleUseUI;
    private LoadAccountFragment.LoadType loadType = LoadAccountFragment.LoadType.LOAD;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTermsList(ArrayList<Bundle> termsList) {
        this.termsList = termsList;
    }

    public void setTransferModuleUseUI(boolean transferModuleUseUI) {
        this.transferModuleUseUI = transferModuleUseUI;
    }

    public void setLoadType(LoadAccountFragment.LoadType loadType) {
        this.loadType = loadType;
    }

    @Override
    protected String getRequestId() {
        return requestId;
    }

    @Override
    protected void onScreen() {
        setTitle(getString(R.string.stove_register_title));
        show(R.id.stove_screen_email);
        show(R.id.stove_screen_password);
        button(R.id.stove_screen_ok, getString(R.string.register_ui_button_confirm), this::register);
        button(R.id.stove_screen_close, getString(R.string.stove_screen_close), () -> {
            if (transferModuleUseUI) {
                StoveNotifier.notifyBaseModel(new BaseResult(36, requestId, CODE_CANCELED, "Task canceled"));
            }
            finish();
        });
    }

    private void register() {
        String email = text(R.id.stove_screen_email);
        String password = text(R.id.stove_screen_password);
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            return;
        }
        final boolean transfer = loadType != LoadAccountFragment.LoadType.LOAD;
        if (!transfer) {
            Stove.setLoginAPIID(18);
        }
        SocialLoginPresenter presenter = usePresenter(new SocialLoginPresenter(getActivity()), true);
        presenter.setTransfer(transfer);
        presenter.setRequestId(requestId);
        presenter.requestJoin(email, password, 1, email, email, "", transfer ? 1 : 0, "N", termsList, null,
                response -> onJoinAnswer(presenter, response, transfer, loadType));
    }
}
