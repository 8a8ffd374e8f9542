/*
 * Web-link form fragment that fills its one field from the arguments' website and hands the text
 * to the encoder under ENCODE_DATA. It reports TEXT_TYPE, so the link is encoded the same way as
 * plain text.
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

public class GenerateWebLinkFragment extends GenerateFragment {
	public static final String TAG = "GenerateWebLinkFragment";
	TextView tvData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.generate_weblink, null, false);
		tvData = (TextView) layout.findViewById(R.id.text);
		Bundle args = getArguments();
		if (args != null) {
			tvData.setText(args.getString(ResultHandlerFactory.KEY_WEBSITE));
		}
		return layout;
	}

	@Override
	public Map<String, String> getText() {
		// The link is stored exactly as typed; nothing here adds a scheme or checks its form.
		map.put("ENCODE_DATA", tvData.getText().toString());
		return map;
	}

	@Override
	public String getFragTag() {
		return TAG;
	}

	@Override
	public String getType() {
		return "TEXT_TYPE";
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_weblink);
	}

}
