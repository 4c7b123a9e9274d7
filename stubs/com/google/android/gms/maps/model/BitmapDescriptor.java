// Stand-in for Google Maps' BitmapDescriptor (support-library flavour), which needs Play services
// and androidx: a marker icon given as a drawable resource or a bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	final int resourceId;
	final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	/** The drawable resource it was made from, 0 for a bitmap (for tests). */
	public int getResourceId() {
		return resourceId;
	}

	/** The bitmap it was made from, null for a resource (for tests). */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
