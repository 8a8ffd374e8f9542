/*
 * Plain-text form fragment that fills its one field from the arguments' body. It hands the field's
 * text to the encoder under ENCODE_DATA with the type TEXT_TYPE.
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

public class GenerateTextFragment extends GenerateFragment {
	public static final String TAG = "GenerateTextFragment";
	TextView tvData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.generate_text, null, false);
		tvData = (TextView) layout.findViewById(R.id.text);
		Bundle args = getArguments();
		// Only the body key is read. Without arguments the field is left as inflated.
		if (args != null)
			tvData.setText(args.getString(ResultHandlerFactory.KEY_BODY));
		return layout;
	}

	@Override
	public Map<String, String> getText() {
		// The text is stored exactly as typed, even when it is empty.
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
		return getResources().getString(R.string.title_generate_text);
	}
}
