package com.weltanex.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class LaunchTest extends AppHarness {

	@Test
	public void splashShowsItsLayout() {
		SplashActivity splash = start(SplashActivity.class, new Intent());
		ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
		TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(string(R.string.app_name), name.getText().toString());
	}
}
