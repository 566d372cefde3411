// Stand-in for Google Play services' map marker: what GoogleMap.addMarker placed; draws nothing.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String snippet;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }
}
