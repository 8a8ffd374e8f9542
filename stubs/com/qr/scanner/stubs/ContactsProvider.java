/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which can't be had
 * under Robolectric. It serves, from an in-memory SQLite database, the URIs and columns that the
 * phone-book picker asks for: Contacts.CONTENT_URI (_id, lookup, display_name and the computed
 * has_phone_number), Data.CONTENT_URI (contact_id, mimetype, data1 to data15), and
 * Phone.CONTENT_URI and Email.CONTENT_URI, the data rows of their own kind. Contacts and data rows
 * are added with insert() on Contacts.CONTENT_URI and Data.CONTENT_URI. The app's manifest does
 * not register it: the start class and the tests do.
 */
package com.qr.scanner.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class ContactsProvider extends ContentProvider {
	private static final int CONTACTS = 1;
	private static final int DATA = 2;
	private static final int PHONES = 3;
	private static final int EMAILS = 4;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT,"
						+ " display_name TEXT)");
				StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY,"
						+ " contact_id INTEGER, mimetype TEXT");
				for (int i = 1; i <= 15; i++) {
					data.append(", data").append(i).append(" TEXT");
				}
				db.execSQL(data.append(')').toString());
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		// The MIME type below is the first parameter of the statement, before the selection's own.
		String mimetype;
		switch (MATCHER.match(uri)) {
		case CONTACTS:
			builder.setTables("(SELECT *, EXISTS (SELECT 1 FROM data WHERE contact_id ="
					+ " contacts._id AND mimetype = ?) AS has_phone_number FROM contacts)");
			mimetype = Phone.CONTENT_ITEM_TYPE;
			break;
		case PHONES:
			mimetype = Phone.CONTENT_ITEM_TYPE;
			builder.setTables("data");
			builder.appendWhere("mimetype = ?");
			break;
		case EMAILS:
			mimetype = Email.CONTENT_ITEM_TYPE;
			builder.setTables("data");
			builder.appendWhere("mimetype = ?");
			break;
		case DATA:
			builder.setTables("data");
			return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		default:
			// Only these four paths are served, while the real provider also answers lookup,
			// raw-contact and many other URIs.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		args[0] = mimetype;
		if (count > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, count);
		}
		return builder.query(db, projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Any URI other than contacts writes to the data table. Contacts take inserts directly
		// here, while the real provider rejects inserts on Contacts and expects raw contacts.
		String table = MATCHER.match(uri) == CONTACTS ? "contacts" : "data";
		return ContentUris.withAppendedId(uri, db.insertOrThrow(table, null, values));
	}

	@Override
	public String getType(Uri uri) {
		// This always returns null, where the real provider returns the MIME type of each URI.
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Updates and deletes throw here, while the real provider supports both.
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
