// Stand-in for the device and the native engine: launches ZombiesFree under Robolectric and reads engine calls from standard input.
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tordeno.dev.raz0r.RazorNativeActivity;
import com.tordeno.dev.zombies.free.ZombiesFree;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith( RobolectricTestRunner.class )
public class Start
{
	private final List<Object> objects = new ArrayList<Object>();
	private ActivityController<ZombiesFree> game;
	private ZombiesFree activity;
	private int shown = 0;

	public static void main( String[] args )
	{
		for( Failure failure : new JUnitCore().run( Start.class ).getFailures() )
		{
			System.out.println( "! " + failure.getTrace() );
		}
		System.exit( 0 );
	}

	@Test
	public void Run() throws Exception
	{
		Engine.echo = true;
		Launch();
		BufferedReader in = new BufferedReader( new InputStreamReader( System.in ) );
		String line;
		while( ( line = in.readLine() ) != null )
		{
			List<String> words = Words( line );
			if( words.isEmpty() || words.get( 0 ).startsWith( "#" ) )
			{
				continue;
			}
			System.out.println( "> " + line.trim() );
			try
			{
				Line( words.get( 0 ), words.subList( 1, words.size() ) );
			}
			catch( InvocationTargetException e )
			{
				System.out.println( "! " + e.getCause() );
			}
			catch( Exception e )
			{
				System.out.println( "! " + e );
			}
			Host.Step();
		}
	}

	private void Launch()
	{
		game = Host.Launch();
		activity = game.get();
		System.out.println( "started " + activity.getClass().getName() );
	}

	private void Line( String name, List<String> args ) throws Exception
	{
		switch( name )
		{
			case "wait": Host.Idle(); return;
			case "dialog": Dialog(); return;
			case "tap": Tap( args.get( 0 ) ); return;
			case "type": Type( args ); return;
			case "toast": System.out.println( "toast: " + ShadowToast.getTextOfLatestToast() + ( ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getDuration() == 1 ? " (long)" : "" ) ); return;
			case "started": Started(); return;
			case "result": Result( args ); return;
			case "open": Host.Open( args.get( 0 ) ); return;
			// A device delivers a key through dispatchKeyEvent, so focused views see it first, and
			// then sends a matching up event. Here onKeyDown alone is called with a down event,
			// and its return value is printed.
			case "key": System.out.println( "= " + activity.onKeyDown( KeyEvent.keyCodeFromString( "KEYCODE_" + args.get( 0 ) ), new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.keyCodeFromString( "KEYCODE_" + args.get( 0 ) ) ) ) ); return;
			// On a device the back key first reaches onKeyDown and onKeyUp, and Activity's onKeyUp
			// then calls onBackPressed. Here onBackPressed is called alone, so no key event is
			// seen.
			case "back": activity.onBackPressed(); return;
			case "pause": game.pause(); return;
			case "resume": game.resume(); return;
			case "stop": game.stop(); return;
			case "start": game.restart(); return;
			case "recreate": game.recreate(); activity = game.get(); return;
			case "destroy": game.destroy(); return;
			case "restart": game.pause().stop().destroy(); Launch(); return;
		}
		int dot = name.indexOf( '.' );
		if( dot > 0 )
		{
			Call( Class.forName( "engine." + name.substring( 0, dot ) ), null, name.substring( dot + 1 ), args );
		}
		else
		{
			Call( activity.getClass(), activity, name, args );
		}
	}

	/** Calls the public method of that name and argument count, as the engine does over JNI, and prints what it returns. */
	private void Call( Class<?> type, Object target, String name, List<String> args ) throws Exception
	{
		for( Method method : type.getMethods() )
		{
			// JNI can reach methods of any access and picks one by exact signature. Here only
			// public methods, inherited ones included, are searched, and the first one with this
			// name and argument count is called, whatever its parameter types.
			if( method.getName().equals( name ) && method.getParameterCount() == args.size() && ( target != null || Modifier.isStatic( method.getModifiers() ) ) )
			{
				Class<?>[] types = method.getParameterTypes();
				Object[] values = new Object[ args.size() ];
				for( int i = 0; i < values.length; i++ )
				{
					values[ i ] = Value( types[ i ], args.get( i ) );
				}
				Object result = method.invoke( target, values );
				if( method.getReturnType() != void.class )
				{
					Print( result );
				}
				return;
			}
		}
		System.out.println( "! no method " + name + " with " + args.size() + " arguments" );
	}

	private Object Value( Class<?> type, String word ) throws Exception
	{
		if( word.equals( "null" ) ) return null;
		if( type == int.class ) return Integer.parseInt( word );
		if( type == long.class ) return Long.parseLong( word );
		if( type == float.class ) return Float.parseFloat( word );
		if( type == boolean.class ) return Boolean.parseBoolean( word );
		if( type == byte[].class ) return Files.readAllBytes( Paths.get( word ) );
		if( word.startsWith( "$" ) && type != String.class ) return objects.get( Integer.parseInt( word.substring( 1 ) ) - 1 );
		return word;
	}

	private void Print( Object result )
	{
		if( result == null || result instanceof String || result instanceof Number || result instanceof Boolean || result instanceof byte[] )
		{
			System.out.println( "= " + Engine.Show( result ) );
		}
		else
		{
			objects.add( result );
			System.out.println( "= $" + objects.size() + " (" + result.getClass().getSimpleName() + ")" );
		}
	}

	private void Dialog()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		if( dialog == null )
		{
			System.out.println( "dialog: none" );
			return;
		}
		String text = "dialog: " + ( dialog.isShowing() ? "showing" : "closed" );
		if( dialog instanceof AlertDialog )
		{
			AlertDialog alert = (AlertDialog)dialog;
			text += " title=\"" + shadowOf( alert ).getTitle() + "\" message=\"" + shadowOf( alert ).getMessage() + "\" buttons=";
			for( int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL } )
			{
				Button button = alert.getButton( which );
				if( button != null && button.getVisibility() == View.VISIBLE )
				{
					text += "[" + button.getText() + "]";
				}
			}
		}
		else
		{
			text += " " + dialog.getClass().getSimpleName();
		}
		System.out.println( text );
	}

	private void Tap( String label )
	{
		AlertDialog alert = (AlertDialog)ShadowDialog.getLatestDialog();
		for( int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL } )
		{
			Button button = alert.getButton( which );
			if( button != null && label.contentEquals( button.getText() ) )
			{
				button.performClick();
				return;
			}
		}
		System.out.println( "! no button " + label );
	}

	/** Types the words into the latest dialog's text fields, in order. */
	private void Type( List<String> words )
	{
		List<EditText> fields = new ArrayList<EditText>();
		Fields( ShadowDialog.getLatestDialog().getWindow().getDecorView(), fields );
		for( int i = 0; i < fields.size() && i < words.size(); i++ )
		{
			fields.get( i ).setText( words.get( i ) );
		}
	}

	private static void Fields( View view, List<EditText> fields )
	{
		if( view instanceof EditText )
		{
			fields.add( (EditText)view );
		}
		else if( view instanceof ViewGroup )
		{
			for( int i = 0; i < ( (ViewGroup)view ).getChildCount(); i++ )
			{
				Fields( ( (ViewGroup)view ).getChildAt( i ), fields );
			}
		}
	}

	private void Started()
	{
		for( ; shown < Host.started.size(); shown++ )
		{
			Intent intent = Host.started.get( shown );
			if( Intent.ACTION_CHOOSER.equals( intent.getAction() ) )
			{
				System.out.println( "started: chooser \"" + intent.getCharSequenceExtra( Intent.EXTRA_TITLE ) + "\" for" );
				intent = intent.getParcelableExtra( Intent.EXTRA_INTENT );
			}
			Bundle extras = intent.getExtras();
			String text = "started:" + ( intent.getAction() != null ? " " + intent.getAction() : "" ) + ( intent.getComponent() != null ? " " + intent.getComponent().getShortClassName() : "" ) + ( intent.getData() != null ? " " + intent.getData() : "" ) + ( intent.getType() != null ? " type=" + intent.getType() : "" );
			if( extras != null )
			{
				for( String key : extras.keySet() )
				{
					Object value = extras.get( key );
					text += " " + key + "=" + ( value instanceof String[] ? Arrays.toString( (String[])value ) : value );
				}
			}
			System.out.println( text );
		}
	}

	/** result <requestCode> <resultCode> [key=value ...] delivers an activity result: a|b (or a|) is a string list, a whole number an int. */
	private void Result( List<String> args )
	{
		if( Integer.parseInt( args.get( 0 ) ) == RazorNativeActivity.REQUEST_CODE_IAP && Integer.parseInt( args.get( 1 ) ) == Activity.RESULT_OK )
		{
			System.out.println( "! only the store answers a purchase, and it answers unpaid" );
			return;
		}
		Intent data = new Intent();
		for( String extra : args.subList( 2, args.size() ) )
		{
			String key = extra.substring( 0, extra.indexOf( '=' ) );
			String value = extra.substring( extra.indexOf( '=' ) + 1 );
			if( value.contains( "|" ) )
			{
				data.putStringArrayListExtra( key, new ArrayList<String>( Arrays.asList( value.split( "\\|" ) ) ) );
			}
			else if( value.matches( "-?\\d+" ) )
			{
				data.putExtra( key, Integer.parseInt( value ) );
			}
			else
			{
				data.putExtra( key, value );
			}
		}
		activity.onActivityResult( Integer.parseInt( args.get( 0 ) ), Integer.parseInt( args.get( 1 ) ), data );
	}

	private static List<String> Words( String line )
	{
		List<String> words = new ArrayList<String>();
		Matcher m = Pattern.compile( "\"([^\"]*)\"|(\\S+)" ).matcher( line );
		while( m.find() )
		{
			words.add( m.group( 1 ) != null ? m.group( 1 ) : m.group( 2 ) );
		}
		return words;
	}
}
