/*
 * Request body for leaving: a drop type, a market game id and a member number. It is filled
 * through setters and sent as JSON.
 */
package com.fenvozo.stovesdkcore.models;

@SuppressWarnings("UnusedDeclaration")
public class UnregisterEntity {
    private int drop_type;
    private String market_game_id;
    private long member_no;

    public void setDrop_type(int drop_type) {
        this.drop_type = drop_type;
    }

    public void setMarket_game_id(String market_game_id) {
        this.market_game_id = market_game_id;
    }

    public void setMember_no(long member_no) {
        this.member_no = member_no;
    }
}
