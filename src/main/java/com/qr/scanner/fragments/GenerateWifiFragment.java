package com.qr.scanner.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.qr.scanner.encode.QREncodeActivity;
import com.zennetec.R;

import java.util.Map;

/**
 * Form for a wifi code: SSID, password, encryption type chosen from a spinner, and a
 * hidden-network flag.
 */
public class GenerateWifiFragment extends GenerateFragment {
	public static final String TAG = "GenerateWifiFragment";
	EditText etSSID, etPass;
	Spinner spEncType;
	CheckBox cbHidden;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.generate_wifi, null, false);
		etSSID = (EditText) layout.findViewById(R.id.ssid);
		etPass = (EditText) layout.findViewById(R.id.pass);
		spEncType = (Spinner) layout.findViewById(R.id.network_type);
		cbHidden = (CheckBox) layout.findViewById(R.id.is_hidden);
		Bundle args = getArguments();
		if (args != null) {
			etSSID.setText(args.getString(ResultHandlerFactory.KEY_SSID));
			etPass.setText(args.getString(ResultHandlerFactory.KEY_PASSWORD));
			cbHidden.setChecked(args.getBoolean(
					ResultHandlerFactory.KEY_ISHIDDEN, false));
			String network = args
					.getString(ResultHandlerFactory.KEY_NETWORKENCRYPTION);
			String[] array = getActivity().getResources().getStringArray(
					R.array.networks);
			// This finds the position of the scanned encryption name in R.array.networks by exact,
			// case-sensitive match. For example, a name equal to the third entry gives 2. It is
			// used as a spinner position, so it fits only if the spinner lists R.array.networks in
			// the same order. A name that isn't in the array leaves the spinner at its first
			// entry.
			int selection = 0;
			for (String str : array) {
				if (str.equals(network))
					break;
				selection++;
			}
			// Passing false skips the selection animation.
			if (selection < array.length)
				spEncType.setSelection(selection, false);
		}
		return layout;
	}

	@Override
	public Map<String, String> getText() {
		map.put(ResultHandlerFactory.KEY_SSID, etSSID.getText().toString());
		map.put(ResultHandlerFactory.KEY_PASSWORD, etPass.getText().toString());
		map.put(ResultHandlerFactory.KEY_NETWORKENCRYPTION,
				(String) spEncType.getSelectedItem());
		return map;
	}

	@Override
	public String getFragTag() {
		return TAG;
	}

	@Override
	public String getType() {
		return "WIFI_TYPE";
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.title_generate_wifi);
	}

	@Override
	public void generateCode(Map<String, String> content) {
		Intent intent = new Intent(getActivity(), QREncodeActivity.class);
		intent.setAction("com.google.zxing.client.android.ENCODE");
		// Each map entry becomes a top-level string extra. The hidden flag is not in the map and
		// is read from the checkbox as a boolean extra.
		for (Map.Entry<String, String> entry : content.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		intent.putExtra(ResultHandlerFactory.KEY_ISHIDDEN,
				cbHidden.isChecked());
		intent.putExtra("ENCODE_TYPE", getType());
		startActivity(intent);
	}
}
