/*
 * Builds the plug-in's two activities under Robolectric and judges the helper only by the log
 * lines each proxy writes, read back per tag by calls() and last(). Every run goes through
 * ShadowLog.clear() first, so a tag's list holds just that run's calls; this is what lets the
 * loops over ACTIVITIES assert exact lists. SecondProxy inherits every method yet logs under its
 * own tag, so each assertion over PROXIES shows that every matching entry was called, in the same
 * order.
 */
package com.dalveria.activityhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalveria.activityhelper.example.ExampleProxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Launches both activities from the game's manifest in src/test, which names ExampleProxy and the
 * proxies below. Each proxy logs its calls under its simple name.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHelperTest
{
	/**
	 * Adds nothing to ExampleProxy but its class name, which gives it a second log tag.
	 */
	public static class SecondProxy extends ExampleProxy {}
	/**
	 * The manifest lists these too, but the tests expect neither of them ever to log.
	 */
	public static class OtherValueProxy extends ExampleProxy {}
	public static class NumberValueProxy extends ExampleProxy {}

	/** Can't be made, shares no base class with the proxies, and comes first in the meta-data Bundle. */
	public static class HiddenProxy { private HiddenProxy () {} }

	/**
	 * These names are unqualified, so they are the plug-in's activities in this package, not the
	 * com.unity3d.player stubs.
	 */
	private static final List<Class<? extends Activity>> ACTIVITIES = List.of (UnityPlayerActivity.class, UnityPlayerNativeActivity.class);
	private static final List<Class<?>> PROXIES = List.of (ExampleProxy.class, SecondProxy.class);

	/**
	 * setup() runs create, start, postCreate and resume, so after a fresh launch each proxy's log
	 * ends in onResume, which several tests rely on through last().
	 */
	private static ActivityController<? extends Activity> launch (Class<? extends Activity> type)
	{
		ShadowLog.clear();
		return Robolectric.buildActivity (type).setup();
	}

	/**
	 * Returns a new ArrayList, so callers may edit it, as lifecycleReachesEveryProxy does with
	 * removeIf.
	 */
	private static List<String> calls (Class<?> proxy)
	{
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag (proxy.getSimpleName()))
			calls.add (item.msg);
		return calls;
	}

	/**
	 * Calls get(size - 1), so it throws if the proxy logged nothing.
	 */
	private static String last (Class<?> proxy)
	{
		List<String> calls = calls (proxy);
		return calls.get (calls.size() - 1);
	}

	@Test
	public void loadsEachProxyWhoseValueIsActivityHelperInAnyCase ()
	{
		for (Class<? extends Activity> type : ACTIVITIES)
		{
			ShadowLog.clear();
			// Only create() runs, so each list must stop at onCreate; the null is the absent saved
			// state of a first start.
			Robolectric.buildActivity (type).create();
			for (Class<?> proxy : PROXIES)
				assertEquals (List.of ("setInstance itself", "onCreate null"), calls (proxy));
		}
	}

	@Test
	public void passesOverEntriesThatNameNoProxyOrOneThatCannotBeMade ()
	{
		// The manifest also names a class that doesn't exist.
		launch (UnityPlayerActivity.class);
		// Both must stay silent while the two real proxies are still called in full, so a bad
		// entry does not stop the rest.
		assertTrue (calls (OtherValueProxy.class).isEmpty());
		assertTrue (calls (NumberValueProxy.class).isEmpty());
		for (Class<?> proxy : PROXIES)
			assertEquals (List.of ("setInstance itself", "onCreate null", "onStart", "onResume"), calls (proxy));
	}

	@Test
	public void startsWithoutMetaData ()
	{
		// Removes the application's meta-data Bundle, so the helper has no entries to read; the
		// activities must still run through destroy with no proxy called.
		shadowOf (RuntimeEnvironment.getApplication().getPackageManager())
			.getInternalMutablePackageInfo (RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = null;
		for (Class<? extends Activity> type : ACTIVITIES)
		{
			ActivityController<? extends Activity> controller = launch (type).pause().stop().destroy();
			assertTrue (controller.get().isDestroyed());
			assertTrue (calls (ExampleProxy.class).isEmpty());
		}
	}

	@Test
	public void lifecycleReachesEveryProxy ()
	{
		for (Class<? extends Activity> type : ACTIVITIES)
		{
			ShadowLog.clear();
			Robolectric.buildActivity (type).create().start().resume().pause().stop().restart().resume().pause().stop().destroy();
			for (Class<?> proxy : PROXIES)
			{
				List<String> calls = calls (proxy);
				// The player hand-off lines are left out so that only lifecycle order is compared;
				// unityPlayerReachesProxiesBeforeResume checks where they fall.
				calls.removeIf (call -> call.startsWith ("maintainUnityPlayerState"));
				assertEquals (List.of ("setInstance itself", "onCreate null", "onStart", "onResume", "onPause", "onStop",
					"onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"), calls);
			}
		}
	}

	@Test
	public void backReachesProxies ()
	{
		Activity activity = launch (UnityPlayerActivity.class).get();
		// The plain activity finishes on back, while the native one consumes KEYCODE_BACK in
		// onKeyDown and stays open; both must still tell the proxies, and the native case is
		// checked on SecondProxy.
		activity.onBackPressed();
		assertTrue (activity.isFinishing());
		assertEquals ("onBackPressed", last (ExampleProxy.class));

		Activity nativeActivity = launch (UnityPlayerNativeActivity.class).get();
		assertTrue (nativeActivity.onKeyDown (KeyEvent.KEYCODE_BACK, new KeyEvent (KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse (nativeActivity.isFinishing());
		assertEquals ("onBackPressed", last (SecondProxy.class));
	}

	@Test
	public void otherKeysReachProxiesOnlyThroughTheHelper ()
	{
		KeyEvent down = new KeyEvent (KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		KeyEvent up = new KeyEvent (KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
		for (Class<? extends Activity> type : ACTIVITIES)
		{
			Activity activity = launch (type).get();
			// For other keys both activities return false and no proxy logs anything, so last()
			// still reads the onResume left by launch.
			assertFalse (activity.onKeyDown (KeyEvent.KEYCODE_A, down));
			assertFalse (activity.onKeyUp (KeyEvent.KEYCODE_A, up));
			assertEquals ("onResume", last (ExampleProxy.class));
		}

		// Called directly, the helper does forward keys: after onCreate(null) has loaded the
		// proxies, KEYCODE_A arrives as 29 in both lines.
		Activity_Helper helper = new Activity_Helper();
		helper.onCreate (null);
		// Cleared after onCreate so the setInstance and onCreate lines do not come before the key
		// calls.
		ShadowLog.clear();
		helper.onKeyDown (KeyEvent.KEYCODE_A, down);
		helper.onKeyUp (KeyEvent.KEYCODE_A, up);
		assertEquals (List.of ("onKeyDown 29", "onKeyUp 29"), calls (ExampleProxy.class));
	}

	@Test
	public void activityResultReachesProxies ()
	{
		for (Class<? extends Activity> type : ACTIVITIES)
		{
			Activity activity = launch (type).get();
			Intent request = new Intent ("pick");
			Intent data = new Intent ("picked");
			activity.startActivityForResult (request, 7);
			// Request code 7 and RESULT_OK, which is -1, give the expected line "onActivityResult
			// 7 -1" followed by the data Intent's text.
			shadowOf (activity).receiveResult (request, Activity.RESULT_OK, data);
			assertEquals ("onActivityResult 7 -1 " + data, last (ExampleProxy.class));
		}
	}

	@Test
	public void newIntentBecomesTheActivitysOwnAndReachesProxies ()
	{
		for (Class<? extends Activity> type : ACTIVITIES)
		{
			ActivityController<? extends Activity> controller = launch (type);
			Intent intent = new Intent ("again");
			controller.newIntent (intent);
			// assertSame rather than assertEquals: getIntent() must return the very object that
			// was delivered.
			assertSame (intent, controller.get().getIntent());
			assertEquals ("onNewIntent " + intent, last (ExampleProxy.class));
		}
	}

	@Test
	public void instanceStateReachesProxies ()
	{
		for (Class<? extends Activity> type : ACTIVITIES)
		{
			Bundle saved = new Bundle();
			// Saved after pause and stop; ExampleProxy puts "saved" into the same Bundle under its
			// simple name.
			launch (type).pause().stop().saveInstanceState (saved);
			assertEquals ("saved", saved.getString ("ExampleProxy"));
			ShadowLog.clear();
			// Rebuilding with the saved Bundle must hand that Bundle on to onRestoreInstanceState,
			// which is matched by its text.
			Robolectric.buildActivity (type).setup (saved);
			assertTrue (calls (ExampleProxy.class).contains ("onRestoreInstanceState " + saved));
		}
	}

	@Test
	public void configurationAndFocusReachProxies ()
	{
		for (Class<? extends Activity> type : ACTIVITIES)
		{
			ActivityController<? extends Activity> controller = launch (type);
			// Copies the current configuration and changes only orientation, so
			// configurationChange delivers a real difference and the expected line can use the
			// copy's text.
			Configuration config = new Configuration (controller.get().getResources().getConfiguration());
			config.orientation = Configuration.ORIENTATION_LANDSCAPE;
			controller.configurationChange (config);
			assertEquals ("onConfigurationChanged " + config, last (ExampleProxy.class));
			controller.windowFocusChanged (false);
			assertEquals ("onWindowFocusChanged false", last (ExampleProxy.class));
		}
	}

	@Test
	public void unityPlayerReachesProxiesBeforeResume ()
	{
		Activity activity = launch (UnityPlayerNativeActivity.class).get();
		List<String> calls = calls (ExampleProxy.class);
		// Finds the line for the activity's own mUnityPlayer, read by reflection, and requires the
		// very next call to be onResume.
		int handed = calls.indexOf ("maintainUnityPlayerState " + ReflectionHelpers.getField (activity, "mUnityPlayer"));
		assertEquals ("onResume", calls.get (handed + 1));
	}
}
