package com.qr.scanner;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.qr.scanner.encode.QREncodeActivity;
import com.qr.scanner.fragments.GenerateFragment;
import com.qr.scanner.fragments.GenerateFragmentFactory;
import com.zennetec.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives GenerateActivity and QREncodeActivity as the app joins them. */
final class Forms {
	private Forms() {
	}

	/** GenerateActivity on a form, as the launcher opens it, plus any extras. */
	static GenerateActivity open(int code, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateActivity.class)
				.putExtra(GenerateFragmentFactory.KEY_GENERATE_FRAG, code);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(GenerateActivity.class, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	static <T extends GenerateFragment> T form(GenerateActivity activity) {
		return (T) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	static void type(GenerateActivity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(GenerateActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps Generate and starts QREncodeActivity with the intent that the form sent. */
	static QREncodeActivity generate(GenerateActivity activity) {
		shadowOf(activity).clickMenuItem(R.id.generate);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(sent);
		return Robolectric.buildActivity(QREncodeActivity.class, sent).setup().get();
	}

	/** The contents that QREncodeActivity shows under its code. */
	static String contents(GenerateActivity activity) {
		return ((TextView) generate(activity).findViewById(R.id.contents_text_view)).getText()
				.toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
