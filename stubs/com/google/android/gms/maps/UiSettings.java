// Stand-in for Google Maps' UiSettings (support-library flavour), which needs Play services and
// androidx: it keeps the switches the app sets.
package com.google.android.gms.maps;

public class UiSettings {

	private boolean zoomGestures, scrollGestures, compass, myLocationButton;

	UiSettings() {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
		scrollGestures = enabled;
	}
}
