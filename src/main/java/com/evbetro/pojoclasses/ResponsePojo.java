/*
 * Holds six public string fields and has no behavior of its own.
 */
package com.evbetro.pojoclasses;

public class ResponsePojo {
    /**
     * Each field is null until a caller assigns it.
     */
    public String id, response, code, message, workorder, data;
}
