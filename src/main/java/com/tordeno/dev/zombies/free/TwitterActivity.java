/*
 * Signs a player into Twitter through OAuth, posts status messages and remembers the account's
 * name and profile picture for the game. The static helpers are the entry points: Init builds one
 * shared Twitter instance, Login opens this activity to fetch a request token and show the
 * authorization page, and an activity started without the login extra hands its intent data to
 * CheckForLogin, which trades the verifier for an access token and saves it in GamePrefs. The
 * static fields carry state from one instance and from static callers to the next, and posting
 * needs Init to have run first.
 */
package com.tordeno.dev.zombies.free;

import static com.tordeno.dev.raz0r.RazorNativeActivity.Debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.tordeno.dev.raz0r.GamePrefs;
import com.tordeno.dev.raz0r.URLDownloader;

import java.io.File;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterActivity extends Activity 
{
    private static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    /**
     * Preference keys for the login flag, name, image path, token and secret; Logout removes all
     * five.
     */
    private static final String PREF_KEY_TWITTER_LOGIN = "com.tordeno.dev.zombies.isTwitterLogedIn";
    private static final String PREF_KEY_TWITTER_NAME = "com.tordeno.dev.zombies.twitter.name";
    private static final String PREF_KEY_TWITTER_IMAGEURL = "com.tordeno.dev.zombies.twitter.imageurl";
    private static final String PREF_KEY_OAUTH_TOKEN = "com.tordeno.dev.zombies.token";
    private static final String PREF_KEY_OAUTH_SECRET = "com.tordeno.dev.zombies.secret";
    /**
     * Passed when the request token is fetched; CheckForLogin accepts only URIs that start with
     * it.
     */
    private static final String TWITTER_CALLBACK_URL = "app://zombies.free";

    private static final String TWITTER_LOGIN = "login";
    /**
     * Shared by every instance and by PostStatus; it stays null until Init runs.
     */
    private static Twitter twitter = null;
    private static RequestToken requestToken = null;
    /**
     * Set by UpdateStatus when it must log in first, then posted and cleared by CheckForLogin.
     */
    private static String MessageToTweetAfterLogin = null;
    /**
     * GetUserImagePath returns an empty path while this downloader is busy.
     */
    private static URLDownloader ImageDownloader = new URLDownloader();
    /**
     * Kept so onKeyDown can cancel a request-token fetch that is still running.
     */
    private TwitterLogin twitterLoggingIn = null;
 
    /**
     * Builds the shared instance once; later calls do nothing while it is non-null. If the stored
     * flag says logged in, it uses the saved token and secret; otherwise it uses the library
     * singleton with only the consumer key, and TwitterLogin then gets a token for it.
     */
    static void Init(Context context)
    {
    	if(twitter == null)
    	{
            GamePrefs thePreferences = new GamePrefs(context);
            // Check if already logged in
            boolean IsLogedIn = thePreferences.ReadBool(PREF_KEY_TWITTER_LOGIN, false);
            if (IsLogedIn) {
                // Build the Twitter object for interaction
                ConfigurationBuilder builder = new ConfigurationBuilder();
                builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
                builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
                
                // Fetch the access token
                String access_token = thePreferences.ReadString(PREF_KEY_OAUTH_TOKEN, "");
                String access_token_secret = thePreferences.ReadString(PREF_KEY_OAUTH_SECRET, "");
                AccessToken accessToken = new AccessToken(access_token, access_token_secret);
                twitter = new TwitterFactory(builder.build()).getInstance(accessToken);
            }
            else {
            	twitter = TwitterFactory.getSingleton();
            	twitter.setOAuthConsumer(TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET);
            }
    	}
    }

    /**
     * Runs on an activity started without the login extra and fails unless a request token from
     * TwitterLogin is still held.
     */
    class CheckForLogin extends AsyncTask<Uri, Void, Boolean> {
        // The status that UpdateStatus queued before login; its result reaches native code when the login ends.
        private final String queuedStatus = MessageToTweetAfterLogin;
        @Override
        protected Boolean doInBackground(Uri... params) {
        	// Null when no login is pending, for example after a cancel or a previous result, so
        	// there is nothing to exchange the verifier against.
        	if(requestToken == null)
        		return false;
        	if(params.length < 1)
        		return false;
        	Uri uri = params[0];
        	if (uri != null && uri.toString().startsWith(TWITTER_CALLBACK_URL)) {
                // oAuth verifier
                String verifier = uri.getQueryParameter("oauth_verifier");
                try {
                    // Get the access token
                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);

                    // Persist the access token so that we don't need to log in
                    // every time.
                    GamePrefs thePreferences = new GamePrefs(TwitterActivity.this.getApplicationContext());
                    thePreferences.Write(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
                    thePreferences.Write(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
                    thePreferences.Write(PREF_KEY_TWITTER_LOGIN, true);

                    // Store the user name and download the profile image into the cache
                   	User user = twitter.showUser(accessToken.getUserId());
                    thePreferences.Write(PREF_KEY_TWITTER_NAME, user.getName());
                    String url = user.getBiggerProfileImageURL();
                    // Takes the text after the last '/', so ".../a/pic_bigger.png" gives
                    // "pic_bigger.png"; with no '/', lastIndexOf gives -1 and the whole URL is
                    // used.
                    String fileName = url.substring(url.lastIndexOf('/') + 1, url.length() ); 
                    File cacheDir = TwitterActivity.this.getCacheDir();
                    String filePath = cacheDir.getAbsolutePath() + "/" + fileName;
                    ImageDownloader.downloadFileFromURL(url, filePath);
                    Debug("Downloading %s to %s", url, filePath);
                    // The path is saved at once, whether or not the download has finished;
                    // GetUserImagePath holds it back while the downloader is busy.
                    thePreferences.Write(PREF_KEY_TWITTER_IMAGEURL, filePath);
                    // If this post throws, the catch makes the task return false even though the
                    // token is already saved.
                    if(MessageToTweetAfterLogin != null) {
                    	twitter.updateStatus(MessageToTweetAfterLogin);
                    	MessageToTweetAfterLogin = null;
                    }
                   	return true;
                } catch (Exception e) {
                    // Check log for login errors
                    Debug("Twitter Login Error > " + e.getMessage());
                }
            }
        	return false;
        }
        @Override
        protected void onPostExecute(Boolean loggedIn) {
        	// True only once the queued status is posted too.
        	if(queuedStatus != null)
        		ZombiesFree.Twitter_UpdateStatusResult(loggedIn);
        	// Clears the pending login state whatever the result, so the next login starts fresh.
        	requestToken = null;
        	MessageToTweetAfterLogin = null;
        	TwitterActivity.this.finish();
        }
   	}

    /**
     * Fetches a request token and shows its authorization page in the WebView.
     */
    class TwitterLogin extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... args) {
            try {
            	Debug("TwitterLogin 1");
            	// The shared instance can still hold a token from Init or an earlier login, even
            	// after Logout, which clears only the preferences.
            	twitter.setOAuthAccessToken(null);
            	// Try to get a request token from twitter and get the user to enter their credentials
            	Debug("TwitterLogin 2");
                requestToken = twitter.getOAuthRequestToken(TWITTER_CALLBACK_URL);
                Debug("TwitterLogin 3");
                return requestToken.getAuthorizationURL();
            }
            catch (TwitterException ex) {
                Debug("Twitter login failed %s", ex.getMessage());
            }
            // A null URL makes onPostExecute close the activity.
            return null;
        }
        @Override
        protected void onPostExecute(String authorizationUrl) {
        	if(authorizationUrl == null)
        	{
            	TwitterActivity.this.finish();
        	} else {
	            // The WebView was hidden in onCreate and is shown only once there is a page to
	            // load.
	            WebView webview = (WebView) TwitterActivity.this.findViewById(R.id.loginurl);
	        	webview.loadUrl(authorizationUrl);
	        	webview.setVisibility(View.VISIBLE);
        	}
        }
        /**
         * Runs in place of onPostExecute after onKeyDown cancels the task; dropping the token
         * makes CheckForLogin reject a late callback.
         */
        @Override
        protected void onCancelled(String authorizationUrl) {
        	requestToken = null;
        	TwitterActivity.this.finish();
        }
   	}

   	/**
   	 * Static so UpdateStatus can start it without an activity; it uses the instance from Init.
   	 */
   	static class PostStatus extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... status) {
        	try {
            	twitter.updateStatus(status[0]);
        	} catch (Exception te) {
        		Debug("Twitter_UpdateStatus failed %s", te);
        		return false;
        	}
			return true;
        }
        @Override
        protected void onPostExecute(Boolean OK) {
        	ZombiesFree.Twitter_UpdateStatusResult(OK);
        }
    }

    /**
     * Reads the stored flag only; it does not check the token with Twitter.
     */
    static boolean IsLoggedIn(Context context) {
    	return (new GamePrefs(context)).ReadBool(PREF_KEY_TWITTER_LOGIN, false);
    }
    static void Login(Context context) {
    	Intent intent = new Intent(context, TwitterActivity.class);
    	intent.putExtra(TWITTER_LOGIN, true);
        context.startActivity(intent);
    }
   	static void Logout(Context context) {
        GamePrefs thePreferences = new GamePrefs(context);
        thePreferences.Remove(PREF_KEY_OAUTH_TOKEN);
        thePreferences.Remove(PREF_KEY_OAUTH_SECRET);
        thePreferences.Remove(PREF_KEY_TWITTER_LOGIN);
        thePreferences.Remove(PREF_KEY_TWITTER_NAME);
        thePreferences.Remove(PREF_KEY_TWITTER_IMAGEURL);
    }
   	/**
   	 * Any status queued earlier is dropped first, so only the newest message waits for login.
   	 */
   	static void UpdateStatus(Context context, String Message) {
   		MessageToTweetAfterLogin = null;
   		Debug("UpdateStatus(%s)", Message);
   		if(!IsLoggedIn(context)) {
   			MessageToTweetAfterLogin = Message;
   			Login(context);
   		} else {
    		// Perform the update in a new thread
    		PostStatus postTask = new PostStatus();
			postTask.execute(Message);
   		}
    }
  	static String GetUserName(Context context) {
  		return (new GamePrefs(context)).ReadString(PREF_KEY_TWITTER_NAME, "");
  	}
   	static String GetUserImagePath(Context context) {
   		if(ImageDownloader.isBusy())
   			return "";
   		return (new GamePrefs(context)).ReadString(PREF_KEY_TWITTER_IMAGEURL, "");

  	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Debug("TwitterActivity.onCreate");
        setContentView(R.layout.twitter_logging_on);
        findViewById(R.id.loginurl).setVisibility(View.GONE);
        Intent intent = getIntent();
        if(intent == null) {
        	Debug("No intent data!");
        	finish();
        	return;
        }
        // The login extra is set only by Login; any other start is treated as the return from the
        // authorization page.
        if(intent.getBooleanExtra(TWITTER_LOGIN, false)) {
            // Clears any old token so a stale callback cannot be exchanged while this login runs.
            requestToken = null;
        	Debug("Logging into twitter");
            // Try to log into Twitter
        	twitterLoggingIn = new TwitterLogin();
        	twitterLoggingIn.execute();
        } else {
        	Debug("checking login result");
        	// Check for Twitter login information
        	CheckForLogin checkLogin = new CheckForLogin();
		    checkLogin.execute(intent.getData());
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Home, Back and Menu cancel a pending token fetch; the key still goes to the superclass,
    	// so Back closes the activity as usual.
    	switch(keyCode) {
    	case KeyEvent.KEYCODE_HOME:
    	case KeyEvent.KEYCODE_BACK:
    	case KeyEvent.KEYCODE_MENU:
         	if(twitterLoggingIn != null) {
         		twitterLoggingIn.cancel(true);
        		twitterLoggingIn = null;
        	}
    		break;
    	}
		return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The activity is closed whenever it is paused, so the login screen never stays open
        // behind the game.
        if (!isFinishing())
        	finish();
    }
}
