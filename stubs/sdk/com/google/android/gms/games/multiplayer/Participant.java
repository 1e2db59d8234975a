// Stand-in for Play games services' Participant: a player in a match.
package com.google.android.gms.games.multiplayer;

public class Participant
{
	public final String id;
	private final String name;

	public Participant( String id, String name )
	{
		this.id = id;
		this.name = name;
	}

	public String getDisplayName()
	{
		return name;
	}
}
