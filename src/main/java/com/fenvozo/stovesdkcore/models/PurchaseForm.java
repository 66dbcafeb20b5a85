package com.fenvozo.stovesdkcore.models;

/**
 * Who a purchase is for: the buyer, another member, or another member's nickname.
 */
public enum PurchaseForm {
    Self, Gift, GiftNick
}
