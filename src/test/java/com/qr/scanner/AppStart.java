package com.qr.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, the Android host here: registers the contacts stand-in from
 * stubs/ with a few contacts, gives the LocationManager a last-known fix, launches the launcher
 * activity of the manifest and prints what its screen shows. Not a test: the README's start
 * command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PhoneBook phoneBook = new PhoneBook();
		phoneBook.data(phoneBook.add("Ada Lovelace"), Phone.CONTENT_ITEM_TYPE,
				Phone.NUMBER, "+44 20 7946 0001");
		phoneBook.data(phoneBook.add("Alan Turing"), Phone.CONTENT_ITEM_TYPE,
				Phone.NUMBER, "+44 20 7946 0002");
		phoneBook.add("Grace Hopper");

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(51.5074);
		fix.setLongitude(-0.1278);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
				launch).setup().get();
		System.out.println("== " + launcher.getTitle() + " ==");
		ListView list = launcher.findViewById(android.R.id.list);
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println(i + ": " + list.getItemAtPosition(i));
		}
	}
}
