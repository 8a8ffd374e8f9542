package com.qr.scanner;

import static com.qr.scanner.Forms.contents;
import static com.qr.scanner.Forms.form;
import static com.qr.scanner.Forms.open;
import static com.qr.scanner.Forms.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qr.scanner.fragments.GenerateContactFragment;
import com.qr.scanner.fragments.GenerateFragmentFactory;
import com.zennetec.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	private GenerateActivity activity;
	private ListView list;

	@Before
	public void openPicker() {
		PhoneBook phoneBook = new PhoneBook();
		long ada = phoneBook.add("Ada Lovelace");
		phoneBook.data(ada, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "+44 1")
				.data(ada, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "+44 2")
				.data(ada, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "ada@example.org")
				.data(ada, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.POSTCODE, "W1",
						StructuredPostal.STREET, "12 St James's Square",
						StructuredPostal.CITY, "London")
				.data(ada, Website.CONTENT_ITEM_TYPE, Website.URL, "http://ada.example.org")
				.data(ada, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, "Engines; Ltd")
				.data(ada, Note.CONTENT_ITEM_TYPE, Note.NOTE, "Poetical science");
		phoneBook.data(phoneBook.add("Bob Byte"), Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "555");
		phoneBook.data(phoneBook.add("Carol NoPhone"), Email.CONTENT_ITEM_TYPE,
				Email.ADDRESS, "carol@example.org");
		activity = open(GenerateFragmentFactory.FRAGMENT_CONTACT, null);
		list = activity.findViewById(android.R.id.list);
		waitFor(() -> list.getCount() == 2);
	}

	/** Runs the main looper until the loaders' background queries have come back. */
	private static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Forms.idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	private String name(int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	@Test
	public void theListHoldsContactsWithAPhoneAndTheSearchNarrowsIt() {
		assertEquals("Ada Lovelace", name(0));
		assertEquals("Bob Byte", name(1));
		Forms.type(activity, R.id.data, "byt");
		waitFor(() -> list.getCount() == 1);
		assertEquals("Bob Byte", name(0));
		Forms.type(activity, R.id.data, "");
		waitFor(() -> list.getCount() == 2);
	}

	@Test
	public void pickingAContactOpensTheFormFilledAndGivesItsMecard() {
		// A second tap before the first contact's details are in gives the second contact alone.
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		waitFor(() -> form(activity) instanceof GenerateContactFragment);
		assertEquals("Ada Lovelace", text(activity, R.id.name));
		assertEquals("Poetical science", text(activity, R.id.note));
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.phone_container)).getChildCount());
		assertEquals(activity.getString(R.string.title_generate_contact), activity.getTitle());
		assertEquals("MECARD:N:Ada Lovelace;ORG:Engines\\; Ltd;TEL:+44 1;TEL:+44 2;"
				+ "EMAIL:ada@example.org;ADR:W1 12 St James's Square London;"
				+ "URL:http\\://ada.example.org;NOTE:Poetical science;;", contents(activity));
	}

	@Test
	public void aNewContactsRowsAreAddedAndRemovedByTheirButtons() {
		activity.findViewById(R.id.add_new).performClick();
		assertTrue(form(activity) instanceof GenerateContactFragment);
		Forms.type(activity, R.id.name, "Dan");
		ViewGroup phones = activity.findViewById(R.id.phone_container);
		activity.findViewById(R.id.phone_title).performClick();
		activity.findViewById(R.id.phone_title).performClick();
		activity.findViewById(R.id.email_title).performClick();
		((TextView) phones.getChildAt(0).findViewById(R.id.data)).setText("111");
		((TextView) phones.getChildAt(1).findViewById(R.id.data)).setText("222");
		assertEquals("MECARD:N:Dan;TEL:111;TEL:222;;", contents(activity));
		View remove = phones.getChildAt(0).findViewById(R.id.remove);
		remove.performClick();
		assertEquals("MECARD:N:Dan;TEL:222;;", contents(activity));
	}
}
