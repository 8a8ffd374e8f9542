/*
 * Phone-number form fragment that fills its one field from the arguments' phone number. It hands
 * the field's text to the encoder under ENCODE_DATA with the type PHONE_TYPE.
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

public class GeneratePhoneFragment extends GenerateFragment {
	public static final String TAG = "GeneratePhoneFragment";
	TextView tvPhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.generate_phone, null, false);
		tvPhone = (TextView) layout.findViewById(R.id.phone);
		Bundle args = getArguments();
		// Without arguments the field is left as inflated.
		if (args != null)
			tvPhone.setText(args
					.getString(ResultHandlerFactory.KEY_PHONENUMBERS));
		return layout;
	}

	@Override
	public String getFragTag() {
		return TAG;
	}

	@Override
	public String getType() {
		return "PHONE_TYPE";
	}

	@Override
	public Map<String, String> getText() {
		// The text is stored exactly as typed, even when it is empty. Nothing here checks that it
		// is a valid number.
		map.put("ENCODE_DATA", tvPhone.getText().toString());
		return map;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_phone);
	}
}
