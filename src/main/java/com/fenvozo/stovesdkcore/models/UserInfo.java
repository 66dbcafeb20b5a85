package com.fenvozo.stovesdkcore.models;

import java.io.Serializable;

/**
 * The joining user's e-mail and account id, passed in fragment arguments under
 * "stove_user_info".
 */
@SuppressWarnings("UnusedDeclaration")
public class UserInfo implements Serializable {
    private String email;
    private String account_id;

    public String getEmail() {
        return email;
    }

    public String getAccount_id() {
        return account_id;
    }
}
