// Stand-in for Google Maps' UiSettings (support-library flavour), which needs Play services and
// androidx: it takes the switches the app sets and, drawing no map, keeps none.
package com.google.android.gms.maps;

public class UiSettings {

	UiSettings() {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setAllGesturesEnabled(boolean enabled) {
	}
}
