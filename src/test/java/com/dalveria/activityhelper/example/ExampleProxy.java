/*
 * Each callback becomes one Log.i line whose text ActivityHelperTest compares word for word, so
 * changing a format here breaks those tests. Nothing here is inherited or implemented, so each
 * method's name and parameter types are all that tie it to the helper.
 */
package com.dalveria.activityhelper.example;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

/**
 * A proxy as a game writes one: named in the manifest's meta-data with the value Activity_Helper,
 * made by Activity_Helper and called by method name. Each call is logged with its arguments under
 * the class's simple name.
 */
public class ExampleProxy
{
	private void log (String call)
	{
		// getClass() is the runtime class, so subclasses such as the test's SecondProxy get their
		// own tag without overriding anything.
		Log.i (getClass().getSimpleName(), call);
	}

	/**
	 * Logs "itself" when handed this same object, otherwise the object's text.
	 */
	public void setInstance (Object instance) { log ("setInstance " + (instance == this ? "itself" : instance)); }
	public void onCreate (Bundle savedInstanceState) { log ("onCreate " + savedInstanceState); }
	public void onStart () { log ("onStart"); }
	public void onRestart () { log ("onRestart"); }
	public void onResume () { log ("onResume"); }
	public void onPause () { log ("onPause"); }
	public void onStop () { log ("onStop"); }
	public void onDestroy () { log ("onDestroy"); }
	public void onBackPressed () { log ("onBackPressed"); }
	public void onActivityResult (int requestCode, int resultCode, Intent data) { log ("onActivityResult " + requestCode + " " + resultCode + " " + data); }
	public void onNewIntent (Intent intent) { log ("onNewIntent " + intent); }

	public void onSaveInstanceState (Bundle outState)
	{
		// The key is the simple name, so each proxy class that saves into the same Bundle gets its
		// own entry; it is written before logging so the line shows it.
		outState.putString (getClass().getSimpleName(), "saved");
		log ("onSaveInstanceState " + outState);
	}

	public void onRestoreInstanceState (Bundle savedInstanceState) { log ("onRestoreInstanceState " + savedInstanceState); }
	public void onConfigurationChanged (Configuration newConfig) { log ("onConfigurationChanged " + newConfig); }
	public void onWindowFocusChanged (boolean hasFocus) { log ("onWindowFocusChanged " + hasFocus); }
	/**
	 * Only the key code is logged and the event is ignored, so KEYCODE_A logs as "onKeyDown 29".
	 */
	public void onKeyDown (int keyCode, KeyEvent event) { log ("onKeyDown " + keyCode); }
	public void onKeyUp (int keyCode, KeyEvent event) { log ("onKeyUp " + keyCode); }
	/**
	 * The player's text is Object's default, since the stub does not override toString, and the
	 * test matches it against the activity's field.
	 */
	public void maintainUnityPlayerState (UnityPlayer player) { log ("maintainUnityPlayerState " + player); }
}
