/*
 * Builds a request body from a character number and this device's info, posts it to the
 * valid-character endpoint, and returns the parsed ValidCharacterResult through the LoadTask base.
 * onTask is the entry point. Any exception raised while building or sending the request is
 * reported through loadFail and becomes a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.ValidCharacterEntity;
import com.fenvozo.stovesdkcore.models.ValidCharacterResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

@SuppressWarnings({"FieldCanBeLocal","UnusedDeclaration"})
public class ValidCharacterLoader extends LoadTask<ValidCharacterResult> {
    private static final String TAG = ValidCharacterLoader.class.getSimpleName();
    // The character number to check; set once in the constructor and copied into the request
    // entity each time onTask runs.
    private long characterNo;

    public ValidCharacterLoader(Context context, long characterNo, OnLoadListener<ValidCharacterResult> listener) {
        super(context, listener, StoveURL.STOVE_SERVER_API_AUTH_VAILD_CHARACTER);
        this.context =  context;
        this.characterNo = characterNo;
    }

    @Override
    public ValidCharacterResult onTask() {
        try {
            return validCharacter();
        }
        catch (Exception e) {
            // Catches every exception, not only I/O failures, and reports it with code 39001, the
            // text "Network Error." and the exception message.
            loadFail(39001, "Network Error.", e.getMessage());
            return null;
        }
    }

    private ValidCharacterResult validCharacter() {
        StoveLogger.d(TAG, "validCharacter()");
        ValidCharacterEntity result = new ValidCharacterEntity();
        result.setCharacter_no(characterNo);
        result.setDevice_info(StoveUtils.getDeviceInfo(context));
        StoveUrlRequest request = new StoveUrlRequest();
        // The result is cast to ValidCharacterResult, the same class passed as the last argument
        // to requestPost.
        return (ValidCharacterResult) request.requestPost(context, StoveURL.STOVE_SERVER_API_AUTH_VAILD_CHARACTER, result, ValidCharacterResult.class);
    }
}
