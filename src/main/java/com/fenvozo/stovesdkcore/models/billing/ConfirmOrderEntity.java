/*
 * Order confirmation body: the market's order and token ids, the order id, the buyer's member and
 * nickname numbers, and the r_ pair. It is filled through setters, and any long field that is not
 * set is sent as 0.
 */
package com.fenvozo.stovesdkcore.models.billing;

@SuppressWarnings("UnusedDeclaration")
public class ConfirmOrderEntity {
    private String market_order_id;
    private String market_token_id;
    private long member_no;
    private String order_id;
    private long nickname_no;
    /**
     * r_member_no and r_nickname_no remain 0 unless their setters are called.
     */
    private long r_member_no;
    private long r_nickname_no;

    public void setMarket_order_id(String market_order_id) {
        this.market_order_id = market_order_id;
    }

    public void setMarket_token_id(String market_token_id) {
        this.market_token_id = market_token_id;
    }

    public void setMember_no(long member_no) {
        this.member_no = member_no;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setNickname_no(long nickname_no) {
        this.nickname_no = nickname_no;
    }

    public void setR_member_no(long r_member_no) {
        this.r_member_no = r_member_no;
    }

    public void setR_nickname_no(long r_nickname_no) {
        this.r_nickname_no = r_nickname_no;
    }
}
