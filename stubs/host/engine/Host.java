// Stand-in for the Android system that hosts the app: launches ZombiesFree, runs the app's own activities and waits for its work.
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import com.tordeno.dev.zombies.free.ZombiesFree;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class Host
{
	/** Every intent that the app started, in order; the start prints the ones it has not shown yet. */
	public static final List<Intent> started = new ArrayList<Intent>();

	/** The activities that the host created, latest last. */
	public static final List<Activity> activities = new ArrayList<Activity>();

	/** Starts the local stand-ins, then creates, starts and resumes ZombiesFree as a launcher would; the engine's record starts empty. */
	public static ActivityController<ZombiesFree> Launch()
	{
		Application app = RuntimeEnvironment.getApplication();
		started.clear();
		activities.clear();
		// Android grants what the manifest asks for when the app is installed (normal permissions, and all of them below target 23).
		try
		{
			shadowOf( app ).grantPermissions( app.getPackageManager().getPackageInfo( app.getPackageName(), PackageManager.GET_PERMISSIONS ).requestedPermissions );
		}
		catch( PackageManager.NameNotFoundException e )
		{
			throw new IllegalStateException( e );
		}
		// Every device has an ANDROID_ID; Robolectric's settings start without one.
		Settings.Secure.putString( app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString( new Random().nextLong() ) );
		BillingHost.Start( app );
		TwitterHost.Start( app );
		ActivityController<ZombiesFree> controller = Robolectric.buildActivity( ZombiesFree.class ).setup();
		activities.add( controller.get() );
		Engine.Clear();
		return controller;
	}

	/** Runs what the main thread has, and creates the app's own activities that it started. */
	public static void Step()
	{
		shadowOf( Looper.getMainLooper() ).idle();
		List<Intent> latest = new ArrayList<Intent>();
		Intent intent;
		while( ( intent = shadowOf( RuntimeEnvironment.getApplication() ).getNextStartedActivity() ) != null )
		{
			latest.add( 0, intent );
		}
		for( Intent next : latest )
		{
			started.add( next );
			Run( next );
		}
	}

	/** Waits until background work is done and the main thread has nothing left to run. */
	public static void Idle()
	{
		ThreadPoolExecutor tasks = (ThreadPoolExecutor)AsyncTask.THREAD_POOL_EXECUTOR;
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 15000;
		while( System.currentTimeMillis() < end )
		{
			boolean busy = !shadowOf( Looper.getMainLooper() ).isIdle() || tasks.getActiveCount() > 0;
			Step();
			if( busy )
			{
				quietSince = System.currentTimeMillis();
			}
			else if( System.currentTimeMillis() - quietSince > 300 )
			{
				return;
			}
			try { Thread.sleep( 20 ); } catch( InterruptedException e ) { return; }
		}
	}

	/** Opens a URI as the browser would: an ACTION_VIEW intent that the app's own intent filters take. */
	public static void Open( String uri )
	{
		Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( uri ) ).addCategory( Intent.CATEGORY_BROWSABLE );
		if( !Run( intent ) )
		{
			System.out.println( "! no activity of the app takes " + uri );
		}
		Step();
	}

	/** The latest activity of that class that the host created, or null. */
	public static <T extends Activity> T Current( Class<T> type )
	{
		for( int i = activities.size() - 1; i >= 0; i-- )
		{
			if( type.isInstance( activities.get( i ) ) )
			{
				return type.cast( activities.get( i ) );
			}
		}
		return null;
	}

	/** Creates the activity that the intent names or resolves to when it belongs to the app. */
	private static boolean Run( Intent intent )
	{
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo info = app.getPackageManager().resolveActivity( intent, 0 );
		if( info == null || !app.getPackageName().equals( info.activityInfo.packageName ) )
		{
			return false;
		}
		try
		{
			Class<? extends Activity> type = Class.forName( info.activityInfo.name ).asSubclass( Activity.class );
			activities.add( Robolectric.buildActivity( type, intent ).setup().get() );
			return true;
		}
		catch( ClassNotFoundException e )
		{
			return false;
		}
	}
}
