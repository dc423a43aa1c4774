// Plain stand-in for Unity's UnityPlayerActivity, which a game brings with the engine: an activity
// that makes its UnityPlayer on create.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity
{
	protected UnityPlayer mUnityPlayer;

	/**
	 * Unity's also shows the player and forwards lifecycle calls to it; this only makes it.
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		mUnityPlayer = new UnityPlayer (this);
	}
}
