// Plain stand-in for Unity's UnityPlayer, which a game brings with the engine. It holds only what
// this plug-in uses: the activity that made the latest player.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
	public static Activity currentActivity;

	/**
	 * Unity's constructor also starts the engine; this one only records the activity.
	 */
	public UnityPlayer (Activity activity)
	{
		currentActivity = activity;
	}
}
