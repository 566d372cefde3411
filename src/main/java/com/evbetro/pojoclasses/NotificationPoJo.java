/*
 * Exposes a title and message that this class never assigns itself.
 */
package com.evbetro.pojoclasses;

public class NotificationPoJo {
    private String title, message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
