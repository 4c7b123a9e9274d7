// Stand-in for Google Maps' CameraUpdate (support-library flavour), which needs Play services and
// androidx: a camera move, which the stand-in map, drawing nothing, does not keep.
package com.google.android.gms.maps;

public final class CameraUpdate {

	CameraUpdate() {
	}
}
