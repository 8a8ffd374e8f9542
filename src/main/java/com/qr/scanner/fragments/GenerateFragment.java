/*
 * Base class for the generate-tab fragments. Each subclass supplies its title, encode type, text
 * map and tag. The default generateCode copies each entry of the given map into a string extra of
 * an ENCODE intent for QREncodeActivity.
 */
package com.qr.scanner.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qr.scanner.encode.QREncodeActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class GenerateFragment extends Fragment{
	
	/**
	 * Replaced with a new empty HashMap on every onCreateView call.
	 */
	Map<String, String> map;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		// Subclasses call super.onCreateView first so that this map exists before getText returns
		// it.
		map = new HashMap<String, String>();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public abstract  String getTitle();
	
	public abstract String getType();
	
	public abstract  Map<String, String> getText();
	
	/**
	 * Adds one string extra per map entry, then ENCODE_TYPE from getType.
	 */
	public void generateCode(Map<String, String> map){
		Intent intent = new Intent(getActivity(), QREncodeActivity.class);
		intent.setAction("com.google.zxing.client.android.ENCODE");
		
		for (Map.Entry<String, String> entry : map.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue());
		}
	
		intent.putExtra("ENCODE_TYPE", getType());
		this.startActivity(intent);
	}
	public abstract String getFragTag();
}
