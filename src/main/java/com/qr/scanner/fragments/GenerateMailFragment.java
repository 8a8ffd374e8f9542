/*
 * Email form fragment that fills an address, a subject and a body from the arguments and turns
 * them into encoder input. getText chooses the code type from which fields are filled, and getType
 * reports that choice. As a result, getType returns null until getText has run at least once.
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

public class GenerateMailFragment extends GenerateFragment {
	public static final String TAG = "GenerateMailFragment";
	TextView tvEmail, tvTitle, tvText;
	String type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.generate_email, null, false);
		tvEmail = (TextView) layout.findViewById(R.id.email);
		tvTitle = (TextView) layout.findViewById(R.id.title);
		tvText = (TextView) layout.findViewById(R.id.text);
		Bundle args = getArguments();
		if (args != null) {
			tvEmail.setText(args.getString(ResultHandlerFactory.KEY_EMAIL));
			tvTitle.setText(args.getString(ResultHandlerFactory.KEY_SUBJECT));
			tvText.setText(args.getString(ResultHandlerFactory.KEY_BODY));
		}
		return layout;
	}

	@Override
	public Map<String, String> getText() {
		// If subject and body are both empty, only the address is stored and the type is
		// EMAIL_TYPE. If either one has text, for example only a subject, all three are stored and
		// the type is MATMSG_TYPE.
		if (tvTitle.getText().toString().equals("")
				&& tvText.getText().toString().equals("")) {
			type = "EMAIL_TYPE";
			map.put("ENCODE_DATA", tvEmail.getText().toString());
		} else {
			type = "MATMSG_TYPE";
			map.put("ENCODE_DATA", tvEmail.getText().toString());
			map.put(ResultHandlerFactory.KEY_SUBJECT, tvTitle.getText()
					.toString());
			map.put(ResultHandlerFactory.KEY_BODY, tvText.getText().toString());
		}
		return map;
	}

	@Override
	public String getFragTag() {
		return TAG;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_email);
	}

}
