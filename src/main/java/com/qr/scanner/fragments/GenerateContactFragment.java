/*
 * Builds an editable contact form and turns it into an encode request for QREncodeActivity.
 * Organization, phone, email, address and website each pair a clickable title row with a container
 * of removable input rows; tapping a title appends an empty row, and argument arrays prefill rows
 * when the view is created. Views carry state in tags: a container's generate_contact_input_type
 * tag sets the keyboard for rows added to it, and each row's generate_contact_content tag holds
 * the ContentHolder that populateList later reads. generateCode collects every row's text per
 * section into lists and sends them in a Bundle.
 */
package com.qr.scanner.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.qr.scanner.encode.QREncodeActivity;
import com.zennetec.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GenerateContactFragment extends GenerateFragment implements
		View.OnClickListener {
	/**
	 * The fully qualified class name, returned by getFragTag.
	 */
	public static final String TAG = GenerateContactFragment.class.getName();
	EditText etName;
	EditText etNote;
	/**
	 * The arguments Bundle, kept after onCreateView so generateCode can pass the "mycontact" value
	 * on.
	 */
	Bundle data = null;
	/**
	 * True only when the arguments hold a non-empty "mycontact" string; its only effect is showing
	 * the instruction view.
	 */
	boolean myContact = false;

	/**
	 * Each title layout adds a row to the container of the same section when clicked, dispatched
	 * in onClick by the title's view id.
	 */
	LinearLayout titleOrganization;
	LinearLayout contOrganization;
	LinearLayout titlePhone;
	LinearLayout contPhone;
	LinearLayout titleEmail;
	LinearLayout contEmail;
	LinearLayout titleAddress;
	LinearLayout contAddress;
	LinearLayout titleWebsite;
	LinearLayout contWebsite;

	public View onCreateView(android.view.LayoutInflater inflater,
			android.view.ViewGroup container,
			android.os.Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View contentView = inflater.inflate(R.layout.generate_contact, null,
				false);

		etNote = (EditText) contentView.findViewById(R.id.note);

		// name in the contact form
		etName = (EditText) contentView.findViewById(R.id.name);

		/*
		 * Holds all the data inputs for each of the following
		 */
		contOrganization = (LinearLayout) contentView
				.findViewById(R.id.organization_container);
		contPhone = (LinearLayout) contentView.findViewById(R.id.phone_container);
		// The input type is stored on the container, and setData reads it for each row added
		// later. Organization and address get no such tag, so their rows keep the input type from
		// the row layout.
		contPhone.setTag(R.id.generate_contact_input_type, InputType.TYPE_CLASS_PHONE);

		contEmail = (LinearLayout) contentView.findViewById(R.id.email_container);
		contEmail.setTag(R.id.generate_contact_input_type, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);

		contAddress = (LinearLayout) contentView
				.findViewById(R.id.address_container);
		contWebsite = (LinearLayout) contentView
				.findViewById(R.id.website_container);
		contWebsite.setTag(R.id.generate_contact_input_type, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		/*
		 * contains title views for the following
		 */
		titleOrganization = (LinearLayout) contentView
				.findViewById(R.id.organization_title);
		// setContent attaches the title text, a TitleHolder and the click listener to the title
		// row.
		setContent(titleOrganization, R.string.title_org);

		titlePhone = (LinearLayout) contentView.findViewById(R.id.phone_title);
		setContent(titlePhone, R.string.title_phone);

		titleEmail = (LinearLayout) contentView.findViewById(R.id.email_title);
		setContent(titleEmail, R.string.title_email);

		titleAddress = (LinearLayout) contentView
				.findViewById(R.id.address_title);
		setContent(titleAddress, R.string.title_address);

		titleWebsite = (LinearLayout) contentView
				.findViewById(R.id.website_title);
		setContent(titleWebsite, R.string.title_website);
		data = getArguments();

		if (data != null && data.getString("mycontact") != null
				&& !"".equals(data.getString("mycontact"))) {
			myContact = true;
		}
		if (myContact) {
			contentView.findViewById(R.id.mycontact_instrcution)
					.setVisibility(View.VISIBLE);
		}
		if (data != null) {
			// Any missing key yields null and that section is skipped; only the organization and
			// note are single strings.
			String names[] = data.getStringArray(ResultHandlerFactory.KEY_NAMES);
			String phones[] = data
					.getStringArray(ResultHandlerFactory.KEY_PHONENUMBERS);
			String emails[] = data.getStringArray(ResultHandlerFactory.KEY_EMAIL);
			String address[] = data
					.getStringArray(ResultHandlerFactory.KEY_ADDRESSES);
			String urls[] = data.getStringArray(ResultHandlerFactory.KEY_WEBSITE);
			String org = data.getString(ResultHandlerFactory.KEY_ORG);
			String note = data.getString(ResultHandlerFactory.KEY_NOTE);

			if (names != null) {
				// Only the first name in the array is used.
				etName.setText(names[0]);
			}
			if (note != null) {
				etNote.setText(note);
			}
			// An empty organization adds no row; addChild(ViewGroup, String) also skips empty
			// strings for the other sections.
			if (org != null && !"".equals(org)) {
				addChild(contOrganization, org);
			}

			if (phones != null) {
				for (String string : phones) {
					addChild(contPhone, string);
				}
			}
			if (emails != null) {
				for (String string : emails) {
					addChild(contEmail, string);
				}
			}

			// add other data depending on what you get.

			if (address != null) {
				for (String string : address) {
					addChild(contAddress, string);
				}
			}
			if (urls != null) {
				for (String string : urls) {
					addChild(contWebsite, string);
				}
			}
		}

		// Keeps the soft keyboard hidden when the form first appears.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		return contentView;
	}

	/**
	 * Wraps the title's text and add icon in a TitleHolder under the generate_contact_content tag.
	 * It then sets the header text and makes the whole title row the click target, so clicks on
	 * the add icon only count through the row.
	 */
	public void setContent(View title, int header) {
		TitleHolder holder = new TitleHolder(
				(TextView) title.findViewById(R.id.title),
				(ImageView) title.findViewById(R.id.add));
		title.setTag(R.id.generate_contact_content, holder);
		holder.text.setText(header);
		title.setOnClickListener(this);
	};

	/**
	 * Binds a freshly inflated row to its container by adding a remove listener, copying the
	 * container's input type and storing a ContentHolder. It must run before the row's holder tag
	 * is read, as addChild(ViewGroup, String) does right after.
	 */
	public void setData(final ViewGroup parent, final View data) {
		ContentHolder holder = new ContentHolder(
				(EditText) data.findViewById(R.id.data),
				(ImageView) data.findViewById(R.id.remove));
		holder.removeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Once removed, the row is no longer a child, so populateList leaves its text out.
				parent.removeView(data);
			}
		});
		Integer inputType = (Integer) parent.getTag(R.id.generate_contact_input_type);
		if (inputType != null) {
			holder.text.setInputType(inputType);
		}
		data.setTag(R.id.generate_contact_content, holder);
	};

	/**
	 * Holds the views of one section title row, stored on that row as its tag.
	 */
	class TitleHolder {
		TextView text;
		ImageView addButton;

		public TitleHolder(TextView text, ImageView addButton) {
			this.text = text;
			this.addButton = addButton;
		}
	}

	/**
	 * Holds the views of one data row. populateList casts every container child's tag to this
	 * type, so every child must be added through setData.
	 */
	class ContentHolder {
		EditText text;
		ImageView removeButton;

		public ContentHolder(EditText text, ImageView removeButton) {
			this.text = text;
			this.removeButton = removeButton;
		}
	}

	/**
	 * Ignores the map argument and reads the form instead. The name goes in as a single string,
	 * and each section goes in as a list in on-screen order, empty rows included. For example,
	 * phone rows "123" and "" give the list ["123", ""]. The note is wrapped in a one-element
	 * list.
	 */
	@Override
	public void generateCode(Map<String, String> map) {
		Intent intent = new Intent(getActivity(), QREncodeActivity.class);
		intent.setAction("com.google.zxing.client.android.ENCODE");
		String name = etName.getText().toString();
		ArrayList<String> org = new ArrayList<String>();
		ArrayList<String> phone = new ArrayList<String>();
		ArrayList<String> email = new ArrayList<String>();
		ArrayList<String> adr = new ArrayList<String>();
		ArrayList<String> url = new ArrayList<String>();
		ArrayList<String> note = new ArrayList<String>();

		populateList(org, contOrganization);
		populateList(phone, contPhone);
		populateList(email, contEmail);
		populateList(adr, contAddress);
		populateList(url, contWebsite);

		note.add(etNote.getText().toString());

		Bundle data = new Bundle();
		data.putString(ResultHandlerFactory.KEY_NAMES, name);
		data.putStringArrayList(ResultHandlerFactory.KEY_PHONENUMBERS, phone);
		data.putStringArrayList(ResultHandlerFactory.KEY_ORG, org);
		data.putStringArrayList(ResultHandlerFactory.KEY_EMAIL, email);
		data.putStringArrayList(ResultHandlerFactory.KEY_ADDRESSES, adr);
		data.putStringArrayList(ResultHandlerFactory.KEY_WEBSITE, url);
		data.putStringArrayList(ResultHandlerFactory.KEY_NOTE, note);

		// A missing "mycontact" key gives null, which passes this check, so the extra is then put
		// with a null value.
		if (this.data != null
				&& !("".equals(this.data.getString("mycontact")))) {
			intent.putExtra("mycontact", this.data.getString("mycontact"));
		}
		intent.putExtra("ENCODE_DATA", data);
		intent.putExtra("ENCODE_TYPE", getType());
		this.startActivity(intent);
	}

	/**
	 * Appends each child's text to sendData in child order. The list is not cleared first, so
	 * callers pass a new one.
	 */
	public void populateList(List<String> sendData, ViewGroup parentView) {
		ContentHolder holder = null;
		for (int idx = 0; idx < parentView.getChildCount(); idx++) {
			holder = (ContentHolder) parentView.getChildAt(idx).getTag(
					R.id.generate_contact_content);
			sendData.add(holder.text.getText().toString());
		}
	}

	@Override
	public Map<String, String> getText() {
		return map;
	}

	@Override
	public String getFragTag() {

		return TAG;
	}

	@Override
	public String getType() {
		// Sent as ENCODE_TYPE with the contact Bundle.
		return "CONTACT_TYPE";
	}

	/**
	 * Adds an empty row, used when a title is clicked.
	 */
	public void addChild(ViewGroup parentView) {

		View data = getLayoutInflater(getArguments()).inflate(
				R.layout.qr_contact_data, null, false);
		setData(parentView, data);
		parentView.addView(data);
	};

	public void addChild(ViewGroup parentView, String value) {

		// Empty values add no row, so prefilled sections never start with blank entries.
		if (!"".equals(value)) {
			View data = getLayoutInflater(getArguments()).inflate(
					R.layout.qr_contact_data, null, false);
			setData(parentView, data);
			ContentHolder holder = (ContentHolder) data
					.getTag(R.id.generate_contact_content);
			holder.text.setText(value);
			parentView.addView(data);
		}
	};

	@Override
	public void onClick(View v) {
		// Only title rows registered through setContent route clicks here.
		switch (v.getId()) {
		case R.id.organization_title:
			addChild(contOrganization);
			break;
		case R.id.phone_title:
			addChild(contPhone);
			break;
		case R.id.email_title:
			addChild(contEmail);
			break;
		case R.id.address_title:
			addChild(contAddress);
			break;
		case R.id.website_title:
			addChild(contWebsite);
			break;
		}
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_contact);
	}
}
