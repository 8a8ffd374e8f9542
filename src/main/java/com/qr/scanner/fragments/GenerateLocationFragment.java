/*
 * Edits a latitude, longitude and query and sends them to QREncodeActivity to be encoded as a
 * location code. The fields start from the fragment arguments. They can then be filled from the
 * latest GPS fix or through setLocation. A listener created in onCreateView keeps myLocation
 * current, but only while the fragment is resumed, because onResume registers it and onPause
 * removes it. getText copies the three fields into the shared map, while generateCode reads the
 * fields directly and ignores its argument.
 */
package com.qr.scanner.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.qr.scanner.encode.QREncodeActivity;
import com.qr.scanner.fragments.map.MainMapsActivity;
import com.qr.scanner.location.LocationUtils;
import com.zennetec.R;

import java.util.Map;

public class GenerateLocationFragment extends GenerateFragment implements
		View.OnClickListener {
	public static final String TAG = "GenerateLocationFragment";
	/**
	 * Request code for the map activity. That activity is started through the host activity, so
	 * its result reaches the activity's onActivityResult, not this fragment's.
	 */
	public static final int REQUEST_MAP = 1110;
	TextView tvLat, tvLng, tvQuery;
	LocationManager lMgr;
	LocationListener locListener;
	Location myLocation, savedLocation;
	ImageView ivGps, ivMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.generate_location, null, false);
		tvLat = (TextView) layout.findViewById(R.id.lat);
		tvLng = (TextView) layout.findViewById(R.id.lng);
		tvQuery = (TextView) layout.findViewById(R.id.query);
		ivGps = (ImageView) layout.findViewById(R.id.gps);
		ivMap = (ImageView) layout.findViewById(R.id.map);
		Bundle args = getArguments();
		if (args != null) {
			tvLat.setText(args.getString(ResultHandlerFactory.KEY_LAT));
			tvLng.setText(args.getString(ResultHandlerFactory.KEY_LNG));
			tvQuery.setText(args.getString(ResultHandlerFactory.KEY_QUERY));
		}
		// Both fields start from the same helper call. Afterwards myLocation follows GPS updates,
		// while savedLocation changes only when the GPS icon is tapped.
		myLocation = LocationUtils.getLocation(getActivity(), false);
		savedLocation = LocationUtils.getLocation(getActivity(), false);
		locListener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {

			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onProviderDisabled(String provider) {

			}

			@Override
			public void onLocationChanged(Location location) {
				// A null fix is ignored, so the last known location is kept.
				if (location != null) {
					myLocation = location;
				}
			}
		};
		ivGps.setOnClickListener(this);
		ivMap.setOnClickListener(this);
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		lMgr = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		if (lMgr != null && locListener != null) {
			// Asks for GPS updates no more often than once per 1000 ms, and only after a move of
			// at least 2 metres.
			lMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 2,
					locListener);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (lMgr != null && locListener != null) {
			// Stops GPS updates while paused; onResume registers them again.
			lMgr.removeUpdates(locListener);
		}
	}

	@Override
	public Map<String, String> getText() {
		map.put(ResultHandlerFactory.KEY_LAT, tvLat.getText().toString());
		map.put(ResultHandlerFactory.KEY_LNG, tvLng.getText().toString());
		map.put(ResultHandlerFactory.KEY_QUERY, tvQuery.getText().toString());
		return map;
	}

	@Override
	public void generateCode(Map<String, String> content) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(getActivity(), QREncodeActivity.class);
		intent.setAction("com.google.zxing.client.android.ENCODE");
		try {
			// Text such as "48.85" parses to 48.85. A parse failure skips the remaining puts. A
			// bad longitude leaves a bundle holding only the latitude and no query, and a bad
			// latitude leaves it empty. The encode activity is started in either case.
			bundle.putDouble(ResultHandlerFactory.KEY_LAT,
					Double.parseDouble(tvLat.getText().toString()));
			bundle.putDouble(ResultHandlerFactory.KEY_LNG,
					Double.parseDouble(tvLng.getText().toString()));
			bundle.putString(ResultHandlerFactory.KEY_QUERY, tvQuery.getText()
					.toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The coordinates travel as doubles inside one Bundle extra, not as separate string
		// extras.
		intent.putExtra("ENCODE_DATA", bundle);
		intent.putExtra("ENCODE_TYPE", getType());
		startActivity(intent);
	}

	@Override
	public String getFragTag() {
		return TAG;
	}

	@Override
	public String getType() {
		return "LOCATION_TYPE";
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_location);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gps:
			if (savedLocation != null) {
				// Copies the fields of the current fix into savedLocation and then shows them as
				// text, so a latitude of 48.85 becomes "48.85".
				savedLocation.set(myLocation);
				tvLat.setText(String.valueOf(savedLocation.getLatitude()));
				tvLng.setText(String.valueOf(savedLocation.getLongitude()));
			}
			break;
		case R.id.map:
			Intent intent = new Intent(getActivity(), MainMapsActivity.class);
			getActivity().startActivityForResult(intent, REQUEST_MAP);
			break;
		}
	}

	/**
	 * Sets only the two coordinate fields as text, so 1.5 becomes "1.5"; the query is left as it
	 * is.
	 */
	public void setLocation(double lat, double lng) {
		tvLat.setText(String.valueOf(lat));
		tvLng.setText(String.valueOf(lng));
	}
}
