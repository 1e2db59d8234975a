// Stand-in for the AdColony SDK's rewarded video: fetched for its zone on the main thread, shown as a dialog whose Close watches it through and Skip cancels it.
package com.jirbo.adcolony;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public class AdColonyV4VCAd extends AdColonyAd
{
	private final String zone;
	private boolean ready;
	private AdColonyAdListener listener;

	public AdColonyV4VCAd( final String zone )
	{
		this.zone = zone;
		new Handler( Looper.getMainLooper() ).post( () -> ready = AdColony.zones.contains( zone ) );
	}

	public boolean isReady()
	{
		return ready && !AdColony.paused;
	}

	public AdColonyV4VCAd withListener( AdColonyAdListener newListener )
	{
		listener = newListener;
		return this;
	}

	public void show()
	{
		ready = false;
		canceled = true;
		new AlertDialog.Builder( AdColony.activity ).setMessage( "AdColony video " + zone )
			.setPositiveButton( "Close", ( dialog, which ) -> canceled = false )
			.setNegativeButton( "Skip", null )
			.setOnDismissListener( dialog ->
			{
				shown = true;
				if( !canceled )
					AdColony.rewards.onAdColonyV4VCReward( new AdColonyV4VCReward( zone + " for " + AdColony.customID ) );
				listener.onAdColonyAdAttemptFinished( this );
			} ).show();
		listener.onAdColonyAdStarted( this );
	}
}
