/*
 * Stand-in for the Google Maps view, which can't be had here: a plain area that stands for the
 * whole world, with only what MainMapsActivity calls.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

/**
 * A tap becomes a point from latitude 90 at the top to -90 at the bottom and longitude -180 at
 * the left to 180 at the right, handed to the map's click listener.
 */
public class MapView extends View {
	private final GoogleMap map = new GoogleMap();

	public MapView(Context context) {
		super(context);
		setBackgroundColor(0xFF81C784);
	}

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
			// Linear over the view, unlike the real map, which converts taps through its camera's
			// projection.
			map.clickListener.onMapClick(new LatLng(90 - 180 * event.getY() / getHeight(),
					-180 + 360 * event.getX() / getWidth()));
		}
		return true;
	}
}
