/*
 * Carries a code, message and data string read through getters; the class never sets them itself.
 */
package com.evbetro.pojoclasses;

public class CommonPOJO {
    private String code, message, data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
