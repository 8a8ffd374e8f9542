/*
 * Stand-in for the Google Maps map object, which can't be had here: it holds the click listener
 * that the stand-in MapView calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class GoogleMap {
	OnMapClickListener clickListener;

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}
}
