// Stand-in for the Facebook SDK's WebDialog: an AlertDialog showing what will be sent; Send has Server carry it out, Cancel refuses.
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Server;
import com.facebook.Session;

public class WebDialog
{
	public interface OnCompleteListener
	{
		void onComplete( Bundle values, FacebookException error );
	}

	private final Context context;
	private final Session session;
	private final String action;
	private final Bundle parameters;
	private final OnCompleteListener listener;

	public WebDialog( Context theContext, Session theSession, String theAction, Bundle theParameters, OnCompleteListener theListener )
	{
		context = theContext;
		session = theSession;
		action = theAction;
		parameters = theParameters;
		listener = theListener;
	}

	/**
	 * Shows a plain AlertDialog with the parameters as text and carries the action out in memory
	 * through Server, where the real dialog loads Facebook's page in a WebView.
	 */
	public void show()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder.setTitle( "Facebook " + action );
		builder.setMessage( Server.Text( parameters ) );
		builder.setPositiveButton( "Send", new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int which )
			{
				try
				{
					listener.onComplete( Server.Dialog( session, action, parameters ), null );
				}
				catch( FacebookException e )
				{
					listener.onComplete( null, e );
				}
			}
		} );
		builder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int which )
			{
				dialog.cancel();
			}
		} );
		builder.setOnCancelListener( new DialogInterface.OnCancelListener()
		{
			public void onCancel( DialogInterface dialog )
			{
				listener.onComplete( null, new FacebookException( "User canceled the dialog" ) );
			}
		} );
		builder.show();
	}
}
