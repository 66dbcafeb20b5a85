package com.fenvozo.stovesdkcore.models.new_terms;

/**
 * The terms-server answer to saved agreements; response_code 0 is success.
 */
public class SetTerms {
    private int response_code;

    public int getResponse_code() {
        return response_code;
    }
}
