/*
 * Hosts the native game inside a NativeActivity and exposes many small public wrappers that hand
 * work to helper objects: adverts, downloads, image caches, HTTP requests, social sign-in, in-app
 * purchases, licence checks, saved preferences, alarms and notifications. The device ID, the
 * downloader and the preferences store are set up in onCreate. Other helpers stay null until an
 * explicit call creates them, such as CreateGooglePlusAPI, IAP_AllocateAPI,
 * FacebookController_Create or EnableAmazonStore, and the wrappers null-check them. The lifecycle
 * overrides pass start, stop, pause, resume and activity results on to whichever helpers exist.
 * Results flow back to the native side through the static native methods declared near the end.
 */
package com.tordeno.dev.raz0r;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NativeActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.io.File;
import java.util.Locale;


/**
 * The two GoogleApiClient listener interfaces only forward connected, suspended and failed events
 * to googlePlus, so they do nothing until CreateGooglePlusAPI has run.
 */
public class RazorNativeActivity extends NativeActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks
{
	public static final int REQUEST_CODE_IAP = 1001;

	public static final int BILLING_RESPONSE_RESULT_OK = 0; // Success
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1; // User pressed back or canceled a dialog
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3; // Billing API version is not supported for the type requested
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4; // Requested product is not available for purchase
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5; //Invalid arguments provided to the API.
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6; // Fatal error during the API action
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7; // Failure to purchase since item is already owned
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8; // Failure to consume since item is not owned


	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		// get the device ID
		DeviceID = Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID );
		// ANDROID_ID can come back null; GetDeviceID returns this stored value to the advert
		// enable calls and to DoAppChecks, which throws when it is null.
		Debug( "Have DeviceID [%s]", DeviceID );

		// Setup a downloader
		urlDownloader = new URLDownloader();

		// get the user preferences
		thePreferences = new GamePrefs( this );

		// hardware volume keys control the music stream
		setVolumeControlStream( AudioManager.STREAM_MUSIC );
	}


	/**
	 * Until this runs, googlePlus is null: every GooglePlus_ wrapper logs and returns its default,
	 * and the lifecycle hooks skip it. Connect is issued only from onStart, so a helper created
	 * after onStart is not connected until the next start.
	 */
	public void CreateGooglePlusAPI()
	{
		googlePlus = new GooglePlus( this );
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// advertController is built in its field initializer, which is why it alone is used here
		// without a null check.
		advertController.onPause( this );

		if( facebookController != null )
		{
			facebookController.onPause();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// UsingAmazonStore is static and set only by EnableAmazonStore, so user data is requested
		// from the purchasing service on each resume once that store is on.
		if( UsingAmazonStore )
		{
			PurchasingService.getUserData();
		}

		advertController.onResume( this );

		if( facebookController != null )
		{
			facebookController.onResume();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		advertController.onStart( this );

		if( googlePlus != null )
		{
			// Connect here pairs with Disconnect in onStop, so the client is connected only while
			// the activity is visible.
			googlePlus.Connect( this );
		}

		// getFlurryAnalyticsAPIKey returns null in this class, so analytics sessions start only in
		// a subclass that overrides it with a key.
		String FlurryAnalyticsAPIKey = getFlurryAnalyticsAPIKey();
		if( FlurryAnalyticsAPIKey != null )
		{
			Debug( "Starting Flurry Analytics" );
			FlurryAgent.onStartSession( this, FlurryAnalyticsAPIKey );
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		advertController.onStop( this );

		if( googlePlus != null )
		{
			googlePlus.Disconnect();
		}

		if( facebookController != null )
		{
			facebookController.onStop();
		}

		// The key is read again rather than stored, so the getter must return the same non-null or
		// null answer here as it did in onStart for sessions to open and close in pairs.
		if( getFlurryAnalyticsAPIKey() != null )
		{
			Debug( "Stopping Flurry Analytics" );
			FlurryAgent.onEndSession( this );
		}

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// iapPurchases exists only after IAP_AllocateAPI, hence the guard.
		if( iapPurchases != null )
		{
			iapPurchases.onDestroy( this );
		}

		advertController.onDestroy( this );

		if( facebookController != null )
		{
			facebookController.onPause();
		}

		// The licence checker is created lazily by DoAppChecks, so it exists only if a check was
		// ever run.
		if( LVL_Checker != null )
		{
			LVL_Checker.onDestroy();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every result is offered to each helper that exists, in the order Google sign-in, the
		// facebook controller, then purchases; each helper receives all request codes, including
		// those from OpenURL and SendEmail.
		super.onActivityResult( requestCode, resultCode, data );
		Debug( "onActivityResult(%d,%d)", requestCode, resultCode );

		if( googlePlus != null )
		{
			googlePlus.onActivityResult( this, requestCode, resultCode, data );
		}

		if( facebookController != null )
		{
			facebookController.onActivityResult( requestCode, resultCode, data );
		}

		if( iapPurchases != null )
		{
			iapPurchases.onActivityResult( this, requestCode, resultCode, data );
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The controller adds its own state to the same bundle that FacebookController_Create can
		// later receive.
		super.onSaveInstanceState( outState );

		if( facebookController != null )
		{
			 facebookController.onSaveInstanceState( outState );
		}
	}

    @Override
	public void onBackPressed() 
	{
        // When the ad controller reports the key as handled, the default back handling is skipped.
        if( !advertController.onBackPressed() )
        {
            super.onBackPressed();
        }
    }
    
    
    @Override 
	public boolean onKeyDown( int keyCode, KeyEvent event ) 
	{
		// BACK, MENU and HOME have no break, so all three fall into the same block. Each one
		// returns true and calls HardwareBackButtonPressed, and none of them reaches
		// super.onKeyDown. BACK goes to the ad controller first, as in onBackPressed.
		boolean            retval = false;

		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_BACK:
				if( advertController.onBackPressed() )
				{
					return true;
				}
				retval = true;
			case KeyEvent.KEYCODE_MENU:
				retval = true;
			case KeyEvent.KEYCODE_HOME:
				retval = true;
			{
				HardwareBackButtonPressed();
			}
			break;
			
			default:
			{
				// Keys other than BACK, MENU and HOME keep the NativeActivity handling and its
				// return value.
				retval = super.onKeyDown( keyCode, event);
			}
			break;
		}

		return retval;
	}

	
	/**
	 * Subclasses override this to turn on analytics; both onStart/onStop and
	 * FlurryAnalytics_LogEvent test it for null.
	 */
	public String getFlurryAnalyticsAPIKey()
	{
		return null;
	}

	/**
	 * Events are dropped while no key is configured, so callers need no separate check.
	 */
	public void FlurryAnalytics_LogEvent( String Event )
	{
		if( getFlurryAnalyticsAPIKey() != null )
		{
			FlurryAgent.logEvent( Event );
		}
	}

	
	/**
	 * With On true and a layout ID of 0 the first branch is skipped and the else branch runs, so
	 * in this class, where getLoadingScreenLayout returns 0, ShowLoadingScreen(true) behaves as a
	 * hide.
	 */
	public void ShowLoadingScreen( boolean On )
	{
		final int resID = getLoadingScreenLayout();

		if( On && resID != 0 )
		{
			// The Init call copies the context and layout ID into the runnable's own fields before
			// it is posted, so run does not depend on the caller's locals.
			runOnUiThread(new Runnable()
            {
            	Context       theContext;
            	int           resID;

        		Runnable Init( Context aContext, int aResID )
        		{
        			theContext = aContext;
        			resID = aResID;
        			return this;
        		}

                @SuppressWarnings("deprecation")
				public void run() 
                {
                	// The dialog reference is stored in the shared loadingScreen field on the UI
                	// thread, where the hide branch later reads it.
                	loadingScreen = new Dialog( theContext, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen );
            		loadingScreen.setContentView( resID );
            		loadingScreen.show();

            		Window window = loadingScreen.getWindow();
            		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            		// Dimming is cleared so the game surface behind the full-screen dialog is not
            		// darkened.
            		window.clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
                }
        
            }.Init( this, resID ) );
		}
		else
		{
			// Dismissed on the UI thread too, so a hide always follows the show posted before it.
			runOnUiThread( new Runnable()
			{
				public void run()
				{
					// The null check makes a hide with no dialog showing a no-op, and clearing the
					// field makes a second hide harmless as well.
					if( loadingScreen != null )
					{
						loadingScreen.dismiss();
						loadingScreen = null;
					}
				}
			} );
		}

	}
	
	/**
	 * Subclasses return a layout resource ID here; 0 means there is no loading screen.
	 */
	public int getLoadingScreenLayout()
	{
		return 0;
	}
	
	
	/**
	 * Posts a modal alert to the UI thread, so it can be called from any thread; the Ok handler is
	 * empty because the dialog closes by itself when a button is clicked.
	 */
	public void ShowPopup_Information( String theTitle, String theMessage )
	{
		runOnUiThread(new Runnable()
        {
            String Title;
            String Message;

            public Runnable Init( String theTitle, String theMessage ) 
            {
                Title = theTitle;
                Message = theMessage;
                return this;
            }

            public void run() 
            {
                AlertDialog errorAlert = new AlertDialog.Builder( RazorNativeActivity.this ).create();
                errorAlert.setTitle( Title );
                errorAlert.setMessage( Message );
                errorAlert.setButton( DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() 
                {
                    public void onClick( DialogInterface dialog, int which )
                    {
                    }
                });
                errorAlert.show();
            }
    	
        }.Init( theTitle, theMessage ) );
	}


	/**
	 * The alert is not cancelable and has no buttons, so once shown the user cannot close it with
	 * back or a tap outside.
	 */
	public void ShowInsufficientGLSupport()
	{
		runOnUiThread(new Runnable()
        {
            public void run() 
            {
                AlertDialog errorAlert = new AlertDialog.Builder( RazorNativeActivity.this ).create();
                errorAlert.setTitle("Sorry");
                errorAlert.setMessage("Your device has insufficient Open GL hardware to run this game.");
                errorAlert.setCancelable(false);
                errorAlert.show();
            }
        });
	}

	
	/**
	 * Built the same way as ShowInsufficientGLSupport: not cancelable and with no buttons, only
	 * the message differs.
	 */
	public void ShowNoNEON()
	{
		runOnUiThread(new Runnable()
        {
            public void run()
            {
                AlertDialog errorAlert = new AlertDialog.Builder( RazorNativeActivity.this ).create();
                errorAlert.setTitle("Sorry");
                errorAlert.setMessage("Your device does not have the CPU features to run this game.");
                errorAlert.setCancelable(false);
                errorAlert.show();
            }
        });
	}
	

	/**
	 * Yes calls the native GoAway; No is given a null listener, which just closes the dialog and
	 * leaves the game running.
	 */
	public void AskUserIfOkToLeave()
	{
		this.runOnUiThread(new Runnable()
	    {
			private Context context;

	        Runnable Init( Context theContext )
	        {
	          this.context = theContext;
	          return this;
	        }
	    	
	    	
	        @SuppressWarnings("deprecation")
			@Override
	        public void run()
	        {                
	            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
	        
	        
	            // When the app has no app_name string resource, the title reads "Quit the game".
	            String AppName = getStringResourceByName( "app_name", "the game" );
	            builder.setTitle( "Quit " + AppName );
	            builder.setMessage( "Are you sure?" );
	            builder.setIcon( android.R.drawable.ic_dialog_alert );

	            builder.setPositiveButton( "Yes", new DialogInterface.OnClickListener() 
	            {
	                public void onClick(DialogInterface dialog, int which)
	                {
	                	RazorNativeActivity.GoAway();
	                }
	            } );

	            builder.setNegativeButton( "No", null );
	            builder.show();
	        }
	    
	    }.Init( this ));	    
	}


	/**
	 * getIdentifier returns 0 for an unknown name, and then Default is returned unchanged; for
	 * example a missing "app_name" with Default "the game" yields "the game". Any exception is
	 * logged and also yields Default.
	 */
	public String getStringResourceByName( String ResourceName, String Default )
	{
		try
		{
			String packageName = getPackageName();
			int ResourceID = getResources().getIdentifier( ResourceName, "string", packageName );
			if( ResourceID != 0 )
			{
				Default = getString( ResourceID );
			}
		} 
		catch( Exception ex )
		{ 
			Debug( "getStringResourceByName failed: " + ex.getMessage() ); 
		}
		return Default;
	}

	
	/**
	 * Returns the default display width in pixels, or 0 when getSize throws anything other than
	 * NoSuchMethodError.
	 */
	@SuppressWarnings("deprecation")
	public int GetScreenWidth()
	{ 
		int				theWidth = 0; 

		WindowManager		wm = (WindowManager)getSystemService( Context.WINDOW_SERVICE ); 

		android.view.Display display = wm.getDefaultDisplay();

		try
		{
			Point ScreenSize = new Point();
			// On platform versions without Display.getSize the call raises NoSuchMethodError,
			// which is caught to fall back to the older getWidth.
			display.getSize(ScreenSize);
			theWidth = ScreenSize.x;
		}
		catch( NoSuchMethodError e)
		{
			theWidth = display.getWidth();
		}
		catch( Exception e )
		{
			Debug( "GetScreenWidth failed " + e.toString() );
		}

		return theWidth; 
	}

	
	@SuppressWarnings("deprecation")
	public int GetScreenHeight()
	{
		int theHeight = 0;
		WindowManager		wm = (WindowManager)getSystemService( Context.WINDOW_SERVICE ); 

		android.view.Display display = wm.getDefaultDisplay();

		try
		{
			Point ScreenSize = new Point();
			display.getSize(ScreenSize);
			theHeight = ScreenSize.y;
		}
		catch( NoSuchMethodError e)
		{
			theHeight = display.getHeight();
		}
		catch( Exception e )
		{
			Debug( "GetScreenWidth failed " + e.toString() );
		}

		// When Build.MODEL equals this literal, 20 pixels are taken off; for example a reported
		// height of 600 becomes 580.
		if( "Kindle Fire".equals( Build.MODEL ) )
		{
			theHeight -= 20;
		}
		
		return theHeight;
	}
	
	/**
	 * Returns only the language part of the default locale, for example "en" for an English
	 * (United States) locale, with no country.
	 */
	public String GetLanguageCode()
	{
		return Locale.getDefault().getLanguage();
	}


	/**
	 * When no installed app can handle the URI, startActivity throws; the error is only logged and
	 * nothing is returned to the caller.
	 */
	public void OpenURL( String url )
	{
		Intent intent = new Intent( Intent.ACTION_VIEW );
		intent.setData( Uri.parse( url ) );
		try
		{
			startActivity( intent );
		}
		catch(Exception e)
		{
			Debug( "OpenURL(%s) failed %s", url, e.getMessage() );
		}
	}
	
	/**
	 * The result of the viewing activity arrives in onActivityResult with this requestCode and is
	 * passed to each helper from there.
	 */
	public void OpenURL( String url, int requestCode )
	{
		Intent intent = new Intent( Intent.ACTION_VIEW );
		intent.setData( Uri.parse( url ) );
		try
		{
			startActivityForResult( intent, requestCode );
		}
		catch(Exception e)
		{
			Debug( "OpenURL(%s,%d) failed %s", url, requestCode, e.getMessage() );
		}
	}
	
	
	/**
	 * The message and length flag are captured through Init; the toast uses the application
	 * context, so it does not depend on this activity's window.
	 */
	public void ToastMessage( String message, boolean aLongToast )
	{
		this.runOnUiThread( new Runnable() 
		{
		    String  theMessage;
		    boolean LongToast;

		    Runnable Init( String message, boolean aLongToast )
		    {
		      theMessage = message;
		      LongToast = aLongToast;
		      return this;
		    }

		    @Override
		    public void run()
		    {
		    	Toast.makeText( getApplicationContext(), theMessage, LongToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT ).show();
		    }
		}.Init( message, aLongToast ) );
	}


	/**
	 * ACTION_SEND with type message/rfc822 is shown through a chooser, and its result returns to
	 * onActivityResult with request code 0.
	 */
	public void SendEmail(String Subject,String Body,String recipient)
	{
		Intent i = new Intent( Intent.ACTION_SEND );
		i.setType("message/rfc822");
		i.putExtra( Intent.EXTRA_EMAIL, new String[] { recipient });
		i.putExtra( Intent.EXTRA_SUBJECT, Subject );
		i.putExtra( Intent.EXTRA_TEXT, Body );
		  
		try
		{
		    startActivityForResult(Intent.createChooser(i, "Send mail..."),0);
		}
		catch( Exception ex )
		{
		    Debug( "Failed to send email: " + ex.getMessage() );
		}
	}


	/**
	 * Each enable call hands this activity, and where needed the stored device ID, to the single
	 * advertController; the Who strings and int codes below are passed through to it unchanged.
	 */
	public void Adverts_EnableAdColony( final String AdColonyAppID, final String AdColonyZoneID )
	{
		advertController.EnableAdColony( this, AdColonyAppID, AdColonyZoneID, GetDeviceID() );
	}

	
	public void Adverts_EnableChartBoost( final String ChartBoostAppId, final String ChartBoostSignature )
	{
		advertController.EnableChartBoost( this, ChartBoostAppId, ChartBoostSignature );
	}
	

	public void Adverts_EnableVungle( final String VungleAppID )
	{
		advertController.EnableVungle( this, VungleAppID, GetDeviceID() );
	}


	public void Adverts_EnableAppLovin()
	{
		advertController.EnableAppLovin( this );
	}


	/**
	 * The boolean and int results of these ad calls come straight from advertController and are
	 * not interpreted here.
	 */
	public boolean Adverts_IsSupported( String Who )
	{
		return advertController.IsSupported( Who );
	}

	
	public int Adverts_CacheAd( String Who )
	{
		return advertController.CacheAd( this, Who );
	}

	
	public int Adverts_CanDoAd( String Who )
	{
		return advertController.CanDoAd( this, Who );
	}


	public int Adverts_ShowAd( String Who )
	{
		return advertController.ShowAd( this, Who );
	}

	/**
	 * downloadFileFromURL, getState and isBusy share the one URLDownloader built in onCreate, so
	 * only one downloader instance serves every request.
	 */
	public void URLDownloader_Download( String fileURL, String savePath )
	{
		urlDownloader.downloadFileFromURL( fileURL, savePath );
	}


	public int URLDownloader_State()
	{
		return urlDownloader.getState();
	}
	

	public boolean URLDownloader_IsBusy()
	{
		return urlDownloader.isBusy();		
	}

	/**
	 * Creates the controller only once; later calls, including ones with a different bundle, are
	 * ignored while it exists.
	 */
	public void FacebookController_Create( Bundle savedInstanceState )
	{
		if( facebookController == null )
		{
			facebookController = new FacebookController();
			facebookController.Create( this, savedInstanceState );
		}
	}


	/**
	 * This and the other facebook wrappers below are no-ops while FacebookController_Create has
	 * not run; theFbObject is passed through untouched.
	 */
	public void FacebookController_Initiliaze( long theFbObject, String fbID, boolean allowFriendAccess )
	{
		if( facebookController != null)
		{
			facebookController.Initiliaze( theFbObject, fbID, allowFriendAccess );
		}
	}



	public void FacebookController_SignIn()
	{
		if( facebookController != null )
		{
			 facebookController.SignIn();
		}
	}


	public void FacebookController_SignOut()
	{
		if( facebookController != null )
		{
			 facebookController.SignOut();
		}
	}


	public void FacebookController_RequestUserInfo()
	{
		if( facebookController != null )
		{
			 facebookController.RequestUserInfo();
		}
	}


	public void FacebookController_RequestHighScores()
	{
		if( facebookController != null )
		{
			 facebookController.RequestHighScores();
		}
	}


	public void FacebookController_RequestFriendList()
	{
		if( facebookController != null )
		{
			facebookController.RequestFriendList();
		}
	}


	public void FacebookController_PostHighScore( int newScore )
	{
		if( facebookController != null )
		{
			 facebookController.PostHighScore( newScore );
		}
	}


	/**
	 * These queries answer false when the controller does not exist yet.
	 */
	public boolean FacebookController_IsSessionValid()
	{
		return facebookController != null ? facebookController.IsSessionValid()   : false;
	}


	public boolean FacebookController_CanPostHighScores()
	{
		return facebookController != null ? facebookController.CanPostHighScores() : false;
	}



	public boolean FacebookController_CanAccessFriendList()
	{
		return facebookController != null ? facebookController.CanAccessFriendList() : false;
	}


	public void FacebookController_SendFriendRequest( int requestCode, String message, String title, String toList, boolean onlyListNonAppFriend )
	{
		if( facebookController != null )
		{
			facebookController.SendFriendRequest( requestCode, message, title, toList, onlyListNonAppFriend );
		}
	}

	public void FacebookController_PostToWall( int postCode, boolean displayDialog, String targetWallId, String title, String caption, String description, String linkURL, String pictureURL )
	{
		if( facebookController != null )
		{
			facebookController.PostToWall( postCode, displayDialog, targetWallId, title, caption, description, linkURL, pictureURL );
		}
	}
	

	public void FacebookController_PostStory( int storyCode, boolean displayDialog, String qualifiedActionName, String actionObjectParam, String actionPreviewParam, String objectUrl, String encodedData, String storyTitle, String storyDescription, String storyImageURL, String storyLinkURL, boolean IsExplicitlyShared  )
	{
		if( facebookController != null )
		{
			facebookController.PostStory( storyCode, displayDialog, qualifiedActionName, actionObjectParam, actionPreviewParam, objectUrl, encodedData, storyTitle, storyDescription, storyImageURL, storyLinkURL, IsExplicitlyShared );
		}
	}


	/**
	 * These image cache wrappers pass this activity as the context to static helpers and return
	 * their results unchanged.
	 */
	public String RZCachedUrlImage_getUserData( String theKey )
	{
		return RZCachedUrlImage.getUserData( this, theKey );
	}


	public String RZCachedUrlImage_getImagePath( String theKey )
	{
		return RZCachedUrlImage.getImagePath( this, theKey );
	}


	/**
	 * The long handle is forwarded unchanged to requestImage together with the cache path and key.
	 */
	public void RZCachedUrlImage_requestImage( long theImageCacheObject, String sourceUrl, String cachePath, String theKey, String extraData )
	{
		RZCachedUrlImage.requestImage( theImageCacheObject, this, sourceUrl, cachePath, theKey, extraData );
	}

	public String RZUrlImageCache_lookupUrl( String theKey )
	{
		return RZUrlImageCache.lookupUrl( this, theKey );
	}


   public String RZUrlImageCache_lookupFilename( String theKey )
   {
	 return RZUrlImageCache.lookupFilename( this, theKey );
  }


   public void RZUrlImageCache_removeEntryForKey( String theKey )
   {
	   RZUrlImageCache.removeEntryForKey( this, theKey );
   }


   public boolean RZUrlImageCache_resizeAndStoreImage( byte[] bytes, int targetWidth, int targetHeight, boolean makeSquare, String theKey, String imageUrl, String cacheFolder, String cacheFileName )
   {
	   return RZUrlImageCache.resizeAndStoreImage( this, bytes, targetWidth, targetHeight, makeSquare, theKey, imageUrl, cacheFolder, cacheFileName );
   }


	/**
	 * Returns an opaque request object; callers pass it back to HttpRequest_SetBody, SetUserAgent,
	 * AddHeader and Execute.
	 */
	public Object HttpRequest_Alloc( int httpMethod, String url )
	{
		return RZHttpRequest.allocate( httpMethod, url );
	}

	
	public boolean HttpRequest_SetBody( Object httpObject, String httpBody )
	{
		return RZHttpRequest.setBody( httpObject, httpBody );
	}
	
	
	public boolean HttpRequest_SetUserAgent( Object httpObject, String userAgent )
	{
		return RZHttpRequest.setUserAgent( httpObject, userAgent );
	}
	
	
	public boolean HttpRequest_AddHeader( Object httpObject, String headerFieldName, String headerFieldValue )
	{
		return RZHttpRequest.addHeader( httpObject, headerFieldName, headerFieldValue );
	}
	
	
	/**
	 * Execute receives this activity plus the long handle, which it gets unchanged.
	 */
	public boolean HttpRequest_Execute( Object httpObject, long theRZHttpRequestObject, boolean showDebug )
	{
		return RZHttpRequest.execute( this, httpObject, theRZHttpRequestObject, showDebug );
	}
	
	
	public String RZHttpUserAgent_GetOS()
	{
		return RZHttpUserAgent.getOS();
	}


	public String RZHttpUserAgent_GetLanguageCode()
	{
		return RZHttpUserAgent.getLanguageCode();
	}


	public String RZHttpUserAgent_GetHardwareId()
	{
		return RZHttpUserAgent.getHardwareId();
	}


	/**
	 * The Twitter wrappers pass this activity to static TwitterController methods and return their
	 * results.
	 */
	public boolean RZTwitter_GetUsernamePassword( long theRZTwitterObject )
	{
		return TwitterController.getUsernamePassword( this, theRZTwitterObject );
	}


	public String RZTwitter_getOAuthTokenKey()
	{
		return TwitterController.getOAuthTokenKey( this );
	}


	public String RZTwitter_getOAuthTokenSecret()
	{
		return TwitterController.getOAuthTokenSecret( this );
	}


	public boolean RZTwitter_setOAuthTokenKey( String tokenKey )
	{
		return TwitterController.setOAuthTokenKey( this, tokenKey );
	}


	public boolean RZTwitter_setOAuthTokenSecret( String tokenSecret )
	{
		return TwitterController.setOAuthTokenSecret( this, tokenSecret );
	}


	/**
	 * checkCallingOrSelfPermission also grants when this app itself holds the permission, so the
	 * result is true whenever the manifest grants it to the app.
	 */
	public boolean Package_CheckPermission(String PermissionName)
	{
		final int result = checkCallingOrSelfPermission( PermissionName );
		return result == PackageManager.PERMISSION_GRANTED;
	}
	

	/**
	 * Returns null when the key is absent or not a string, and also when the application has no
	 * meta-data at all, since the null bundle then throws inside the try and the exception is only
	 * logged.
	 */
	public String Package_GetMetaData( String MetaDataName )
	{
		String Value = null;
		
		try 
		{
			final PackageManager manager   = getPackageManager();
			final ApplicationInfo ai       = manager.getApplicationInfo( getPackageName(), PackageManager.GET_META_DATA );
				   Value                   = ai.metaData.getString( MetaDataName );
		}
		catch( Exception e ) 
		{ 
			 Log.e( "raz0r", " Exception in Package_GetMetaData() : e = " + e); 
		}
		
		return Value;
	}

	
	/**
	 * ActivityInfo.name holds the fully qualified class name, so activityName must be given in
	 * that form; for example "com.example.Foo" matches, while ".Foo" does not.
	 */
	public boolean Package_IsActivityDeclared(String activityName )
	{
		final String thePackageName = getPackageName();
		try
		{
			final PackageManager manager = getPackageManager();
			final PackageInfo info = manager.getPackageInfo( thePackageName, PackageManager.GET_ACTIVITIES );
			if( info.activities != null )
			{
				for( int i = 0; i < info.activities.length; i++ )
				{
					if( activityName.equals( info.activities[ i ].name ) )
					{
						return true;
					}
				}
			}
		}
		catch( Exception e )
		{
			 Log.e( "raz0r", " Exception in Package_GetMetaData() : e = " + e); 
		}

		Debug( "Didn't find activity %s", activityName );
		
		return false;
	}


	/**
	 * The flag is static, so the setting applies to every Debug and DebugID call, including those
	 * from static methods.
	 */
	public void EnableJavaDebugMessages( boolean EnableDebugMessages )
	{
		enableDebugMessages = EnableDebugMessages;
	}


	/**
	 * Logs at debug level under the tag "raz0r", unless EnableJavaDebugMessages turned it off.
	 */
	public static void Debug( String message, Object... params )
	{
		DebugID( "raz0r", message, params );
	}


	/**
	 * String.format runs only after the flag check, so disabled logging skips formatting entirely.
	 */
	public static void DebugID( String ID, String message, Object... params ) 
	{
		if( !enableDebugMessages )
		{
			return;
		}
		try
		{
			// A format string that does not match its params throws inside String.format; it is
			// swallowed so logging cannot break the caller.
			Log.d( ID, String.format( message, params ) );
		}
		catch( Exception e )
		{
			// ignore errors
		}
	}

	
	/**
	 * Does nothing unless preferences exist and a URL is given. Choosing Yes records
	 * PREFS_HAS_RATED_GAME before opening the URL, so the flag is set even when OpenURL fails.
	 */
	public void RateMe_ShowPopup( final String theURL )
	{
		if( thePreferences != null && theURL != null )
		{
			this.runOnUiThread( new Runnable() 
			{
				private String URL = null;
				
				public Runnable Init( String theURL )
				{
					URL = theURL;
					return this;
				}
				
				@SuppressWarnings("deprecation")
				public void run() 
				{
					if( URL != null )
					{                
			            AlertDialog.Builder builder = new AlertDialog.Builder( RazorNativeActivity.this );

			            builder.setTitle( "Write User Review" );
			            builder.setMessage( "Love the game? Please rate us" );
			            builder.setIcon( android.R.drawable.ic_dialog_alert );

			            builder.setPositiveButton( "Yes", new DialogInterface.OnClickListener() 
			            {
			                public void onClick(DialogInterface dialog, int which)
			                {
								thePreferences.Write( PREFS_HAS_RATED_GAME, true );
								OpenURL( URL );
			                }
			            } );

			            builder.setNegativeButton( "No", null );
			            builder.show();
					}
				}
			}.Init( theURL ) );
		}
	}
	
	
	/**
	 * Reads the flag written by RateMe_ShowPopup; it stays false while no preferences store
	 * exists.
	 */
	public boolean RateMe_HasUserRatedGame()
	{
		return thePreferences != null ? thePreferences.ReadBool( PREFS_HAS_RATED_GAME, false ) : false;
	}


	/**
	 * After the helper records the connection, achievements are synchronized straight away.
	 */
	@Override
	public void onConnected(Bundle connectionHint)
	{
		if( googlePlus != null )
		{
			googlePlus.Connected( this, connectionHint );
			GooglePlus_Synchronize();
		}
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		if( googlePlus != null )
		{
			googlePlus.ConnectionSuspended( this, cause );
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		if( googlePlus != null )
		{
			googlePlus.ConnectionFailed( this, result );
		}
	}


	/**
	 * The native side is first asked for its local achievements, then the server list is
	 * downloaded; when it arrives, incremental achievements with more than zero steps are written
	 * back to the native side.
	 */
	public void GooglePlus_Synchronize()
	{
		if( googlePlus != null )
		{
			GooglePlus_GetLocalAchievements();

			final PendingResult<Achievements.LoadAchievementsResult> result = GooglePlus_DownloadAchievements();
			if( result != null )
			{
				result.setResultCallback( new ResultCallback<Achievements.LoadAchievementsResult>()
				{
					@Override
					public void onResult(Achievements.LoadAchievementsResult res)
					{
						// Now cache achievements
						AchievementBuffer buffer = res.getAchievements();

						// Only incremental achievements carry step counts; standard ones are
						// skipped.
						for( Achievement a : buffer )
						{
							if( a.getType() == Achievement.TYPE_INCREMENTAL )
							{
								final String id = a.getAchievementId();
								final int percent = a.getCurrentSteps();

								if( percent > 0 && id != null )
								{
									GooglePlus_SetLocalAchievement( a.getAchievementId(), percent );
								}
							}
						}

						// The buffer holds data from the games service and is closed after the
						// loop to release it.
						buffer.close();
					}
				});
			}
		}
	}


	/**
	 * Returns STATE_SIGNED_OUT (4) when no helper exists; every other value comes from GooglePlus.GetState.
	 */
	public int GooglePlus_GetState()
	{
		// With no helper the state falls back to signed out rather than throwing.
		int State;
		if( googlePlus != null )
		{
			State = googlePlus.GetState();
		}
		else
		{
			Debug( "GooglePlus_GetState called but googlePlus is null " );
			State = GooglePlus.STATE_SIGNED_OUT;
		}
		return State;
	}



	public void GooglePlus_RevokeAccess()
	{
		if( googlePlus != null )
		{
			 googlePlus.RevokeAccess( this );
		}
		else
		{
			Debug( "GooglePlus_RevokeAccess called but googlePlus is null " );
		}
	}



	public void GooglePlus_SignIn()
	{
		if( googlePlus != null )
		{
			googlePlus.SignIn( this );
		}
		else
		{
			Debug( "GooglePlus_SignIn called but googlePlus is null " );
		}
	}


	public void GooglePlus_Post( String theText, String theURL )
	{
		if( googlePlus != null )
		{
			googlePlus.Post( this, theText, theURL );
		}
		else
		{
			Debug( "GooglePlus_Post called but googlePlus is null " );
		}
	}


	public void GooglePlus_SetAchievementPercentage( String theID, int percent )
	{
		if( googlePlus != null )
		{
			// A null achievement ID is dropped silently, without the log line the missing-helper
			// case gets.
			if( theID != null )
			{
				googlePlus.SetAchievementPercentage( theID, percent );
			}
		}
		else
		{
			Debug( "GooglePlus_SetAchievementPercentage called but googlePlus is null " );

		}
	}


	/**
	 * These show and multiplayer wrappers return the helper's boolean, and false when googlePlus
	 * is null.
	 */
	public boolean GooglePlus_ShowAchievements()
	{
		boolean Flag = false;

		if( googlePlus != null )
		{
			Flag = googlePlus.ShowAchievements( this );
		}
		else
		{
			Debug( "GooglePlus_ShowAchievements called but googlePlus is null " );
		}

		return Flag;
	}


	public boolean GooglePlus_ShowLeaderboards()
	{
		boolean Flag = false;
		if( googlePlus != null )
		{
			Flag = googlePlus.ShowLeaderboards( this );
		}
		else
		{
			Debug( "GooglePlus_ShowLeaderboards called but googlePlus is null " );
		}
		return Flag;
	}


	/**
	 * Returns null without a helper, which GooglePlus_Synchronize checks before it attaches its
	 * callback.
	 */
	public PendingResult<Achievements.LoadAchievementsResult> GooglePlus_DownloadAchievements()
	{
		return googlePlus != null ? googlePlus.Download() : null;
	}



	public void GooglePlus_UpdateLeaderboard( String id, long score )
	{
		if( googlePlus != null )
		{
			googlePlus.UpdateLeaderboard( id, score );
		}
		else
		{
			Debug( "GooglePlus_UpdateLeaderboard called but googlePlus is null " );

		}
	}


	public boolean GooglePlus_Multiplayer_StartMatch()
	{
		boolean Flag = false;
		if( googlePlus != null )
		{
			Flag = googlePlus.Multiplayer_StartMatch( this );
		}
		else
		{
			Debug( "GooglePlus_Multiplayer_StartMatch called but googlePlus is null " );
		}
		return Flag;
	}


	public boolean GooglePlus_Multiplayer_EndMove( String MatchID, String PlayerID, byte[] MatchData )
	{
		boolean Flag = false;
		if( googlePlus != null )
		{
			Flag = googlePlus.Multiplayer_EndMove( this, MatchID, PlayerID, MatchData );
		}
		else
		{
			Debug( "GooglePlus_Multiplayer_EndMove called but googlePlus is null " );
		}
		return Flag;
	}


	public boolean GooglePlus_Multiplayer_LoadMatches()
	{
		boolean Flag = false;
		if( googlePlus != null )
		{
			Flag = googlePlus.Multiplayer_LoadMatches( this );
		}
		else
		{
			Debug( "GooglePlus_Multiplayer_LoadMatchesInProgress called but googlePlus is null " );
		}
		return Flag;
	}


	public boolean GooglePlus_Multiplayer_CancelMatch( String MatchID )
	{
		boolean Flag = false;
		if( googlePlus != null )
		{
			Flag = googlePlus.Multiplayer_CancelMatch( this, MatchID );
		}
		else
		{
			Debug( "GooglePlus_Multiplayer_CancelMatch called but googlePlus is null " );
		}
		return Flag;
	}


	public boolean GooglePlus_Multiplayer_FinishMatch( String MatchID, byte[] MatchData, String Me, String Other, int Score, int OtherScore )
	{
		boolean Flag = false;
		if( googlePlus != null )
		{
			Flag = googlePlus.Multiplayer_FinishMatch( this, MatchID, MatchData, Me, Other, Score, OtherScore );
		}
		else
		{
			Debug( "GooglePlus_Multiplayer_FinishMatch called but googlePlus is null " );
		}
		return Flag;
	}


	public boolean GooglePlus_Multiplayer_AcceptInvitation( String InviteID )
	{
		boolean Flag = false;
		if( googlePlus != null )
		{
			Flag = googlePlus.Multiplayer_AcceptInvitation( this, InviteID );
		}
		else
		{
			Debug( "GooglePlus_Multiplayer_AcceptInvitation called but googlePlus is null " );
		}
		return Flag;
	}


	public boolean GooglePlus_Multiplayer_DeclineInvitation( String InviteID )
	{
		boolean Flag = false;
		if( googlePlus != null )
		{
			Flag = googlePlus.Multiplayer_DeclineInvitation( this, InviteID );
		}
		else
		{
			Debug( "GooglePlus_Multiplayer_DeclineInvitation called but googlePlus is null " );
		}
		return Flag;
	}


	/**
	 * Hands out the helper itself as an Object, which is null before CreateGooglePlusAPI.
	 */
	public Object GooglePlus_Get()
	{
		return googlePlus;
	}


	/**
	 * Each call builds a new IAP_Purchases and replaces any earlier one without calling onDestroy
	 * on it.
	 */
	public void IAP_AllocateAPI()
	{
		iapPurchases = new IAP_Purchases( this );
	}


	public void IAP_BindService()
	{
		if( iapPurchases != null )
		{
			iapPurchases.BindService( this );
		}
	}


	/**
	 * Once EnableAmazonStore has run, purchases go to the Amazon store and iapPurchases is not
	 * used; with neither set, the result is false.
	 */
	public boolean IAP_Buy( String iap )
	{
		boolean Flag = false;
		if( AmazonStore != null )
		{
			Flag = AmazonStore.Buy( iap );
		}
		else if( iapPurchases != null )
		{
			Flag = iapPurchases.Buy( iap, this );
		}
		return Flag;
	}


	/**
	 * Uses the same precedence as IAP_Buy: the Amazon store first, then iapPurchases, otherwise
	 * nothing.
	 */
	public void IAP_ProcessOutstandingPurchases()
	{
		if( AmazonStore != null )
		{
			AmazonStore.ProcessOutstandingPurchases();
		}
		else if( iapPurchases != null )
		{
			iapPurchases.ProcessOutstandingPurchases( this );
		}

	}


	public void IAP_GetPrices()
    {
        if( AmazonStore != null )
        {
			Debug( "Amazon update started." );
            AmazonStore.GetPrices();
        }
        else
        {
            if( iapPurchases != null )
            {
                // The other store is given this app's package name for its price lookup, while the
                // Amazon call takes no arguments.
                iapPurchases.GetPrices( getPackageName() );
            }
        }
    }


	/**
	 * Products are added to whichever store IAP_Buy would use; with neither available only a debug
	 * line is logged.
	 */
	public void IAP_AddProduct( String Product )
	{
		if( AmazonStore != null )
		{
			AmazonStore.AddProduct( Product );
		}
		else if( iapPurchases != null )
		{
			iapPurchases.AddProduct( Product );
		}
		else
		{
			Debug( "IAP_AddProduct(%s) not used!!!", Product );
		}
	}


	public String GetDeviceID()
	{
		return DeviceID;
	}


	/**
	 * RTC_WAKEUP treats the time as wall-clock milliseconds since the epoch and wakes the device.
	 * With request code 0, PendingIntent.getBroadcast returns the same PendingIntent for an intent
	 * that filter-compares equal, so setting it again replaces the earlier alarm.
	 */
	protected void SetAlarm( Context context, Intent theIntent, long MillisecondsFrom1970 )
	{
		AlarmManager am = (AlarmManager)context.getSystemService( Context.ALARM_SERVICE );
		PendingIntent pi = PendingIntent.getBroadcast( context, 0, theIntent, 0 );
		am.set( AlarmManager.RTC_WAKEUP, MillisecondsFrom1970, pi );

	}


	/**
	 * The action is the package name plus "." plus name; for a package a.b and a name "daily" the
	 * action is "a.b.daily", so different names give separate alarms.
	 */
	protected void SetAlarm( Context context, Class<?> cls, String name, long MillisecondsFrom1970 )
	{
		final String packageName = getApplicationContext().getPackageName();
		final String AlarmName   = packageName + "." + name;
		final Intent i           = new Intent( context, cls );

		i.setAction( AlarmName );

		SetAlarm( context, i, MillisecondsFrom1970 );
	}


	/**
	 * This intent has no action, so under Intent filter matching it differs from intents built by
	 * the named SetAlarm overload and cancels only an alarm set without an action.
	 */
	protected void CancelAlarm( Context context, Class<?> cls )
	{
		Intent intent = new Intent( context, cls );
		PendingIntent sender = PendingIntent.getBroadcast( context, 0, intent, 0 );
		AlarmManager alarmManager = (AlarmManager)context.getSystemService( Context.ALARM_SERVICE );
		alarmManager.cancel( sender );
	}


	/**
	 * Cancels the alarm that the named SetAlarm overload scheduled, by the same action.
	 */
	protected void CancelAlarm( Context context, Class<?> cls, String name )
	{
		Intent intent = new Intent( context, cls );
		intent.setAction( getApplicationContext().getPackageName() + "." + name );
		PendingIntent sender = PendingIntent.getBroadcast( context, 0, intent, 0 );
		AlarmManager alarmManager = (AlarmManager)context.getSystemService( Context.ALARM_SERVICE );
		alarmManager.cancel( sender );
	}


	/**
	 * Static so it can be called without an activity instance, given any context. Calling notify
	 * again with the same ID replaces that notification, and auto-cancel removes it once the user
	 * taps it.
	 */
	@SuppressWarnings("deprecation")
	public static void ShowNotification( Context context, Class<?> TheClass, int ID, String Title, String Content, int SmallIcon )
	{
		// Create the notification
		final Notification.Builder mBuilder = new Notification.Builder( context );
		mBuilder.setSmallIcon( SmallIcon );
		mBuilder.setContentTitle( Title );
		mBuilder.setContentText( Content );
		mBuilder.setAutoCancel( true );

		// Create an explicit intent for an Activity in your app
		final Intent LaunchIntent = new Intent( context, TheClass );

		// The stack builder object will contain an artificial back stack for the
		// started Activity.
		// This ensures that navigating backward from the Activity leads out of
		// your application to the Home screen.
		final TaskStackBuilder stackBuilder = TaskStackBuilder.create( context );

		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent( LaunchIntent );

		// FLAG_UPDATE_CURRENT with request code 0 reuses any matching pending intent and refreshes
		// its extras, rather than creating a second one.
		final
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent( 0, PendingIntent.FLAG_UPDATE_CURRENT );

		mBuilder.setContentIntent( resultPendingIntent );

		// Gets an instance of the NotificationManager service
		final NotificationManager mNotificationManager = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );

		// Builds the notification and issues it.
		mNotificationManager.notify( ID, mBuilder.build() );
	}


	/**
	 * The checker is built on the first call only, from that call's salt and key and the device
	 * ID; later calls reuse it and ignore new arguments. Results arrive in
	 * LVL_LicenseCheckerCallback, and a null device ID makes the first call throw.
	 */
	public void DoAppChecks(byte[] salt, String key)
	{
		if( LVL_Checker == null )
		{
			// Try to use more data here. ANDROID_ID is a single point of attack.
			final String deviceID = GetDeviceID();
			if( deviceID == null )
			{
				Log.d( "raz0r", "LVL_RequiresLicenceChecks requires a valid device ID, deviceID is null" );
				throw new NullPointerException( "LVL_RequiresLicenceChecks requires a valid device ID, deviceID is null" );
			}

			LVL_Checker = new LicenseChecker( this, new ServerManagedPolicy( this, new AESObfuscator( salt, getPackageName(), deviceID ) ), key );
		}

		LVL_Checker.checkAccess( LVL_LicenseCheckerCallback );
	}


	/**
	 * The preferences object is created in onCreate; the SaveData wrappers below read and write
	 * through it.
	 */
	public GamePrefs GetPrefs()
	{
		return thePreferences;
	}


	/**
	 * Writes are dropped and reads return the caller's default while thePreferences is null, which
	 * holds only until onCreate has run.
	 */
	public void SaveData_WriteInt( String Name, int value )
	{
		if( thePreferences != null )
		{
			thePreferences.Write( Name, value );
		}
	}

	public void SaveData_WriteFloat( String Name, float value )
	{
		if( thePreferences != null )
		{
			thePreferences.Write( Name, value );
		}
	}


	public void SaveData_WriteString( String Name, String value )
	{
		if( thePreferences != null )
		{
			thePreferences.Write( Name, value );
		}
	}


	public void SaveData_WriteBool( String Name, boolean value )
	{
		if( thePreferences != null )
		{
			thePreferences.Write( Name, value );
		}
	}


	public int SaveData_ReadInt( String Name, int defaultValue )
	{
		return thePreferences != null ? thePreferences.ReadInt( Name, defaultValue ) : defaultValue;
	}


	public float SaveData_ReadFloat( String Name, float defaultValue )
	{
		return thePreferences != null ? thePreferences.ReadFloat( Name, defaultValue ) : defaultValue;
	}


	/**
	 * Unlike the other reads, there is no default parameter: a missing value, or no store, yields
	 * the empty string.
	 */
	public String SaveData_ReadString( String Name )
	{
		return thePreferences != null ? thePreferences.ReadString( Name, "" ) : "";
	}


	public boolean SaveData_ReadBool( String Name, boolean DefaultValue )
	{
		return thePreferences != null ? thePreferences.ReadBool( Name, DefaultValue ) : DefaultValue;
	}


	/**
	 * The listener is registered with the application context, and because AmazonStore is static,
	 * every IAP_ wrapper routes to it from here on.
	 */
	public void EnableAmazonStore()
	{
		UsingAmazonStore = true;
		AmazonStore = new IAP_Amazon();
		PurchasingService.registerListener( getApplicationContext(), AmazonStore );

		Debug( "AMAZON store enabled." );
	}
	

	/**
	 * Returns the app's external cache folder, or a path built by hand when the platform gives
	 * none or throws.
	 */
	public String RZFile_GetExternalCacheDir()
	{
		String Path = null;

		try
		{
			final File folder = getExternalCacheDir();
			if( folder != null )
			{
				Path = folder.getAbsolutePath();
			}
		}
		catch( Exception ignore )
		{
		}

		// Perhaps an old device or perhaps they haven't got an external storage location
		if( Path == null )
		{
			// The built path ends in "/cache/" with a trailing slash, while a path from
			// getExternalCacheDir has none, so callers must accept both forms.
			Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getPackageName() + "/cache/";
		}
		
		return Path;
	}
	

	/**
	 * getFilesDir and getCacheDir are app-private internal folders; their absolute paths are
	 * returned directly.
	 */
	public String RZFile_GetFilesDir()
	{
		final File folder = getFilesDir();
		return folder.getAbsolutePath();
	}


	public String RZFile_GetCacheDir()
	{
		final File folder = getCacheDir();
		return folder.getAbsolutePath();
	}



	/**
	 * Location 0 gives the APK path and 2 gives DataDroid.zip at the root of external storage; any
	 * other value, including AWL_EXTERNAL_OBB (1), returns the empty string, and so does a failure
	 * in either case.
	 */
	public String RZFile_AppRootFolder( int Location )
	{
		switch( Location )
		{
			default:
				return "";

			case AWL_APK_ASSETS: // Return location of the APK itself
				try
				{
					return getPackageResourcePath();
				}
				catch( Exception e )
				{}
				Debug( "RZFIle_AppRootFolder FAILED!!!!" );
				return "";

			case AWL_DEBUG_SDCARD_ROOT: // Return data file in the root of the SDCard
			{
				try
				{
					Debug( "StartInout - Wad location is set for Root of SDCard, a debug option" );
					String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
					dir += "/DataDroid.zip";
					return dir;
				}
				catch( Exception e )
				{}
				Debug( "RZFIle_AppRootFolder FAILED!!!!" );
				return "";

			}
		}
	}


	/**
	 * GoAway is called when the user confirms quitting in AskUserIfOkToLeave, and
	 * HardwareBackButtonPressed from onKeyDown.
	 */
	public static final native void GoAway();

	public static final native void HardwareBackButtonPressed();

	/**
	 * Advert event callbacks implemented on the native side; none of them is called from within
	 * this class.
	 */
	public static final native void Adverts_VideoStarted( int Where );
	public static final native void Adverts_VideoFinished( int Where );
	public static final native void Adverts_InterstitialStarted( int Where );
	public static final native void Adverts_InterstitialFinished( int Where );

	/**
	 * Called from the licence callback's dontAllow before the unlicensed dialog is shown.
	 */
	public static final native void LVL_LicenseCheckFailed();

	/**
	 * Purchase callbacks implemented natively; the store helpers are expected to report
	 * connection, prices and buy results through them.
	 */
	public static final native void onIAP_ServiceConnected();
	public static final native void onIAP_ServiceDisconnected();
	public static final native void onIAP_FinishedFetchingPrices();
	public static final native boolean onIAP_BuyResult( String sku, String packageName );
	public static final native void onIAP_NewPrice( String sku, String price );

	public static final native void onIAP_BuyError( int Error );

	/**
	 * GooglePlus_GetLocalAchievements and GooglePlus_SetLocalAchievement are used by
	 * GooglePlus_Synchronize; the multiplayer result callbacks take match data as Object arrays
	 * and byte arrays.
	 */
	public static final native void GooglePlus_GetLocalAchievements();
	public static final native void GooglePlus_SetLocalAchievement( String AchievementID, int percent );
	public static final native void GooglePlus_Multiplayer_StartMatchResult( Object[] match, byte[] MatchData, int errorCode );
	public static final native void GooglePlus_Multiplayer_EndMoveResult( Object[] match, byte[] MatchData, int errorCode );
	public static final native void GooglePlus_Multiplayer_CancelMatchResult( String MatchID, boolean Success );
	public static final native void GooglePlus_Multiplayer_InviteRemoved( String InviteID );
	public static final native void GooglePlus_Multiplayer_InviteReceived( String InviteID, String Sender );
	public static final native void GooglePlus_Multiplayer_MatchRemoved( String MatchID );
	public static final native void GooglePlus_Multiplayer_MatchReceived( Object[] match, byte[] MatchData, int errorCode );
	public static final native void GooglePlus_Multiplayer_MatchLoadedStart();
	public static final native void GooglePlus_Multiplayer_MatchLoaded( Object[] match, byte[] MatchData, int errorCode );
	public static final native void GooglePlus_Multiplayer_InvitationLoaded( String InviteID, String Sender );


	/**
	 * Receives the result of each checkAccess from DoAppChecks; only dontAllow changes app
	 * behaviour, while the other two only log.
	 */
	private class Raz0rLicenseCheckerCallback implements LicenseCheckerCallback
	{
		public void allow( int policyReason )
		{
			Log.d( "raz0r", String.format( "LVL checks OK: %d", policyReason ) );
		}

		public void dontAllow( int policyReason )
		{
			LVL_LicenseCheckFailed();

			// Should not allow access. In most cases, the app should assume the user has access unless it encounters this. If it does, the app
			// should inform the user their license could not be validated and direct the user to Market, where they can validate the license or make a purchase.
			if( !isFinishing() )
			{
				runOnUiThread( new Runnable()
				{
					@Override
					public void run()
					{
						AlertDialog.Builder errorAlert = new AlertDialog.Builder( RazorNativeActivity.this );

						errorAlert.setTitle( "Application not licensed" );
						errorAlert.setMessage( "This application is not licensed. Please purchase it." );
						errorAlert.setCancelable( false );

						errorAlert.setPositiveButton( "Buy game", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick( DialogInterface dialog, int which )
							{
								// Create a Market intent for this application
								Intent marketIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://market.android.com/details?id=" + getPackageName() ) );

								// The dialog is not cancelable and has only this button, so the
								// only way out is to open the store page.
								startActivity( marketIntent );
							}
						} );

						errorAlert.show();
					}
				});
			}
		}

		/**
		 * Errors in running the check only log their code; the native side is not told and no
		 * dialog appears.
		 */
		public void applicationError(int errorCode)
		{
			Log.d( "raz0r", String.format( "LVL checks failed: %d", errorCode ) );
		}
	}


	/**
	 * Preference key for the rated-game flag, shared by RateMe_ShowPopup and
	 * RateMe_HasUserRatedGame.
	 */
	private static final String PREFS_HAS_RATED_GAME   = "PREFS_HAS_RATED_GAME";

	private static final String SAVEDATA_HAS_BROUGHT_IAP = "SAVEDATA_HAS_BROUGHT_IAP";

	/**
	 * Location codes taken by RZFile_AppRootFolder.
	 */
	private static final int AWL_APK_ASSETS           =  0;
	private static final int AWL_EXTERNAL_OBB         =  1;
	private static final int AWL_DEBUG_SDCARD_ROOT    =  2;

	/**
	 * Per-activity helpers; only advertController is created here, urlDownloader and
	 * thePreferences in onCreate, and the rest on demand.
	 */
	private URLDownloader       urlDownloader     = null;
	private FacebookController  facebookController = null;
	private AdvertController    advertController  = new AdvertController();
	private GamePrefs           thePreferences    = null;
	private GooglePlus          googlePlus        = null;
	private String              DeviceID          = null;
	private IAP_Purchases       iapPurchases      = null;
	private Dialog              loadingScreen     = null;

	/**
	 * Static, so the Amazon store choice is shared across activity instances for the life of the
	 * process.
	 */
	public static boolean UsingAmazonStore = false;
	public static IAP_Amazon AmazonStore = null;

	/**
	 * Debug logging is on by default until EnableJavaDebugMessages(false) is called.
	 */
	private static boolean      enableDebugMessages = true;


	/**
	 * Created lazily by DoAppChecks and released in onDestroy.
	 */
	private LicenseChecker LVL_Checker = null;

	/**
	 * One callback instance serves every checkAccess made by this activity.
	 */
	private Raz0rLicenseCheckerCallback LVL_LicenseCheckerCallback = new Raz0rLicenseCheckerCallback();
}
