// Stand-in for Play games services' invitations API: holds the listener that hears of invitations.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.api.GoogleApiClient;

public class Invitations
{
	public OnInvitationReceivedListener listener;

	public void registerInvitationListener( GoogleApiClient client, OnInvitationReceivedListener listener )
	{
		this.listener = listener;
	}
}
