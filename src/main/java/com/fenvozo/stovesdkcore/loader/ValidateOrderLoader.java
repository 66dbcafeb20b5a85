/*
 * Posts a caller-supplied JSON array to the billing validate-order endpoint and returns the raw
 * StoveHttpResponse through the LoadTask base, without parsing it. onTask wraps the call, so any
 * exception is reported through loadFail and yields null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.network.StoveHttpResponse;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.io.IOException;

import org.json.JSONArray;

@SuppressWarnings({"FieldCanBeLocal","UnusedDeclaration"})
public class ValidateOrderLoader extends LoadTask<StoveHttpResponse> {
    private static final String TAG = ValidateOrderLoader.class.getSimpleName();

    // Held by reference and turned into text only when the task runs, so changes made to the array
    // after construction but before onTask are included in the body.
    private JSONArray params;

    public ValidateOrderLoader(Context context, final JSONArray params, OnLoadListener<StoveHttpResponse> listener) {
        super(context, listener, StoveURL.STOVE_SERVER_API_BILLING_VALIDATE_ORDER);
        this.context = context;
        this.params = params;
    }

    @Override
    public StoveHttpResponse onTask() {
        try {
            return checkValidateOrder();
        }
        catch (Exception e) {
            // Any exception, including a NullPointerException when params is null, is reported
            // with code 39001 and onTask returns null.
            loadFail(39001, "Network Error.", e.getMessage());
            return null;
        }
    }

    private StoveHttpResponse checkValidateOrder() throws IOException {
        StoveLogger.d(TAG, "checkValidateOrder()");
        StoveUrlRequest request = new StoveUrlRequest();
        return request.sendJsonPost(context, StoveURL.STOVE_SERVER_API_BILLING_VALIDATE_ORDER,
                params.toString());
    }
}
