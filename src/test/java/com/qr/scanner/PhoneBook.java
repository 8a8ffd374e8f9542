package com.qr.scanner;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import com.qr.scanner.stubs.ContactsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Registers the contacts stand-in and fills it through its ContentProvider interface. */
final class PhoneBook {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication()
			.getContentResolver();

	PhoneBook() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	/** Adds a contact and returns its id. */
	long add(String name) {
		ContentValues contact = new ContentValues();
		contact.put(Contacts.LOOKUP_KEY, name);
		contact.put(Contacts.DISPLAY_NAME, name);
		// The id is the last path segment of the URI that insert returns, which the provider
		// builds from the new row id.
		return Long.parseLong(resolver.insert(Contacts.CONTENT_URI, contact).getLastPathSegment());
	}

	/** Adds a data row of the contact: a MIME type, then column and value pairs. */
	PhoneBook data(long contact, String mimetype, String... columnsAndValues) {
		ContentValues data = new ContentValues();
		data.put(Data.CONTACT_ID, contact);
		data.put(Data.MIMETYPE, mimetype);
		// Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
		// the last name.
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			data.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		resolver.insert(Data.CONTENT_URI, data);
		return this;
	}
}
