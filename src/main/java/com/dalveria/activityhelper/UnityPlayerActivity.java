/*
 * Subclasses Unity's player activity so that each lifecycle, state, configuration and focus
 * callback runs Unity's handling first and then the Activity_Helper relay to the proxy classes.
 * The helper is built in onCreate and then used by the later callbacks. Key events go only to the
 * superclass.
 */
package com.dalveria.activityhelper;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {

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
			// The helper is assigned before its onCreate runs, and that call comes after
			// super.onCreate, so proxies are created only once the superclass has finished its own
			// onCreate.
			helper.onCreate(savedInstanceState);
		}
		catch (Exception e)	{Log.i (Activity_Helper.TAG, "Failed to create proxyHelper: " + e.getMessage());	}		
	}
	
	@Override
    protected void onStart()
    {
		super.onStart();
		
		// Zero-argument callbacks are relayed by name; proxies that lack a public no-argument
		// method with that name are skipped.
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
	public void onBackPressed()
	{
		// The superclass handles back first, and the proxies are told afterwards.
		super.onBackPressed();
		
		helper.invokeZeroParameterMethod("onBackPressed");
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
	
		// setIntent runs before the relay, so getIntent() already returns the new intent while the
		// proxies run.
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
		super.onPause();
		
		helper.invokeZeroParameterMethod("onPause");
	}
	
	@Override
    public void onResume()
    {
		super.onResume();
		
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
		// Key callbacks return the superclass result and are not relayed to the proxies.
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}
}
