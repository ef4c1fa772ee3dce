package com.weltanex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanex.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start, as its host does it (not a test): starts the stub server, creates SplashActivity,
 * lets the app's clock run until the replies have arrived, and follows each activity the app starts
 * until it rests on a screen that waits for the user. Prints each screen and its texts, and saves a
 * picture of the last one to target/screen.png. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		// The stub server must be running before SplashActivity is created, because the splash
		// screen makes requests as it starts.
		StubServer.get();
		Activity screen = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
		// Follows each explicitly started activity until a screen starts none.
		while (true) {
			Intent next = runUntilQuiet(screen);
			print(screen);
			if (next == null) {
				break;
			}
			Class<?> type = Class.forName(next.getComponent().getClassName());
			screen = Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
		}
		save(screen.getWindow().getDecorView(), "target/screen.png");
	}

	/** Runs the clock and the replies until the screen starts another activity, or two seconds pass quietly. */
	private static Intent runUntilQuiet(Activity screen) throws InterruptedException {
		// Each screen gets at most two seconds of wall time. Each round advances the looper clock
		// by 100 ms so delayed posts fire, then sleeps so replies from other threads can arrive.
		for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < 2000; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(screen).getNextStartedActivity();
			// Intents without a component, such as a hand-off to the installer, are not followed.
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		printTexts(screen.getWindow().getDecorView());
		// The latest dialog may belong to an earlier screen, so it is printed only while still
		// showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  [dialog]");
			printTexts(dialog.getWindow().getDecorView());
		}
	}

	private static void printTexts(View view) {
		// Invisible and gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	private static void save(View view, String path) throws Exception {
		// The view must be laid out: createBitmap rejects a zero width or height. NATIVE graphics
		// mode is what makes draw() produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + path);
	}
}
