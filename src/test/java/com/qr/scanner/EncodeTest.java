package com.qr.scanner;

import static com.qr.scanner.Forms.contents;
import static com.qr.scanner.Forms.generate;
import static com.qr.scanner.Forms.open;
import static com.qr.scanner.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qr.scanner.encode.QREncodeActivity;
import com.qr.scanner.fragments.GenerateFragmentFactory;
import com.zennetec.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class EncodeTest {
	private final TimeZone defaultZone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(defaultZone);
	}

	@Test
	public void textIsEncodedAsTypedAndDecodesBack() throws Exception {
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_TEXT, null);
		type(activity, R.id.text, "Grüße; 100% sure");
		QREncodeActivity encoded = generate(activity);
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) encoded.findViewById(R.id.image_view))
				.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		assertEquals("Grüße; 100% sure", new QRCodeReader().decode(new BinaryBitmap(
				new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(),
						pixels)))).getText());
	}

	@Test
	public void webLinkIsEncodedAsTyped() {
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_WEBLINK, null);
		type(activity, R.id.text, "https://example.com/a?b=1");
		assertEquals("https://example.com/a?b=1", contents(activity));
	}

	@Test
	public void emailIsMailtoAloneAndMatmsgWithSubjectOrBody() {
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_EMAIL, null);
		type(activity, R.id.email, "ann@example.com");
		assertEquals("mailto:ann@example.com", contents(activity));
		type(activity, R.id.title, "Hi");
		type(activity, R.id.text, "See you");
		assertEquals("MATMSG:TO:ann@example.com;SUB:Hi;BODY:See you;;", contents(activity));
	}

	@Test
	public void smsHasTheMessageOnlyWhenGiven() {
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_SMS, null);
		type(activity, R.id.phone, "+15551234");
		assertEquals("SMSTO:+15551234", contents(activity));
		type(activity, R.id.text, "Call me");
		assertEquals("SMSTO:+15551234:Call me", contents(activity));
	}

	@Test
	public void phoneIsTel() {
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_PHONE, null);
		type(activity, R.id.phone, "+15551234");
		assertEquals("tel:+15551234", contents(activity));
	}

	@Test
	public void wifiEscapesItsValuesAndMarksHiddenNetworks() {
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_WIFI, null);
		type(activity, R.id.ssid, "Cafe;\"Net\"");
		type(activity, R.id.pass, "a:b,c\\d");
		((Spinner) activity.findViewById(R.id.network_type)).setSelection(1);
		assertEquals("WIFI:S:Cafe\\;\\\"Net\\\";T:WEP;P:a\\:b\\,c\\\\d;;", contents(activity));
		activity.findViewById(R.id.is_hidden).performClick();
		assertEquals("WIFI:S:Cafe\\;\\\"Net\\\";T:WEP;P:a\\:b\\,c\\\\d;H:true;;",
				contents(activity));
	}

	@Test
	public void typedLocationIsGeoWithItsQuery() {
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_LOCATION, null);
		type(activity, R.id.lat, "48.8584");
		type(activity, R.id.lng, "2.2945");
		assertEquals("geo:48.8584,2.2945", contents(activity));
		type(activity, R.id.query, "Eiffel Tower");
		assertEquals("geo:48.8584,2.2945?q=Eiffel Tower", contents(activity));
	}

	@Test
	public void eventCarriesThePickedDatesInUtcOrAsDaysWhenAllDay() {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		GenerateActivity activity = open(GenerateFragmentFactory.FRAGMENT_CALENDAR, null);
		type(activity, R.id.title, "Launch");
		type(activity, R.id.location, "Paris");
		type(activity, R.id.description, "Bring cake");
		pickDate(activity, R.id.event_start_date, 2027, 2, 1);
		pickTime(activity, R.id.event_start_time, 9, 30);
		pickDate(activity, R.id.event_end_date, 2027, 2, 2);
		pickTime(activity, R.id.event_end_time, 0, 15);
		assertEquals("2027-03-01", Forms.text(activity, R.id.event_start_date));
		assertEquals("09:30", Forms.text(activity, R.id.event_start_time));
		// The pickers set hours and minutes; the seconds stay those of the form's opening.
		assertEquals("BEGIN:VEVENT\nSUMMARY:Launch\nDTSTART:20270301T0830ssZ\n"
				+ "DTEND:20270301T2315ssZ\nLOCATION:Paris\nDESCRIPTION:Bring cake\nEND:VEVENT",
				contents(activity).replaceAll("(T\\d{4})\\d\\dZ", "$1ssZ"));
		activity.findViewById(R.id.event_all_day).performClick();
		assertEquals("BEGIN:VEVENT\nSUMMARY:Launch\nDTSTART:20270301\nDTEND:20270302\n"
				+ "LOCATION:Paris\nDESCRIPTION:Bring cake\nEND:VEVENT", contents(activity));
	}

	private static void pickDate(GenerateActivity activity, int label, int y, int m, int d) {
		activity.findViewById(label).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(y, m, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Forms.idle();
	}

	private static void pickTime(GenerateActivity activity, int label, int hour, int minute) {
		activity.findViewById(label).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Forms.idle();
	}

	@Test
	public void mistakesGiveAMessageAndNoCode() {
		assertNoCode(open(GenerateFragmentFactory.FRAGMENT_TEXT, null), R.string.msg_empty);
		GenerateActivity location = open(GenerateFragmentFactory.FRAGMENT_LOCATION, null);
		type(location, R.id.lat, "north");
		type(location, R.id.lng, "2.29");
		assertNoCode(location, R.string.msg_bad_location);
		assertNoCode(open(GenerateFragmentFactory.FRAGMENT_CONTACT, null), R.string.msg_no_type);
	}

	private static void assertNoCode(GenerateActivity activity, int message) {
		QREncodeActivity encoded = generate(activity);
		assertTrue(encoded.isFinishing());
		assertNull(encoded.findViewById(R.id.image_view));
		assertEquals(encoded.getString(message), ShadowToast.getTextOfLatestToast());
	}
}
