package com.qr.scanner;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qr.scanner.fragments.GenerateFragmentFactory;
import com.zennetec.R;

/**
 * Launcher: lists the code types in GenerateFragmentFactory code order (0 to 8), so a position is
 * the code of the form that GenerateActivity opens.
 */
public class MainActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.generate_types)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(new Intent(this, GenerateActivity.class).putExtra(
				GenerateFragmentFactory.KEY_GENERATE_FRAG, position));
	}
}
