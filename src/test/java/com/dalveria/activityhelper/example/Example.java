/*
 * Takes the native activity first, then the plain one, each through setup, a new intent, an
 * activity result, a landscape change, lost focus, a back press, and a full stop and restart, then
 * rebuilds it from its saved state. The === lines mark where each part starts in the printed log.
 */
package com.dalveria.activityhelper.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalveria.activityhelper.UnityPlayerActivity;
import com.dalveria.activityhelper.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game of src/test/AndroidManifest.xml with each activity as its main one and takes it
 * through the callbacks that reach the proxies, printing the log. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
	@Test
	public void run ()
	{
		// Sending ShadowLog to standard output prints each proxy's Log.i line as it is written,
		// interleaved with the === headers.
		ShadowLog.stream = System.out;
		play (UnityPlayerNativeActivity.class);
		play (UnityPlayerActivity.class);
	}

	private void play (Class<? extends Activity> type)
	{
		System.out.println ("=== " + type.getSimpleName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity (type).setup();
		Activity activity = controller.get();

		controller.newIntent (new Intent ("example.NEW_INTENT"));
		Intent pick = new Intent ("example.PICK");
		activity.startActivityForResult (pick, 1);
		shadowOf (activity).receiveResult (pick, Activity.RESULT_OK, new Intent ("example.PICKED"));
		Configuration config = new Configuration (activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange (config);
		controller.windowFocusChanged (false);
		// Back is sent as a down event and then an up event through dispatchKeyEvent, the way a
		// real key reaches an activity.
		activity.dispatchKeyEvent (new KeyEvent (KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent (new KeyEvent (KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		controller.pause();
		Bundle saved = new Bundle();
		// State is saved between pause and stop into the Bundle that the second build reads.
		controller.saveInstanceState (saved).stop().restart().resume().pause().stop().destroy();

		System.out.println ("=== " + type.getSimpleName() + " made again from its saved state");
		// A new controller built with the saved Bundle, so the proxies' onRestoreInstanceState
		// line shows what was saved above.
		Robolectric.buildActivity (type).setup (saved);
	}
}
