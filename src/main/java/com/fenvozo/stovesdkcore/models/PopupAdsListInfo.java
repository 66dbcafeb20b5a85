/*
 * Gson target for the ad banner list answer: a return code, a message and the PopupAds banners.
 * Each field has a get and set pair, and banner_list stays null when the answer has no such key.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.ArrayList;

@SuppressWarnings("UnusedDeclaration")
public class PopupAdsListInfo {
    private int return_code;
    private String return_message;
    private ArrayList<PopupAds> banner_list;

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getReturn_message() {
        return return_message;
    }

    public void setReturn_message(String return_message) {
        this.return_message = return_message;
    }

    public ArrayList<PopupAds> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(ArrayList<PopupAds> banner_list) {
        this.banner_list = banner_list;
    }
}
