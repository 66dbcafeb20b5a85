package com.fenvozo.stovesdkcore.stovevalue;

/**
 * The answer of a {@link StoveValueManager} call: a code (0 on success) and message, and the key with
 * its value (get and set) or with 1/0 for whether something was removed (remove).
 */
public class StoveValueResult {
    private final int return_code;
    private final String return_message;
    private String key;
    private String value;
    private Integer result;

    public StoveValueResult(int code, String message) {
        this.return_code = code;
        this.return_message = message;
    }

    public StoveValueResult(int code, String message, String key, String value) {
        this(code, message);
        this.key = key;
        this.value = value;
    }

    public StoveValueResult(int code, String message, String key, int result) {
        this(code, message);
        this.key = key;
        this.result = result;
    }

    public int getReturnCode() {
        return return_code;
    }

    public String getReturnMessage() {
        return return_message;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /** 1 when remove took a value away, 0 when there was none; null for get and set. */
    public Integer getResult() {
        return result;
    }
}
