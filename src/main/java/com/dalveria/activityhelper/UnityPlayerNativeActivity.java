/*
 * Performs the same relay as the non-native activity, but is built on Unity's native player
 * activity and differs in ordering and key handling. Proxies get onPause before the superclass
 * pauses. On each resume they receive the inherited mUnityPlayer through maintainUnityPlayerState.
 * The back key becomes an onBackPressed relay inside onKeyDown.
 */
package com.dalveria.activityhelper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Lint annotations only; they do not change runtime behaviour.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint("NewApi")
public class UnityPlayerNativeActivity extends com.unity3d.player.UnityPlayerNativeActivity {
	
	/**
	 * Instance copy of the shared log tag, used by onCreate's failure message.
	 */
	String TAG = Activity_Helper.TAG;
	
	private Activity_Helper helper;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		// Call the super, this creates the activity.
		super.onCreate (savedInstanceState);
		
		try
		{
			// Create the proxyHelper.
			helper = new Activity_Helper();
			helper.onCreate(savedInstanceState);
		}
		catch (Exception e)	{Log.i (TAG, "Failed to create proxyHelper: " + e.getMessage());	}		
	}
	
	@Override
    protected void onStart()
    {
		super.onStart();
		
		helper.invokeZeroParameterMethod("onStart");
	}
	
	@Override
    protected void onStop()
    {
		super.onStop();
		
		helper.invokeZeroParameterMethod("onStop");
	}
	
	@Override
    protected void onRestart()
    {
		super.onRestart();
		
		helper.invokeZeroParameterMethod("onRestart");
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		helper.onActivityResult(requestCode, resultCode, data);		
	}

	@Override
    protected void onNewIntent(Intent intent)
    {
		super.onNewIntent(intent);
	
		setIntent(intent);

		helper.onNewIntent(intent);
	}
	
	@Override
    protected void onDestroy()
    {
		super.onDestroy();
		
		helper.invokeZeroParameterMethod("onDestroy");
	}
	
	@Override
    public void onPause()
    {
		// Unlike the other callbacks, the proxies are notified before super.onPause runs.
		helper.invokeZeroParameterMethod("onPause");
		super.onPause();			
	}
	
	@Override
    public void onResume()
    {
		super.onResume();
		
		// Hand the Unity player to the proxies before they resume.
		helper.maintainUnityPlayerState(mUnityPlayer);
		helper.invokeZeroParameterMethod("onResume");
	}
	
	@Override
	public void onSaveInstanceState (Bundle outState)
	{
		super.onSaveInstanceState(outState);
		helper.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState (Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		helper.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		helper.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		helper.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	public boolean onKeyMultiple (int keyCode, int repeatCount, KeyEvent event)
	{
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		// The back key is consumed here and forwarded to the proxies as onBackPressed.
		boolean value = true;
		// super.onKeyDown is skipped for the back key, so the superclass never sees it; each back
		// key-down, including auto-repeats while the key is held, triggers another relay.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			helper.invokeZeroParameterMethod("onBackPressed");
		}
		else
			value = super.onKeyDown(keyCode, event);
		
		// true tells the framework the back key was handled; every other key code returns the
		// superclass result unchanged.
		return value;
	}
	
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event)
	{
		// Key-up events go straight to the superclass, including the back key's key-up.
		return super.onKeyUp(keyCode, event);
	}
}
