/*
 * Starts the game's native activity and adds Facebook, Twitter and advert setup to its creation.
 * The Twitter methods forward to the static helpers of TwitterActivity, and the native result
 * method reports each status post back to the game.
 */
package com.tordeno.dev.zombies.free;

import android.media.AudioManager;
import android.os.Bundle;

import com.tordeno.dev.raz0r.RazorNativeActivity;

public class ZombiesFree extends RazorNativeActivity 
{	
	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		FacebookController_Create(savedInstanceState);
		// Builds the shared Twitter instance that later posts and logins use, so it must run
		// before any Twitter method.
		TwitterActivity.Init(this);
    	// Chartboost init
        Adverts_EnableChartBoost("YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
	}

	@Override
	public int getLoadingScreenLayout()
	{
		return R.layout.loading;
	}
   
    public boolean Twitter_IsLoggedIn() {
    	return TwitterActivity.IsLoggedIn(this);
    }
    
   public void Twitter_Login() {
	   TwitterActivity.Login(this);
    }
    public void Twitter_Logout() {
        TwitterActivity.Logout(this);
    }
    /**
     * Either posts at once or logs in first; the outcome comes back through
     * Twitter_UpdateStatusResult.
     */
    public void Twitter_UpdateStatus(String Message) {
    	TwitterActivity.UpdateStatus(this, Message);
    }
    public String Twitter_GetUserName() {
    	return TwitterActivity.GetUserName(this);
    }
	public String Twitter_GetUserImagePath() {
    	return TwitterActivity.GetUserImagePath(this);
	}
    /**
     * Called from PostStatus, and when a login that a queued status waited for ends, with true when the status update succeeded.
     */
    public static final native void Twitter_UpdateStatusResult(boolean ok);
}
