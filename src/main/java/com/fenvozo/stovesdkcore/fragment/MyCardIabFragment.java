package com.fenvozo.stovesdkcore.fragment;

/**
 * Stand-in for the MyCard purchase screen: no store is reached, and the purchase is answered as
 * not paid (see UnpaidIabFragment).
 */
public class MyCardIabFragment extends UnpaidIabFragment {
    /**
     * Back closes the purchase, unpaid.
     */
    public void onBackPressed() {
        answerUnpaid();
    }
}
