// Stand-in for the old Google Maps add-on's GeoPoint (com.google.android.maps), which no registry
// serves: a point in microdegrees, of which the app reads nothing back.
package com.google.android.maps;

public class GeoPoint {

	public GeoPoint(int latitudeE6, int longitudeE6) {
	}
}
