package com.qr.scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.qr.scanner.fragments.GenerateFragment;
import com.qr.scanner.fragments.GenerateFragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void eachTypeOpensItsFormWithItsTitle() {
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = launcher.getListView();
		assertEquals(9, list.getCount());
		for (int code = 0; code < 9; code++) {
			list.performItemClick(null, code, code);
			Intent started = shadowOf(launcher).getNextStartedActivity();
			GenerateActivity activity = Robolectric.buildActivity(GenerateActivity.class, started)
					.setup().get();
			GenerateFragment form = (GenerateFragment) activity.getSupportFragmentManager()
					.findFragmentById(android.R.id.content);
			assertEquals(new GenerateFragmentFactory().getFragment(code).getClass(), form.getClass());
			assertEquals(list.getItemAtPosition(code), activity.getTitle().toString());
			assertEquals(form.getTitle(), activity.getTitle().toString());
		}
	}
}
