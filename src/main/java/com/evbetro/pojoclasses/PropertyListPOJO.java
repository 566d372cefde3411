/*
 * Holds sixteen strings for one property, all fixed by the constructor, and exposes six of them:
 * id, address, latitude, longitude, radius and companyName. Coordinates and radius are text, so
 * any numeric use needs parsing.
 */
package com.evbetro.pojoclasses;

public class PropertyListPOJO {
    private final String id, companyId, customerId, duplicatePropertyId, address, addr, postalCode, city, latitude,
            longitude, radius, ping, tRestrictionFrom, tRestrictionTo, active, companyName;

    /**
     * Every parameter is a String matched only by position, so a call must list all sixteen in
     * exactly this order. Swapping latitude and longitude, for example, compiles and flips the
     * point.
     */
    public PropertyListPOJO(String id, String companyId, String customerId, String duplicatePropertyId, String address,
                            String addr, String postalCode, String city, String latitude, String longitude, String radius,
                            String ping, String tRestrictionFrom, String tRestrictionTo, String active, String companyName) {
        this.id = id;
        this.companyId = companyId;
        this.customerId = customerId;
        this.duplicatePropertyId = duplicatePropertyId;
        this.address = address;
        this.addr = addr;
        this.postalCode = postalCode;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.ping = ping;
        this.tRestrictionFrom = tRestrictionFrom;
        this.tRestrictionTo = tRestrictionTo;
        this.active = active;
        this.companyName = companyName;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRadius() {
        return radius;
    }

    public String getCompanyName() {
        return companyName;
    }
}
