// Stand-in for Google Maps' OnMapReadyCallback (support-library flavour), which needs Play
// services and androidx.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
