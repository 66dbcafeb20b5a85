/*
 * Sends the current member's number together with an email address to the verify-email endpoint
 * and returns the parsed BaseResult through the LoadTask base. The member number is read from
 * Stove when the task runs, not passed to the constructor. It is used twice: once in the request
 * body and once in the URL. Exceptions are reported through loadFail and produce null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.VerifyEmailEntity;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.IOException;

@SuppressWarnings({"FieldCanBeLocal","UnusedDeclaration"})
public class VerifyEmailLoader extends LoadTask<BaseResult> {
    private static final String TAG = VerifyEmailLoader.class.getSimpleName();
    private String email;

    public VerifyEmailLoader(Context context, String email, OnLoadListener<BaseResult> listener) {
        super(context, listener, StoveURL.STOVE_SERVER_API_AUTH_VERIFY_EMAIL);
        this.context =  context;
        this.email = email;
    }

    @Override
    public BaseResult onTask() {
        try {
            return verifyEmail();
        }
        catch (Exception e) {
            loadFail(39001, "Network Error.", e.getMessage());
            return null;
        }
    }

    private BaseResult verifyEmail() throws IOException {
        StoveLogger.d(TAG, "certifiedEmail()");
        VerifyEmailEntity sendModel = new VerifyEmailEntity();
        sendModel.setMember_no(Stove.getMemberNo());
        sendModel.setEmail(email);
        StoveUrlRequest request = new StoveUrlRequest();
        // The URL constant is a format template; String.format fills it with the member number,
        // read again from Stove.getMemberNo() at this point.
        return request.requestPost(context, String.format(StoveURL.STOVE_SERVER_API_AUTH_VERIFY_EMAIL, Stove.getMemberNo()), sendModel, BaseResult.class);
    }
}
