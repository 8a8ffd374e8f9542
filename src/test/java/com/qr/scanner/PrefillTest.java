/*
 * Checks that generate screens, opened with the extras a scan result carries, show and encode what
 * they were given. Each test builds a Bundle keyed by ResultHandlerFactory constants and opens a
 * screen with it through Forms.open. It then compares a shown field and the encoded contents with
 * fixed strings.
 */
package com.qr.scanner;

import static com.qr.scanner.Forms.contents;
import static com.qr.scanner.Forms.open;
import static com.qr.scanner.Forms.text;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.qr.scanner.fragments.GenerateFragmentFactory;
import com.zennetec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PrefillTest {

	@Test
	public void anEventOpenedWithDatesEncodesThoseDates() {
		Bundle extras = new Bundle();
		extras.putString(ResultHandlerFactory.KEY_SUMMARY, "Review");
		// The end is 3600000 ms, one hour, after the start, which the expected text shows in UTC
		// as DTSTART 080000Z and DTEND 090000Z.
		extras.putSerializable(ResultHandlerFactory.KEY_START, new Date(1800000000000L));
		extras.putSerializable(ResultHandlerFactory.KEY_END, new Date(1800003600000L));
		extras.putString(ResultHandlerFactory.KEY_LOCATION, "Room 2");
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_CALENDAR, extras);
		assertEquals("Review", text(activity, R.id.title));
		// DESCRIPTION is present but empty even though no description extra was given, so the line
		// is encoded even when blank.
		assertEquals("BEGIN:VEVENT\nSUMMARY:Review\nDTSTART:20270115T080000Z\n"
				+ "DTEND:20270115T090000Z\nLOCATION:Room 2\nDESCRIPTION:\nEND:VEVENT",
				contents(activity));
	}

	@Test
	public void anSmsOpenedWithANumberAndABodyAloneShowsAndEncodesJustThose() {
		Bundle extras = new Bundle();
		extras.putString(ResultHandlerFactory.KEY_PHONENUMBERS, "+15550100");
		extras.putString(ResultHandlerFactory.KEY_BODY, "On my way");
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_SMS, extras);
		assertEquals("On my way", text(activity, R.id.text));
		assertEquals("SMSTO:+15550100:On my way", contents(activity));
	}

	@Test
	public void wifiAndMyContactAreOpenedAsScanned() {
		Bundle wifi = new Bundle();
		wifi.putString(ResultHandlerFactory.KEY_SSID, "Home");
		wifi.putString(ResultHandlerFactory.KEY_PASSWORD, "");
		wifi.putString(ResultHandlerFactory.KEY_NETWORKENCRYPTION, "nopass");
		wifi.putBoolean(ResultHandlerFactory.KEY_ISHIDDEN, true);
		// An empty password still gives an empty P: field, and the hidden flag adds H:true.
		assertEquals("WIFI:S:Home;T:nopass;P:;H:true;;",
				contents(open(GenerateFragmentFactory.FRAGMENT_WIFI, wifi)));
		// The same bundle with WPA2 encodes as T:WPA, so the encryption name is mapped, not
		// copied.
		wifi.putString(ResultHandlerFactory.KEY_NETWORKENCRYPTION, "WPA2");
		assertEquals("WIFI:S:Home;T:WPA;P:;H:true;;",
				contents(open(GenerateFragmentFactory.FRAGMENT_WIFI, wifi)));

		Bundle contact = new Bundle();
		// The mycontact extra makes the instruction view visible, and the MECARD lists only the
		// name and e-mail that were given.
		contact.putString("mycontact", "yes");
		contact.putStringArray(ResultHandlerFactory.KEY_NAMES, new String[] { "Me" });
		contact.putStringArray(ResultHandlerFactory.KEY_EMAIL, new String[] { "me@example.org" });
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_CONTACT_NEW, contact);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mycontact_instrcution)
				.getVisibility());
		assertEquals("MECARD:N:Me;EMAIL:me@example.org;;", contents(activity));
	}
}
