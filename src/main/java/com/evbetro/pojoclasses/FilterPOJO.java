/*
 * Stores seven strings fixed by the constructor, with getters for address, company name, type and
 * coordinates. Latitude and longitude are kept as text, so any numeric use has to parse them.
 */
package com.evbetro.pojoclasses;

public class FilterPOJO {
    private final String id, address, companyName, type, latitude, longitude, radius;

    /**
     * Parameters are stored in this order with no checks, and null values pass through.
     */
    public FilterPOJO(String id, String address, String companyName, String type, String latitude, String longitude, String radius) {
        this.id = id;
        this.address = address;
        this.companyName = companyName;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getAddress() {
        return address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getType() {
        return type;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
