package com.qr.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import com.qr.scanner.stubs.ContactsProvider;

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
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		addContact(app.getContentResolver(), "Ada Lovelace", "+44 20 7946 0001");
		addContact(app.getContentResolver(), "Alan Turing", "+44 20 7946 0002");
		addContact(app.getContentResolver(), "Grace Hopper", null);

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

	private static void addContact(ContentResolver resolver, String name, String phone) {
		ContentValues contact = new ContentValues();
		contact.put(ContactsContract.Contacts.LOOKUP_KEY, name);
		contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		long id = Long.parseLong(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact)
				.getLastPathSegment());
		if (phone != null) {
			ContentValues data = new ContentValues();
			data.put(ContactsContract.Data.CONTACT_ID, id);
			data.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			data.put(Phone.NUMBER, phone);
			resolver.insert(ContactsContract.Data.CONTENT_URI, data);
		}
	}
}
