/*
 * Holds eleven strings for one project, all fixed by the constructor, and six of them have
 * getters. Radius stays a string, so any distance check must parse it.
 */
package com.evbetro.pojoclasses;

public class ProjectListPOJO {
    private final String id, companyId, customerId, propertyId, name, radius, ping, tRestrictionTo, customer, status, address;

    /**
     * All eleven parameters are Strings stored by position, so a swapped pair such as radius and
     * ping compiles and is silently stored under the wrong field.
     */
    public ProjectListPOJO(String id, String companyId, String customerId, String propertyId, String name, String radius,
                           String ping, String tRestrictionTo, String customer, String status, String address) {
        this.id = id;
        this.companyId = companyId;
        this.customerId = customerId;
        this.propertyId = propertyId;
        this.name = name;
        this.radius = radius;
        this.ping = ping;
        this.tRestrictionTo = tRestrictionTo;
        this.customer = customer;
        this.status = status;
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public String getName() {
        return name;
    }

    public String getRadius() {
        return radius;
    }

    public String getTRestrictionTo() {
        return tRestrictionTo;
    }

    public String getAddress() {
        return address;
    }
}
