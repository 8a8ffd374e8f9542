package com.qr.scanner.fragments.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.client.android.result.ResultHandlerFactory;

/**
 * Shows a map; a tap on it returns that point's KEY_LAT and KEY_LNG as the result and finishes.
 */
public class MainMapsActivity extends Activity implements GoogleMap.OnMapClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MapView mapView = new MapView(this);
		setContentView(mapView);
		mapView.getMap().setOnMapClickListener(this);
	}

	@Override
	public void onMapClick(LatLng point) {
		setResult(RESULT_OK, new Intent()
				.putExtra(ResultHandlerFactory.KEY_LAT, point.latitude)
				.putExtra(ResultHandlerFactory.KEY_LNG, point.longitude));
		finish();
	}
}
