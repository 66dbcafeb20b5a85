/*
 * Request body pairing a character number with a device info string. It is filled through setters
 * and sent as JSON.
 */
package com.fenvozo.stovesdkcore.models;

@SuppressWarnings("UnusedDeclaration")
public class ValidCharacterEntity {
    private long character_no;
    private String device_info;

    public void setCharacter_no(long character_no) {
        this.character_no = character_no;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }
}
