// Stand-in for Google Maps' MarkerOptions (support-library flavour), which needs Play services and
// androidx: the marker to add; the stand-in map keeps its title, the one part the app reads back.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	String title;

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
