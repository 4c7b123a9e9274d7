// Stand-in for Google Maps' Marker (support-library flavour), which needs Play services and
// androidx: a marker made from its MarkerOptions.
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}
}
