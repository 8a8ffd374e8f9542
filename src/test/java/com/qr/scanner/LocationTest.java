package com.qr.scanner;

import static com.qr.scanner.Forms.contents;
import static com.qr.scanner.Forms.open;
import static com.qr.scanner.Forms.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qr.scanner.fragments.GenerateFragmentFactory;
import com.qr.scanner.fragments.GenerateLocationFragment;
import com.qr.scanner.fragments.map.MainMapsActivity;
import com.qr.scanner.location.LocationUtils;
import com.zennetec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	private final ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment
			.getApplication().getSystemService(Context.LOCATION_SERVICE));

	private static Location fix(String provider, double lat, double lng, long time) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(time);
		return location;
	}

	@Test
	public void aTapOnTheMapFillsTheFormWithThatPoint() {
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_LOCATION, null);
		activity.findViewById(R.id.map).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity)
				.getNextStartedActivityForResult();
		assertEquals(GenerateLocationFragment.REQUEST_MAP, started.requestCode);

		Activity maps = Robolectric.buildActivity(MainMapsActivity.class, started.intent).setup()
				.get();
		View map = ((ViewGroup) maps.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				map.getWidth() / 4f, map.getHeight() / 4f, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
				map.getWidth() / 4f, map.getHeight() / 4f, 0));
		assertEquals(true, maps.isFinishing());

		shadowOf(activity).receiveResult(started.intent, shadowOf(maps).getResultCode(),
				shadowOf(maps).getResultIntent());
		assertEquals("45.0", text(activity, R.id.lat));
		assertEquals("-90.0", text(activity, R.id.lng));
		assertEquals("geo:45.0,-90.0", contents(activity));
	}

	@Test
	public void theGpsButtonFillsTheFormFromTheLatestFix() {
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER,
				fix(LocationManager.GPS_PROVIDER, 51.5, -0.12, 1000));
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_LOCATION, null);
		activity.findViewById(R.id.gps).performClick();
		assertEquals("51.5", text(activity, R.id.lat));
		assertEquals("-0.12", text(activity, R.id.lng));

		locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 40.7, -74.0, 2000));
		Forms.idle();
		activity.findViewById(R.id.gps).performClick();
		assertEquals("40.7", text(activity, R.id.lat));
		assertEquals("-74.0", text(activity, R.id.lng));
	}

	@Test
	public void getLocationPrefersTheNewestFixAndOpensSettingsWithoutProviders() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Location gps = fix(LocationManager.GPS_PROVIDER, 1, 1, 2000);
		Location network = fix(LocationManager.NETWORK_PROVIDER, 2, 2, 2000);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		assertEquals(1, LocationUtils.getLocation(activity, false).getLatitude(), 0);
		// A tie between GPS and network goes to network; a newer GPS fix wins.
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
		assertEquals(2, LocationUtils.getLocation(activity, false).getLatitude(), 0);
		gps.setTime(3000);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		assertEquals(1, LocationUtils.getLocation(activity, false).getLatitude(), 0);
		// A passive fix wins only when strictly newer.
		locations.setLastKnownLocation(LocationManager.PASSIVE_PROVIDER,
				fix(LocationManager.PASSIVE_PROVIDER, 3, 3, 3000));
		assertEquals(1, LocationUtils.getLocation(activity, false).getLatitude(), 0);
		locations.setLastKnownLocation(LocationManager.PASSIVE_PROVIDER,
				fix(LocationManager.PASSIVE_PROVIDER, 3, 3, 4000));
		assertEquals(3, LocationUtils.getLocation(activity, false).getLatitude(), 0);

		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		assertNull(LocationUtils.getLocation(activity, true));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
	}
}
