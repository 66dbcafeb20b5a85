/*
 * Adds to BaseResult's api id, request id, code and message the account's LoginInfo, and
 * optionally a character list and a UI number. The three constructors chain, so the shorter forms
 * leave ui_num at 0 and character_info_list null.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.ArrayList;

/**
 * A join or transfer result for the game.
 */
@SuppressWarnings("UnusedDeclaration")
public class RegisterModel extends BaseResult {
    private int ui_num;
    private LoginInfo login_info;
    private ArrayList<CharacterInfoList> character_info_list;

    public RegisterModel(int apiId, String requestId, int returnCode, String returnMessage, LoginInfo loginInfo) {
        super(apiId, requestId, returnCode, returnMessage);
        this.login_info = loginInfo;
    }

    public RegisterModel(int apiId, String requestId, int returnCode, String returnMessage, LoginInfo loginInfo, ArrayList<CharacterInfoList> characterInfoList) {
        this(apiId, requestId, returnCode, returnMessage, loginInfo);
        this.character_info_list = characterInfoList;
    }

    /**
     * uiNum comes third, before returnCode; both are int, so swapped arguments still compile.
     */
    public RegisterModel(int apiId, String requestId, int uiNum, int returnCode, String returnMessage, LoginInfo loginInfo, ArrayList<CharacterInfoList> characterInfoList) {
        this(apiId, requestId, returnCode, returnMessage, loginInfo, characterInfoList);
        this.ui_num = uiNum;
    }
}
