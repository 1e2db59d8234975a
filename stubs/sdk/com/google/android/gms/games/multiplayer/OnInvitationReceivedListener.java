// Stand-in for Play games services' OnInvitationReceivedListener: hears invitations arrive and go.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener
{
	void onInvitationReceived( Invitation invitation );
	void onInvitationRemoved( String invitationId );
}
