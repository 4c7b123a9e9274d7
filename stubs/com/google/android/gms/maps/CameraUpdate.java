// Stand-in for Google Maps' CameraUpdate (support-library flavour), which needs Play services and
// androidx: a target (null keeps the current one) and a zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	final LatLng target;
	final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
