package com.fenvozo.stovesdkcore.models;

/**
 * One of the member's game characters, as the login answer lists them under
 * "character_info_list". Only carried through to the game.
 */
@SuppressWarnings("UnusedDeclaration")
public class CharacterInfoList {
    private long character_no;
    private String character_nickname;
}
