package com.tordeno.dev.raz0r;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's saved values, kept in the app's SharedPreferences. Each write is committed at once,
 * so another GamePrefs on the same context reads it straight away.
 */
public class GamePrefs
{
	private SharedPreferences prefs;

	public GamePrefs( Context context )
	{
		prefs = context.getSharedPreferences( "GamePrefs", Context.MODE_PRIVATE );
	}

	public void Write( String name, int value )
	{
		prefs.edit().putInt( name, value ).commit();
	}

	public void Write( String name, float value )
	{
		prefs.edit().putFloat( name, value ).commit();
	}

	public void Write( String name, String value )
	{
		prefs.edit().putString( name, value ).commit();
	}

	public void Write( String name, boolean value )
	{
		prefs.edit().putBoolean( name, value ).commit();
	}

	public int ReadInt( String name, int defaultValue )
	{
		return prefs.getInt( name, defaultValue );
	}

	public float ReadFloat( String name, float defaultValue )
	{
		return prefs.getFloat( name, defaultValue );
	}

	public String ReadString( String name, String defaultValue )
	{
		return prefs.getString( name, defaultValue );
	}

	public boolean ReadBool( String name, boolean defaultValue )
	{
		return prefs.getBoolean( name, defaultValue );
	}

	public void Remove( String name )
	{
		prefs.edit().remove( name ).commit();
	}
}
