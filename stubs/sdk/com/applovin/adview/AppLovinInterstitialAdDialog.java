// Stand-in for the AppLovin SDK's interstitial dialog: shows the ad as a dialog and reports it displayed, and hidden when it closes.
package com.applovin.adview;

import android.app.Activity;
import android.app.AlertDialog;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import java.util.function.Consumer;

public class AppLovinInterstitialAdDialog
{
	private final Activity activity;
	private AppLovinAdDisplayListener listener;

	AppLovinInterstitialAdDialog( Activity activity )
	{
		this.activity = activity;
	}

	public void setAdDisplayListener( AppLovinAdDisplayListener newListener )
	{
		listener = newListener;
	}

	public void showAndRender( final AppLovinAd ad )
	{
		Show( activity, ad, null, watched -> listener.adHidden( ad ) );
		listener.adDisplayed( ad );
	}

	/** Close ends the ad watched through; Skip, when labelled, ends it early. */
	static void Show( Activity activity, AppLovinAd ad, String skip, final Consumer<Boolean> end )
	{
		final boolean[] watched = { false };
		new AlertDialog.Builder( activity ).setMessage( ad.toString() )
			.setPositiveButton( "Close", ( dialog, which ) -> watched[ 0 ] = true )
			.setNegativeButton( skip, null )
			.setOnDismissListener( dialog -> end.accept( watched[ 0 ] ) ).show();
	}
}
