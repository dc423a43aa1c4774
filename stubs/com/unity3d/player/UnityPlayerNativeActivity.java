// Plain stand-in for Unity's UnityPlayerNativeActivity, which a game brings with the engine: an
// activity that makes its UnityPlayer on create. Unity's extends android.app.NativeActivity, whose
// onCreate loads a native library through a dex class loader and fails under Robolectric, so this
// one extends Activity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity
{
	protected UnityPlayer mUnityPlayer;

	/**
	 * Unity's also shows the player and forwards lifecycle and input calls to it; this only makes
	 * it.
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		mUnityPlayer = new UnityPlayer (this);
	}
}
