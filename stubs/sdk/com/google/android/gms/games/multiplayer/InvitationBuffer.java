// Stand-in for Play games services' InvitationBuffer: the invitations of one load.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.DataBuffer;

import java.util.Collection;

public class InvitationBuffer extends DataBuffer<Invitation>
{
	public InvitationBuffer( Collection<Invitation> items )
	{
		super( items );
	}
}
