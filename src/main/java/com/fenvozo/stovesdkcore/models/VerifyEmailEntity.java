/*
 * Request body pairing a member number with an e-mail address. It is filled through setters and
 * sent as JSON.
 */
package com.fenvozo.stovesdkcore.models;

@SuppressWarnings("UnusedDeclaration")
public class VerifyEmailEntity {
    private long member_no;
    private String email;

    public void setMember_no(long member_no) {
        this.member_no = member_no;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
