package infrastructure;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Reports each activity's start and stop to the analytics tracker; this also sets up the tracker
 * that EasyTracker.getTracker() hands to the bridges.
 */
public class AnalyticsActivity extends Activity
{
	@Override
	protected void onStart()
	{
		super.onStart();
		// OneBannerActivityTest checks for the screen start and stop hits these calls produce.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
