package com.google.zxing.client.android.result;

/**
 * Keys under which a code's parts travel between the forms, GenerateActivity and the encoder.
 */
public final class ResultHandlerFactory {
	public static final String KEY_ADDRESSES = "addresses";
	public static final String KEY_BODY = "body";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_END = "end";
	public static final String KEY_ISHIDDEN = "ishidden";
	public static final String KEY_ISSTARTALLDAY = "isstartallday";
	public static final String KEY_LAT = "lat";
	public static final String KEY_LNG = "lng";
	public static final String KEY_LOCATION = "location";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_NAMES = "names";
	public static final String KEY_NETWORKENCRYPTION = "networkencryption";
	public static final String KEY_NOTE = "note";
	public static final String KEY_ORG = "org";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_PHONENUMBERS = "phonenumbers";
	public static final String KEY_QUERY = "query";
	public static final String KEY_SSID = "ssid";
	public static final String KEY_START = "start";
	public static final String KEY_SUBJECT = "subject";
	public static final String KEY_SUMMARY = "summary";
	public static final String KEY_TITLE = "title";
	public static final String KEY_WEBSITE = "website";
}
