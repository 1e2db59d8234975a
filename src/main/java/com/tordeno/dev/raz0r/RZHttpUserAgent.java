package com.tordeno.dev.raz0r;

import android.os.Build;

import java.util.Locale;

/**
 * The parts of the engine's User-Agent that come from the device.
 */
public class RZHttpUserAgent
{
	public static String getOS()
	{
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getLanguageCode()
	{
		return Locale.getDefault().getLanguage();
	}

	public static String getHardwareId()
	{
		return Build.MODEL;
	}
}
