/*
 * Shows phone-book contacts that have a phone number in a searchable list, then gathers the chosen
 * contact's details into a Bundle and opens the new-contact generate screen with it.
 * onActivityCreated starts the list query, and each change to the search text restarts that query
 * with the typed text. Clicking a row stores the contact's id and name in fields and starts a
 * chain of six detail queries: phone, email, address, website, organization and note. Each query's
 * onLoadFinished writes its rows into the shared data Bundle and restarts the next loader, and the
 * note step finally switches screens. The detail loaders read mContactId, so onItemClick must set
 * it before the chain starts.
 */
package com.qr.scanner.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.qr.scanner.GenerateActivity;
import com.zennetec.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * {@link GenerateFragment} for contact selection screen to select contacts
 * from phone book
 */
public class PickContactFragment extends GenerateFragment implements
		LoaderCallbacks<Cursor>, OnItemClickListener {

	/**
	 * Returned by getFragTag to identify this screen.
	 */
	public static final String TAG = PickContactFragment.class.getName();

	ListView mContactsList;

	EditText etSearch;

	LinearLayout newContainer;

	/**
	 * Used to post the screen switch so it runs after onLoadFinished returns, not inside the
	 * loader callback.
	 */
	Handler contactDataHandler = new Handler();

	/**
	 * Paired with TO_IDS: the one display-name column fills the text1 view of each list row.
	 */
	private static final String[] FROM_COLUMNS;
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			FROM_COLUMNS = new String[] { Contacts.DISPLAY_NAME_PRIMARY };
		} else {
			// In Android versions prior to 3.0, the contact's name is contained
			// in "display name"
			FROM_COLUMNS = new String[] { Contacts.DISPLAY_NAME };
		}
	}

	private static final int[] TO_IDS = { android.R.id.text1 };

	private static final String[] DATA_PROJECTION = {
			// The contact's row id
			CommonDataKinds.Contactables._ID,
			// A data item's MIME type
			CommonDataKinds.Contactables.MIMETYPE,
			// The generic data columns, which can contain different data for
			// different mimetypes
			CommonDataKinds.Contactables.DATA1,
			CommonDataKinds.Contactables.DATA2, CommonDataKinds.Contactables.DATA3,
			CommonDataKinds.Contactables.DATA4, CommonDataKinds.Contactables.DATA5,
			CommonDataKinds.Contactables.DATA6, CommonDataKinds.Contactables.DATA7,
			CommonDataKinds.Contactables.DATA8, CommonDataKinds.Contactables.DATA9,
			CommonDataKinds.Contactables.DATA10, CommonDataKinds.Contactables.DATA11,
			CommonDataKinds.Contactables.DATA12, CommonDataKinds.Contactables.DATA13,
			CommonDataKinds.Contactables.DATA14, CommonDataKinds.Contactables.DATA15, };

	/*
	 * Constants for the Cursor Loader. These give each loader an ID that is
	 * sent with each loader data callback.
	 */
	// The loader's unique id. Loader ids are specific to the Activity or
	// Fragment in which they reside.
	public static final int LOADER_LIST = 0;
	/**
	 * The detail loaders run in ascending id order, because each one's onLoadFinished restarts the
	 * next.
	 */
	public static final int LOADER_PHONE = 1;
	public static final int LOADER_EMAIL = 2;
	public static final int LOADER_ADDRESS = 3;
	public static final int LOADER_WEBSITE = 4;
	public static final int LOADER_ORG = 5;
	public static final int LOADER_NOTE = 6;

	// Defines the selection clause for the filter Cursor Loader
	@SuppressLint("InlinedApi")
	private String SELECTION = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Contacts.DISPLAY_NAME_PRIMARY
			: Contacts.DISPLAY_NAME)
			+ " LIKE ? ";
	// Defines the sort order for the query
	@SuppressLint("InlinedApi")
	private String ORDER = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? Contacts.DISPLAY_NAME_PRIMARY
			: Contacts.DISPLAY_NAME;

	private static final String DATA_SELECTION = "lookup = ?";

	/**
	 * Column order must match CONTACT_ID_INDEX (0), LOOKUP_KEY_INDEX (1) and LOOKUP_NAME_INDEX
	 * (2), which onItemClick uses to read the cursor.
	 */
	@SuppressLint("InlinedApi")
	private static final String[] PROJECTION =

	{

	// The contact's row id and its lookup key
	Contacts._ID, Contacts.LOOKUP_KEY,
			// The display name, shown in the list and used as the contact's
			// name
			(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ?

			Contacts.DISPLAY_NAME_PRIMARY
					:

					Contacts.DISPLAY_NAME, };

	// The column index for the _ID column
	private static final int CONTACT_ID_INDEX = 0;
	// The column index for the LOOKUP_KEY column
	private static final int LOOKUP_KEY_INDEX = 1;

	/**
	 * Index of the display name column, which onItemClick reads into mContactName.
	 */
	private static final int LOOKUP_NAME_INDEX = 2;

	/**
	 * This is the Adapter being used to display the list's data.
	 */
	private SimpleCursorAdapter mCursorAdapter;

	/*
	 * A UI Fragment must inflate its View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflate the fragment layout
		View view = inflater.inflate(R.layout.generate_pick_contact, null,
				false);
		// The caller's arguments are kept, and the detail loaders add contact keys to this same
		// Bundle, so it carries both to the next screen.
		data = getArguments();
		if (data == null) {
			data = new Bundle();
		}
		mContactsList = (ListView) view.findViewById(android.R.id.list);
		final TextView mTitle = (TextView) view.findViewById(R.id.title);
		mTitle.setText(R.string.new_contact);
		newContainer = (LinearLayout) view.findViewById(R.id.add_new);
		etSearch = (EditText) view.findViewById(R.id.data);
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Each edit restarts the list loader with a non-null args Bundle, which makes
			// onCreateLoader take the filtered branch.
			@Override
			public void afterTextChanged(Editable s) {
				Bundle bundle = new Bundle();
				bundle.putString("search", s.toString());
				getLoaderManager().restartLoader(LOADER_LIST,
						bundle,
						PickContactFragment.this);
			}
		});

		newContainer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "add new" row passes data on unchanged, so the new-contact screen opens
				// without any phone-book details.
				final GenerateContactFragment contactFragment = (GenerateContactFragment) new GenerateFragmentFactory()
						.getFragment(GenerateFragmentFactory.FRAGMENT_CONTACT_NEW);
				contactFragment.setArguments(data);
				((GenerateActivity) getActivity())
						.switchFragment(contactFragment);
			}
		});

		// Starts with no cursor; onLoadFinished supplies one through swapCursor, and the flags
		// value 0 turns off the adapter's own requery behaviour.
		mCursorAdapter = new SimpleCursorAdapter(getActivity(),
				R.layout.generate_pick_contact_item, null, FROM_COLUMNS,
				TO_IDS, 0);

		// Sets the adapter for the ListView
		mContactsList.setAdapter(mCursorAdapter);

		mContactsList.setOnItemClickListener(this);
		// Keeps the soft keyboard hidden when the screen opens, even though the search field is
		// present.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first query passes null args, so it lists every contact that has a phone number,
		// with no name filter.
		LoaderManager mLoaderManager = getLoaderManager();

		/*
		 * Initializes the loader for the contact list
		 */
		mLoaderManager.initLoader(LOADER_LIST, null, this);

	}

	/**
	 * Set by onItemClick; the detail loaders use mContactId as their selection argument, and
	 * mContactName is stored as the name when the chain ends.
	 */
	long mContactId;
	String mContactKey;
	String mContactName;
	Uri mContactUri;
	/**
	 * The Bundle handed to the next screen, set in onCreateView and filled in by the detail
	 * loaders.
	 */
	Bundle data;

	/**
	 * Reads the clicked row straight from the adapter's cursor, using the column indexes that
	 * follow PROJECTION's order, then starts the detail chain at the phone step.
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Get the Cursor
		Cursor cursor = ((CursorAdapter) adapterView.getAdapter())
				.getCursor();
		// Move to the selected contact
		cursor.moveToPosition(position);
		// Get the _ID value
		mContactId = cursor.getLong(CONTACT_ID_INDEX);
		// Get the selected LOOKUP KEY
		mContactKey = cursor.getString(LOOKUP_KEY_INDEX);
		mContactName = cursor.getString(LOOKUP_NAME_INDEX);
		// Create the contact's content Uri
		mContactUri = Contacts.getLookupUri(mContactId, mContactKey);
		/*
		 * You can use mContactUri as the content URI for retrieving the
		 * details for a contact.
		 */

		LoaderManager mLoaderManager = getLoaderManager();

		/*
		 * Starts loading the selected contact's details, beginning with its
		 * phone numbers
		 */
		mLoaderManager.restartLoader(LOADER_PHONE, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Stays null for any id not handled below.
		CursorLoader cursorLoader = null;
		switch (id) {
		case LOADER_LIST:
			// args is non-null only when the text watcher restarts the loader.
			if (args != null) {

				SELECTION += " AND   ( " + Contacts.HAS_PHONE_NUMBER + ")";

				// The search text is wrapped in % so LIKE matches it anywhere in the name, e.g.
				// "ann" becomes "%ann%" and matches "Joanne"; results are sorted by name,
				// ascending.
				cursorLoader = new CursorLoader(getActivity(),
						Contacts.CONTENT_URI, PROJECTION, SELECTION,
						new String[] { "%" + args.getString("search") + "%" },
						ORDER + " ASC ");
			} else {

				// Unfiltered list: every contact with at least one phone number, sorted by name.
				cursorLoader = new CursorLoader(getActivity(),
						Contacts.CONTENT_URI, PROJECTION, "  ("
								+ Contacts.HAS_PHONE_NUMBER + ") ", null,
						ORDER + " ASC ");
			}
			break;
		// Phone.CONTENT_URI holds only phone rows, so filtering by contact id is enough.
		case LOADER_PHONE:
			cursorLoader = new CursorLoader(getActivity(), Phone.CONTENT_URI,
					new String[] { Phone.NUMBER }, Data.CONTACT_ID + " = ?",
					new String[] { mContactId + "" }, null);
			break;

		case LOADER_EMAIL:
			cursorLoader = new CursorLoader(getActivity(), Email.CONTENT_URI,
					new String[] { Email.ADDRESS }, Data.CONTACT_ID + " = ?",
					new String[] { mContactId + "" }, null);
			break;
		// The generic Data table holds every kind of detail, so the MIME type must also be given.
		// The column order sets how populateSimpleData joins the parts: postcode, street, city,
		// country.
		case LOADER_ADDRESS:
			cursorLoader = new CursorLoader(getActivity(), Data.CONTENT_URI,
					new String[] {
							StructuredPostal.POSTCODE, StructuredPostal.STREET,
							StructuredPostal.CITY,
							StructuredPostal.COUNTRY }, Data.CONTACT_ID
							+ " = ? AND "
							+ StructuredPostal.MIMETYPE + " = ?",
					new String[] {
							mContactId + "",
							StructuredPostal.CONTENT_ITEM_TYPE
					}, null);
			break;
		case LOADER_WEBSITE:
			cursorLoader = new CursorLoader(getActivity(), Data.CONTENT_URI,
					new String[] { Website.URL },
					Data.CONTACT_ID + " = ? AND "
							+ Data.MIMETYPE + " = ?",
					new String[] { mContactId + "", Website.CONTENT_ITEM_TYPE },
					null);
			break;
		case LOADER_ORG:
			cursorLoader = new CursorLoader(getActivity(), Data.CONTENT_URI,
					new String[] { Organization.COMPANY },
					Data.CONTACT_ID + " = ? AND "
							+ Data.MIMETYPE + " = ?",
					new String[] { mContactId + "",
							Organization.CONTENT_ITEM_TYPE }, null);
			break;
		case LOADER_NOTE:
			cursorLoader = new CursorLoader(getActivity(), Data.CONTENT_URI,
					new String[] { Note.NOTE }, Data.CONTACT_ID + " = ? AND "
							+ Data.MIMETYPE + " = ?",
					new String[] { mContactId + "", Note.CONTENT_ITEM_TYPE },
					null);
			break;
		}

		// Starts the query
		return cursorLoader;
	}

	/**
	 * For each row, appends each of the first no_cols columns that is non-null and non-empty, each
	 * with a leading space, and skips rows where none qualify. Example: "12345", null,
	 * "Springfield", "" gives " 12345 Springfield". An empty cursor stores an empty array.
	 */
	public void populateSimpleData(Cursor cursor, String key, int no_cols) {
		ArrayList<String> rows = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				String row = "";
				for (int i = 0; i < no_cols; i++) {
					if (cursor.getString(i) != null
							&& !"".equals(cursor.getString(i))) {
						row = row + " " + cursor.getString(i);
					}
				}
				if (!"".equals(row)) {
					rows.add(row);
				}
			} while (cursor.moveToNext());
		}
		// Replaces any value the caller had passed under the same key.
		data.putStringArray(key, rows.toArray(new String[rows.size()]));
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		switch (loader.getId()) {
		case LOADER_LIST:
			// Feeds the list; swapCursor hands back the old cursor without closing it, leaving
			// that to the loader.
			mCursorAdapter.swapCursor(cursor);
			break;
		case LOADER_PHONE:

			// Only column 0 (the number) is used, and the email step is started only after this
			// one has finished.
			populateSimpleData(cursor, ResultHandlerFactory.KEY_PHONENUMBERS,
					1);
			getLoaderManager().restartLoader(LOADER_EMAIL, null, this);
			break;

		case LOADER_EMAIL:
			populateSimpleData(cursor, ResultHandlerFactory.KEY_EMAIL, 1);
			getLoaderManager().restartLoader(LOADER_ADDRESS, null, this);
			break;
		case LOADER_ADDRESS:
			populateSimpleData(cursor, ResultHandlerFactory.KEY_ADDRESSES, 4);
			getLoaderManager().restartLoader(LOADER_WEBSITE, null, this);
			break;
		case LOADER_WEBSITE:
			populateSimpleData(cursor, ResultHandlerFactory.KEY_WEBSITE, 1);
			getLoaderManager().restartLoader(LOADER_ORG, null, this);
			break;
		case LOADER_ORG:
			// Only the first organization row is used, and only when its company is non-empty;
			// otherwise KEY_ORG keeps whatever value it had before.
			if (cursor.moveToFirst()) {

				if (cursor.getString(0) != null
						&& !"".equals(cursor.getString(0))) {
					data.putString(ResultHandlerFactory.KEY_ORG,
							cursor.getString(0));
				}
			}
			getLoaderManager().restartLoader(LOADER_NOTE, null, this);
			break;
		case LOADER_NOTE:

			// The name is stored as a one-element array under KEY_NAMES, the form the new-contact
			// screen reads.
			data.putStringArray(ResultHandlerFactory.KEY_NAMES,
					new String[] { mContactName });

			// Only the first note row is kept, and only when it is non-empty.
			if (cursor.moveToFirst()) {

				if (cursor.getString(0) != null
						&& !"".equals(cursor.getString(0))) {
					data.putString(ResultHandlerFactory.KEY_NOTE,
							cursor.getString(0));
				}
			}
			// Runs the switch later on the Handler's thread, with data now holding every detail
			// key that was found.
			contactDataHandler.post(new Runnable() {

				@Override
				public void run() {
					final GenerateFragment contactFragment = new GenerateFragmentFactory()
							.getFragment(GenerateFragmentFactory.FRAGMENT_CONTACT_NEW);
					contactFragment.setArguments(data);
					((GenerateActivity) getActivity())
							.switchFragment(contactFragment);
				}
			});

			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Both branches clear the list's cursor, whichever loader is reset.
		switch (loader.getId()) {
		case LOADER_LIST:
			mCursorAdapter.swapCursor(null);
			break;

		default:
			mCursorAdapter.swapCursor(null);
			break;
		}

	}

	@Override
	public Map<String, String> getText() {
		// Returns the map field unchanged; nothing in this class writes to it.
		return map;
	}

	@Override
	public String getFragTag() {
		return TAG;
	}

	@Override
	public String getType() {
		// This screen supplies no type string.
		return null;
	}

	@Override
	public String getTitle() {
		// Title text is read from resources, so getResources needs the fragment attached to an
		// activity.
		return getResources().getString(R.string.title_generate_contact);
	}
}
