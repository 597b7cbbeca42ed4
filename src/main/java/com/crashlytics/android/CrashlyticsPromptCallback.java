/*
 * Answers a prompt request with a Boolean. When there is a current activity that is not finishing
 * and crashlytics.j() returns true, it returns the user's answer from promptUserForReport; in
 * every other case it returns true.
 */
package com.crashlytics.android;

import android.app.Activity;

import com.crashlytics.android.internal.aU;
import com.crashlytics.android.internal.aX;

final class CrashlyticsPromptCallback
	implements aU
{

	CrashlyticsPromptCallback(Crashlytics crashlyticsInstance)
	{
		crashlytics = crashlyticsInstance;
	}

	@Override
	public final Object a(aX promptData)
	{
		Activity activity = com.crashlytics.android.internal.v.a().e();
		if (activity != null && !activity.isFinishing() && crashlytics.j())
		{
			return Boolean.valueOf(crashlytics.promptUserForReport(activity, promptData.c));
		} else
		{
			return Boolean.valueOf(true);
		}
	}

	private Crashlytics crashlytics;
}
