/*
 * SMS form fragment that fills a phone number and a message from the arguments and turns them into
 * encoder input of type SMS_TYPE. The message field is built from the scanned subject and body.
 * getText puts the number into the shared map, and also the message when there is one.
 */
package com.qr.scanner.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.zennetec.R;

import java.util.Map;

public class GenerateSmsFragment extends GenerateFragment {
	public static final String TAG = "GenerateSmsFragment";
	TextView tvData, tvPhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.generate_sms, null, false);
		tvData = (TextView) layout.findViewById(R.id.text);
		tvPhone = (TextView) layout.findViewById(R.id.phone);
		Bundle args = getArguments();
		if (args != null) {
			tvPhone.setText(args
					.getString(ResultHandlerFactory.KEY_PHONENUMBERS));
			// Subject and body are joined with no separator, e.g. "Hi" and "there" become
			// "Hithere"; an absent part counts as empty.
			String subject = args.getString(ResultHandlerFactory.KEY_SUBJECT);
			String body = args.getString(ResultHandlerFactory.KEY_BODY);
			tvData.setText((subject == null ? "" : subject) + (body == null ? "" : body));
		}
		return layout;
	}

	@Override
	public Map<String, String> getText() {
		// The phone number is always stored, even when it is empty.
		map.put(ResultHandlerFactory.KEY_PHONE, tvPhone.getText().toString());
		// An empty message adds no KEY_MESSAGE entry here, so only non-empty text is written under
		// that key.
		if (!tvData.getText().toString().equals(""))
			map.put(ResultHandlerFactory.KEY_MESSAGE, tvData.getText()
					.toString());
		return map;
	}

	@Override
	public String getFragTag() {
		return TAG;
	}

	@Override
	public String getType() {
		return "SMS_TYPE";
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_sms);
	}

}
