// Stand-in for Google Maps' LatLngBounds (support-library flavour), which needs Play services and
// androidx: the app builds one from points and reads nothing of it.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	LatLngBounds() {
	}

	public static final class Builder {

		public Builder include(LatLng point) {
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds();
		}
	}
}
