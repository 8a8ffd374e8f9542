package com.qr.scanner.encode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennetec.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Turns what a form sends (ENCODE_TYPE, with ENCODE_DATA as a String or a Bundle and/or other
 * extras) into the contents of a QR code, and shows the code with its contents under it. Without
 * contents it shows a message and finishes.
 */
public class QREncodeActivity extends Activity {
	private static final String DATA = "ENCODE_DATA";
	private static final String MECARD_SPECIAL = "\\;,:";
	private static final String WIFI_SPECIAL = "\\;,:\"";

	/** The message shown when contents() gives none. */
	private int error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String contents = contents(getIntent());
		if (contents == null) {
			fail(getString(error));
			return;
		}
		setContentView(R.layout.encode);
		try {
			((ImageView) findViewById(R.id.image_view))
					.setImageBitmap(encode(contents));
		} catch (WriterException e) {
			fail(e.getMessage());
			return;
		}
		((TextView) findViewById(R.id.contents_text_view)).setText(contents);
	}

	private void fail(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * The contents for the intent's type, or null (with error set) when the value that the type
	 * needs is empty, the location is not a number, or the type is missing or unknown.
	 */
	private String contents(Intent intent) {
		String type = intent.getStringExtra("ENCODE_TYPE");
		error = R.string.msg_empty;
		switch (type == null ? "" : type) {
		case "TEXT_TYPE":
			return prefixed("", intent.getStringExtra(DATA));
		case "EMAIL_TYPE":
			return prefixed("mailto:", intent.getStringExtra(DATA));
		case "PHONE_TYPE":
			return prefixed("tel:", intent.getStringExtra(DATA));
		case "MATMSG_TYPE":
			String to = prefixed("MATMSG:TO:", intent.getStringExtra(DATA));
			return to == null ? null : to + ";SUB:"
					+ intent.getStringExtra(ResultHandlerFactory.KEY_SUBJECT) + ";BODY:"
					+ intent.getStringExtra(ResultHandlerFactory.KEY_BODY) + ";;";
		case "SMS_TYPE":
			String sms = prefixed("SMSTO:",
					intent.getStringExtra(ResultHandlerFactory.KEY_PHONE));
			String message = intent.getStringExtra(ResultHandlerFactory.KEY_MESSAGE);
			return sms == null || message == null ? sms : sms + ":" + message;
		case "WIFI_TYPE":
			String wifi = prefixed("WIFI:S:", escape(
					intent.getStringExtra(ResultHandlerFactory.KEY_SSID), WIFI_SPECIAL));
			return wifi == null ? null : wifi + ";T:"
					+ intent.getStringExtra(ResultHandlerFactory.KEY_NETWORKENCRYPTION)
					+ ";P:" + escape(intent.getStringExtra(ResultHandlerFactory.KEY_PASSWORD),
							WIFI_SPECIAL) + ";"
					+ (intent.getBooleanExtra(ResultHandlerFactory.KEY_ISHIDDEN, false)
							? "H:true;" : "") + ";";
		case "CONTACT_TYPE":
			return mecard(intent.getBundleExtra(DATA));
		case "LOCATION_TYPE":
			Bundle location = intent.getBundleExtra(DATA);
			if (!location.containsKey(ResultHandlerFactory.KEY_LAT)
					|| !location.containsKey(ResultHandlerFactory.KEY_LNG)) {
				error = R.string.msg_bad_location;
				return null;
			}
			String query = location.getString(ResultHandlerFactory.KEY_QUERY);
			return "geo:" + location.getDouble(ResultHandlerFactory.KEY_LAT) + ","
					+ location.getDouble(ResultHandlerFactory.KEY_LNG)
					+ (query == null || query.isEmpty() ? "" : "?q=" + query);
		case "CALENDAR_EVENT":
			Bundle event = intent.getBundleExtra(DATA);
			boolean allDay = event.getBoolean(ResultHandlerFactory.KEY_ISSTARTALLDAY);
			return "BEGIN:VEVENT\nSUMMARY:" + event.getString(ResultHandlerFactory.KEY_TITLE)
					+ "\nDTSTART:" + date(event, ResultHandlerFactory.KEY_START, allDay)
					+ "\nDTEND:" + date(event, ResultHandlerFactory.KEY_END, allDay)
					+ "\nLOCATION:" + event.getString(ResultHandlerFactory.KEY_LOCATION)
					+ "\nDESCRIPTION:" + event.getString(ResultHandlerFactory.KEY_DESCRIPTION)
					+ "\nEND:VEVENT";
		default:
			error = R.string.msg_no_type;
			return null;
		}
	}

	private static String prefixed(String prefix, String value) {
		return value == null || value.isEmpty() ? null : prefix + value;
	}

	/** Puts a backslash before each of the special characters in value. */
	private static String escape(String value, String special) {
		StringBuilder escaped = new StringBuilder();
		for (char c : value.toCharArray()) {
			if (special.indexOf(c) >= 0) {
				escaped.append('\\');
			}
			escaped.append(c);
		}
		return escaped.toString();
	}

	/**
	 * MECARD with the name, then one field per non-empty trimmed value; null without a name.
	 */
	private static String mecard(Bundle contact) {
		String name = prefixed("MECARD:N:", escape(
				contact.getString(ResultHandlerFactory.KEY_NAMES).trim(), MECARD_SPECIAL));
		if (name == null) {
			return null;
		}
		StringBuilder mecard = new StringBuilder(name).append(';');
		appendFields(mecard, "ORG:", contact.getStringArrayList(ResultHandlerFactory.KEY_ORG));
		appendFields(mecard, "TEL:",
				contact.getStringArrayList(ResultHandlerFactory.KEY_PHONENUMBERS));
		appendFields(mecard, "EMAIL:", contact.getStringArrayList(ResultHandlerFactory.KEY_EMAIL));
		appendFields(mecard, "ADR:",
				contact.getStringArrayList(ResultHandlerFactory.KEY_ADDRESSES));
		appendFields(mecard, "URL:", contact.getStringArrayList(ResultHandlerFactory.KEY_WEBSITE));
		appendFields(mecard, "NOTE:", contact.getStringArrayList(ResultHandlerFactory.KEY_NOTE));
		return mecard.append(';').toString();
	}

	private static void appendFields(StringBuilder mecard, String field, List<String> values) {
		for (String value : values) {
			if (!value.trim().isEmpty()) {
				mecard.append(field).append(escape(value.trim(), MECARD_SPECIAL)).append(';');
			}
		}
	}

	/** UTC date and time, or the calendar's own date alone for an all-day event. */
	private static String date(Bundle event, String key, boolean allDay) {
		Calendar calendar = (Calendar) event.getSerializable(key);
		SimpleDateFormat format = new SimpleDateFormat(
				allDay ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss'Z'", Locale.US);
		format.setTimeZone(allDay ? calendar.getTimeZone() : TimeZone.getTimeZone("UTC"));
		return format.format(calendar.getTime());
	}

	/** A QR code of the contents (UTF-8), 7/8 of the screen's shorter side. */
	private Bitmap encode(String contents) throws WriterException {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 7 / 8;
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(
				EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE,
				size, size, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
