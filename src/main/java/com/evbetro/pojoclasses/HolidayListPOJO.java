/*
 * Holds one holiday entry's start date, end date and status as strings fixed by the constructor;
 * no date parsing or range check happens here.
 */
package com.evbetro.pojoclasses;

public class HolidayListPOJO {
    private final String startDate, endDate, status;

    public HolidayListPOJO(String startDate, String endDate, String status) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }
}
