/*
 * Finds helper classes listed in the app manifest's meta-data and relays Android activity
 * callbacks to them by reflection. onCreate must run first: it reads the meta-data of
 * UnityPlayer.currentActivity, creates an instance of each listed class and fills two parallel
 * lists, the classes and their instances, kept at matching indexes. Every other method walks those
 * lists in order, looks up a public method with a fixed name and parameter types on each class,
 * and invokes it on the matching instance, using the index field as the position counter. A class
 * that lacks the method, or whose call throws, is skipped and the loop moves on to the next class.
 */
package com.dalveria.activityhelper;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Activity_Helper
{
	/**
	 * Loaded Class objects, one per proxy; entry i belongs with entry i of classInstances.
	 */
	private List _proxyClasses;
	/**
	 * Proxy instances created in onCreate, in the same order as _proxyClasses.
	 */
	private List<Object> classInstances;
	
	protected static final String TAG = "NATIVE";
	/**
	 * Meta-data value that marks an entry's key as a proxy class name; it is compared ignoring
	 * case, so "activity_helper" also matches.
	 */
	public final static String metaDataValue = "Activity_Helper";
	
	/**
	 * Loop position shared by every dispatch method; each one resets it to -1 and increments it
	 * before use, so the first proxy is read at 0.
	 */
	int index = -1;
	protected void onCreate (Bundle savedInstanceState)
	{
		try
		{
			Log.d(TAG,"1");			
			
			// Both lists are created before the manifest lookup, so if that lookup fails they stay
			// empty and every later dispatch does nothing.
			_proxyClasses = new ArrayList();	
			classInstances = new ArrayList<Object>();
			ApplicationInfo ai = UnityPlayer.currentActivity.getPackageManager().getApplicationInfo (UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data; keySet then throws
			// NullPointerException, which is caught below and leaves no proxies.
			Bundle bundle = ai.metaData;
			Log.d(TAG,"2");
	    	// Each meta-data key is taken as a fully qualified class name, e.g. an entry named
	    	// com.example.Foo with value Activity_Helper loads com.example.Foo.
	    	for (String className : bundle.keySet ())
	    	{
	    		Log.d(TAG,"3");
	    		try
	    		{
	    			Object metaValue = bundle.get (className);
		    		// Values that are not strings, such as integers or booleans, are skipped.
		    		if (metaValue instanceof String)
		    		{
		    			Log.d(TAG,"4");
		    			String value = (String) metaValue;
		    			if (value.equalsIgnoreCase (metaDataValue))
		    			{
		    				try
		    				{
		    					Log.d(TAG,"5 "+className);
		    					Class loadedClass = Class.forName (className);
		    					Log.d(TAG,"6 "+loadedClass.getName());
		    					// newInstance needs a public no-argument constructor; if it
		    					// throws, this statement fails before either list grows, so the
		    					// two lists keep the same length, and the per-key catch below
		    					// skips only this key.
		    					classInstances.add(loadedClass.newInstance());
		    					_proxyClasses.add (loadedClass);
		    					
		    					Log.d(TAG,"7");
	    						Log.i (TAG, "found Activity proxy class: " + loadedClass);
	    					}
	    					catch (ClassNotFoundException e)
	    					{
	    						// A listed class that cannot be loaded is only logged; scanning
	    						// continues with the next key.
	    						Log.e (TAG, "no proxy class found for " + className);
	    					}
		    			}
		    		}
	    		}
	    		catch (Exception e)
	    		{
	    			
	    		}
	    	}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.i (TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage ());
		}
		catch (NullPointerException e)
		{
			Log.e (TAG, "Failed to load meta-data, NullPointer: " + e.getMessage ());
		}
		
		//Tell this class that it has been created in Unity.

		index = -1;
    	// First pass: each proxy gets setInstance(Object) before any proxy receives onCreate.
    	for (Object proxy : _proxyClasses)
    	{
    		index++;
    		
    		Class proxyClass = (Class) proxy;
    		
    		try
    		{
	    		Log.d(TAG,"setInstance 1");
	    		Method m = proxyClass.getMethod ("setInstance", new Class[] { Object.class });
	    		Log.d(TAG,"setInstance 2");
	    		// The target and the argument are the same object, so each proxy is handed its own
	    		// instance.
	    		m.invoke(classInstances.get(index), new Object[] { classInstances.get(index) });
	    		Log.d(TAG,"setInstance 3");
    		}
    		catch (Exception e)
    		{
    			Log.d(TAG,"on create exception: " + e.toString());
    		}
    	}
		
		index = -1;
		
		for (Object proxy : _proxyClasses)
    	{
    		index++;
    		
    		Class proxyClass = (Class) proxy;

    		try
    		{
	    		Log.d(TAG,"on create 1");
	    		// Second pass: onCreate(Bundle) receives the activity's saved state, which is null
	    		// on a first launch.
	    		Method m = proxyClass.getMethod ("onCreate", new Class[] { Bundle.class });
	    		Log.d(TAG,"on create 2");
	    		m.invoke (classInstances.get(index), new Object[] { savedInstanceState });
	    		Log.d(TAG,"on create 3");
    		}
    		catch (Exception e)
    		{
    			Log.d (TAG,"on create exception: " + e.toString());
    		}
    	}
	}
	
	protected void onNewIntent (Intent intent)
	{
		index = -1;
		
		for (Object proxy : _proxyClasses)
		{
			index++;
			
    		Class proxyClass = (Class) proxy;
    		
			try
			{
	    		// Only a public onNewIntent taking exactly one Intent parameter matches.
	    		Method m = proxyClass.getMethod ("onNewIntent", new Class[] { Intent.class });
	    		m.invoke (classInstances.get(index), new Object[] { intent });
    		}
    		catch (Exception e) {}
		}
	}
	
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		index = -1;
		
		for (Object proxy : _proxyClasses)
		{
			index++;
			
    		Class proxyClass = (Class) proxy;
			
    		try
			{	    		
				// int.class makes getMethod match parameters declared as primitive int; invoke
				// unboxes the autoboxed requestCode and resultCode.
				Method m = proxyClass.getMethod ("onActivityResult", new Class[] { int.class, int.class, Intent.class });
				m.invoke (classInstances.get(index), new Object[] { requestCode, resultCode, data });
    		}
    		catch (Exception e) {}
		}
	}
	
	// Handles the zero parameter callbacks stuff.
	protected void invokeZeroParameterMethod (String methodName)
	{
		index = -1;
		
		Log.d (TAG,"proxy classes size: " + Integer.toString (_proxyClasses.size()));
		
		for (Object proxy : _proxyClasses)
		{
			index++;
			
    		Class proxyClass = (Class) proxy;
    		
    		try
    		{	    		
    			Object proxyInstance = classInstances.get(index);
    			Log.d (TAG,"x " + proxyClass.getName());
	    		// A null parameter-type array is treated as empty, so only a public method named
	    		// methodName with no parameters matches, e.g. "onStart".
	    		Method m = proxyClass.getMethod (methodName, (Class[])null);
	    		Log.d (TAG,"y " + m.getName());
	    		m.invoke (proxyInstance, (Object[])null);
	    		Log.d (TAG,"z");
    		}
    		catch (Exception e)
    		{
    			Log.d (TAG,"exception " + e.toString());
    		}
		}
	}
	
	public void onSaveInstanceState (Bundle outState)
	{
		index = -1;
		
		for (Object proxy : _proxyClasses)
		{
			index++;
			
    		Class proxyClass = (Class) proxy;
    		
			try
			{
	    		Method m = proxyClass.getMethod ("onSaveInstanceState", new Class[] { Bundle.class });
	    		// Every proxy receives the same outState object that the activity is saving.
	    		m.invoke (classInstances.get(index), new Object[] { outState });
    		}
    		catch (Exception e) {}
		}
	}
	
	public void onRestoreInstanceState (Bundle savedInstanceState)
	{
		index = -1;
		
		for (Object proxy : _proxyClasses)
		{
			index++;
			
    		Class proxyClass = (Class) proxy;
    		
			try
			{
	    		Method m = proxyClass.getMethod ("onRestoreInstanceState", new Class[] { Bundle.class });
	    		m.invoke (classInstances.get(index), new Object[] { savedInstanceState });
    		}
    		catch (Exception e) {}
		}
	}
	
	public void onConfigurationChanged (Configuration newConfig)
	{
		index = -1;
		
		for (Object proxy : _proxyClasses)
		{
			index++;
			
    		Class proxyClass = (Class) proxy;
    		
			try
			{
	    		Method m = proxyClass.getMethod ("onConfigurationChanged", new Class[] { Configuration.class });
	    		m.invoke (classInstances.get(index), new Object[] { newConfig });
    		}
    		catch (Exception e) {}
		}
	}
	
	public void onWindowFocusChanged (boolean hasFocus)
	{
		index = -1;
		
		for (Object proxy : _proxyClasses)
		{
			index++;
			
    		Class proxyClass = (Class) proxy;
    		
			try
			{
	    		// boolean.class matches a primitive boolean parameter; hasFocus is boxed into the
	    		// argument array and unboxed by invoke.
	    		Method m = proxyClass.getMethod ("onWindowFocusChanged", new Class[] { boolean.class });
	    		m.invoke (classInstances.get(index), new Object[] { hasFocus });
    		}
    		catch (Exception e) {}
		}
	}
	
	/**
	 * Nothing from the proxies is returned, so a proxy's answer cannot mark the key event as
	 * handled.
	 */
	public void onKeyDown (int keyCode, KeyEvent event)
	{
		index = -1;
		
		for (Object proxy : _proxyClasses)
		{
			index++;
			
    		Class proxyClass = (Class) proxy;
    		
			try
			{
	    		Method m = proxyClass.getMethod ("onKeyDown", new Class[] { int.class, KeyEvent.class });
	    		m.invoke (classInstances.get(index), new Object[] { keyCode, event });
    		}
    		catch (Exception e) {}
		}
	}
	
	public void onKeyUp (int keyCode, KeyEvent event)
	{
		index = -1;
		
		for (Object proxy : _proxyClasses)
		{
			index++;
			
    		Class proxyClass = (Class) proxy;
    		
			try
			{
	    		Method m = proxyClass.getMethod ("onKeyUp", new Class[] { int.class, KeyEvent.class });
	    		m.invoke (classInstances.get(index), new Object[] { keyCode, event });
    		}
    		catch (Exception e) {}
		}
	}
	
	/**
	 * Passes the given UnityPlayer to each proxy's public maintainUnityPlayerState(UnityPlayer).
	 */
	public void maintainUnityPlayerState (UnityPlayer oUnityPlayer)
	{
		index = -1;
		
		for (Object proxy : _proxyClasses)
		{
			index++;
			
    		Class proxyClass = (Class) proxy;
    		
			try
			{
	    		Method m = proxyClass.getMethod ("maintainUnityPlayerState", new Class[] { UnityPlayer.class });
	    		m.invoke (classInstances.get(index), new Object[] { oUnityPlayer });
    		}
    		catch (Exception e) {}
		}
	}
}
