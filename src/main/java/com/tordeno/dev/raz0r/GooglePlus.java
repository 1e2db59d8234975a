/*
 * Wraps one Google Play services client, built with the Plus and Games APIs, and gives a native
 * activity sign-in, sharing, achievements, leaderboards and two-player turn-based matches. A
 * single State field tracks the connection. It moves to STATE_SIGNED_IN in Connected and falls
 * back to STATE_SIGNED_OUT through ConnectionSuspended, ConnectionFailed, Disconnect or the revoke
 * callback. Each service call checks it before touching the client. Multiplayer results arrive
 * later in result callbacks or listener methods and are handed to static GooglePlus_Multiplayer_*
 * methods on RazorNativeActivity, with each match flattened by PackageMatchInfo. Activity results
 * for sign-in resolution and opponent selection must be passed to onActivityResult so their
 * request codes can be matched.
 */
package com.tordeno.dev.raz0r;

import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;

import java.util.ArrayList;
import java.util.List;

/**
 * Connected registers this object as both the match-update and the invitation listener, so pushed
 * matches and invitations reach the activity through the same static methods as loaded ones.
 */
public class GooglePlus implements OnTurnBasedMatchUpdateReceivedListener, OnInvitationReceivedListener
{
	private static final String PREFS_FIRST_TIME_LOGIN = "PREFS_FIRST_TIME_LOGIN";
	/**
	 * These request codes mark the two activity results handled in onActivityResult; results under
	 * any other code, such as the 0 used for sharing and the achievement and leaderboard screens,
	 * are ignored there.
	 */
	private static final int REQUEST_CODE_GOOGLE_PLUS_SIGN_IN =2002;
	private static final int REQUEST_CODE_GOOGLE_PLUS_START_MP_GAME =2003;
	/**
	 * These are the values GetState returns; only STATE_SIGNED_IN lets the service and multiplayer
	 * methods act.
	 */
	public static final int STATE_SIGNING_IN     =1;
	public static final int STATE_SIGNING_OUT    =2;
	public static final int STATE_SIGNED_IN      =3;
	public static final int STATE_SIGNED_OUT     =4;
  /**
   * Because State starts signed out, every service call is refused until Connected runs.
   */
  private int State=STATE_SIGNED_OUT;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * This flag is set only by SignIn and cleared in Connected and on a sign-in activity result.
	 * ConnectionFailed reads it to choose between showing the resolution screen and just signing
	 * out, so a silent Connect never opens a dialog.
	 */
	private boolean SignInClicked=false;

  
	/**
	 * The activity receives the client's connection callbacks and failures. The client is only
	 * built here, so Connect or SignIn must run before any service call can succeed.
	 */
	public GooglePlus(RazorNativeActivity theActivity)
	{
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(theActivity);
		builder.addConnectionCallbacks(theActivity);
		builder.addOnConnectionFailedListener(theActivity);
		builder = builder.addApi(Plus.API);
		builder = builder.addApi(Games.API);
		builder = builder.addScope(Plus.SCOPE_PLUS_LOGIN);
		builder = builder.addScope(Games.SCOPE_GAMES);
		mGoogleApiClient = builder.build();
	}

	/**
	 * Unlike Connect, this marks the attempt as user-started, so a resolvable failure shows the
	 * sign-in screen. reconnect drops any current connection and connects again.
	 */
	public void SignIn(RazorNativeActivity parent)
	{
		RazorNativeActivity.Debug("Google Plus SignIn");
		SignInClicked=true;
		State=STATE_SIGNING_IN;
		mGoogleApiClient.reconnect();
	}

	/**
	 * Unless SignIn has already set SignInClicked, a failure of this attempt ends in
	 * STATE_SIGNED_OUT without any UI.
	 */
	public void Connect(RazorNativeActivity parent)
	{
		RazorNativeActivity.Debug("Google Plus Connect");
		State=STATE_SIGNING_IN;
		mGoogleApiClient.connect();
	}

	/**
	 * When the client is not connected, nothing happens and State is left unchanged, for example
	 * still STATE_SIGNING_IN while an attempt is pending.
	 */
	public void Disconnect()
	{
		if(mGoogleApiClient.isConnected())
		{
			Games.TurnBasedMultiplayer.unregisterMatchUpdateListener(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			State=STATE_SIGNED_OUT;
			RazorNativeActivity.Debug("Google Plus Disconnect");
		}
	}

  public int GetState()
  {
    return State;
  }
  
	/**
	 * State stays STATE_SIGNING_OUT until the revoke result arrives. The default account is
	 * cleared first, so the next sign-in asks the user to pick an account again.
	 */
	public void RevokeAccess(RazorNativeActivity parent)
	{
		RazorNativeActivity.Debug("Google Plus RevokeAccess start");
		State=STATE_SIGNING_OUT;
		Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
		PendingResult<Status> PR = Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient);
		PR.setResultCallback(new ResultCallback<Status>()
		{
			@Override
			public void onResult(Status status)
			{
				// This runs whatever the returned status is, so a failed revoke also ends signed
				// out.
				State=STATE_SIGNED_OUT;
				RazorNativeActivity.Debug("Google Plus RevokeAccess done");
			}
		} );
	}

	/**
	 * Registers both listeners on this object, enters STATE_SIGNED_IN and clears SignInClicked. A
	 * later silent reconnect that fails will therefore not open the resolution screen.
	 */
	public void Connected(RazorNativeActivity parentActivity, Bundle connectionHint)
	{
		if(connectionHint==null)
			RazorNativeActivity.Debug("onConnected(null)");
		else
			RazorNativeActivity.Debug("onConnected(%s)",connectionHint.toString());
		Games.TurnBasedMultiplayer.registerMatchUpdateListener(mGoogleApiClient,this);
		Games.Invitations.registerInvitationListener(mGoogleApiClient,this);
		State=STATE_SIGNED_IN;
		SignInClicked=false;
		parentActivity.FlurryAnalytics_LogEvent("GOOGLE_PLUS_CONNECTED");
	}

	/**
	 * Any suspension cause counts as signed out, so service calls stop until Connected runs again.
	 */
	public void ConnectionSuspended(RazorNativeActivity parentActivity, int cause)
	{
		RazorNativeActivity.Debug("onConnectionSuspended(%d)", cause);
		State=STATE_SIGNED_OUT;
	}

	/**
	 * The resolution activity is launched only when the error has a resolution and the attempt was
	 * user-started; State then stays STATE_SIGNING_IN until the result returns under
	 * REQUEST_CODE_GOOGLE_PLUS_SIGN_IN. Every other path, including a failed launch, ends in
	 * STATE_SIGNED_OUT.
	 */
	public void ConnectionFailed(RazorNativeActivity parentActivity, ConnectionResult result)
	{
		RazorNativeActivity.Debug("onConnectionFailed(%s) %s", result.toString(), result.hasResolution() ? "true" : "false");
		if(result.hasResolution())
		{
			try
			{
				if(SignInClicked)
				{
					result.startResolutionForResult(parentActivity, REQUEST_CODE_GOOGLE_PLUS_SIGN_IN);
				}
				else
				{
					State=STATE_SIGNED_OUT;
				}
			}
			catch(IntentSender.SendIntentException e)
			{
				RazorNativeActivity.Debug("startResolutionForResult failed %s", e.getMessage());
				State=STATE_SIGNED_OUT;
			}
		}
		else
		{
			State=STATE_SIGNED_OUT;
		}
	}

	/**
	 * SignInClicked is cleared before Connect runs. If the retry fails again, ConnectionFailed
	 * signs out instead of reopening the resolution screen, so a cancelled sign-in cannot loop.
	 */
	public void onActivityResult(RazorNativeActivity parent, int requestCode, int resultCode, Intent data)
	{
		if(requestCode==REQUEST_CODE_GOOGLE_PLUS_SIGN_IN)
		{
			RazorNativeActivity.Debug("onActivityResult(%d)", resultCode);
			// Any result except cancellation sets signed out here. The Connect below moves State
			// back to STATE_SIGNING_IN whenever the client is not already connecting.
			if(resultCode != RazorNativeActivity.RESULT_CANCELED)
			{
				State=STATE_SIGNED_OUT;
			}
			SignInClicked=false;
      if(!mGoogleApiClient.isConnecting())
        Connect(parent);
		}
		else if(requestCode==REQUEST_CODE_GOOGLE_PLUS_START_MP_GAME)
		{
			HandleMPStartResult(resultCode,data);
		}
	}

	/**
	 * Does nothing unless signed in. A null or empty URL is left off, so the share holds only the
	 * text.
	 */
	public void Post(RazorNativeActivity parentActivity, String theText, String theURL)
	{
		if(State==STATE_SIGNED_IN)
		{
			PlusShare.Builder share = new PlusShare.Builder(parentActivity);
			share.setType("text/plain");
			share.setText(theText);
			if(theURL != null && theURL.length() > 0)
			{
				share.setContentUrl(Uri.parse(theURL));
			}
			parentActivity.startActivityForResult(share.getIntent(), 0);
		}
	}

	/**
	 * Percentages of zero or below are dropped. The value is sent as the step count, so it reads
	 * as a percentage only for achievements defined with 100 steps.
	 */
	public void SetAchievementPercentage(String theID, int thePercent)
	{
		if(State==STATE_SIGNED_IN&&thePercent>0)
		{
      Games.Achievements.setSteps(mGoogleApiClient,theID,thePercent);
		}
	}
  
	/**
	 * The return value tells the caller whether the screen was launched, which is false when not
	 * signed in.
	 */
	public boolean ShowAchievements(RazorNativeActivity parentActivity)
	{
		if(State==STATE_SIGNED_IN)
		{
			parentActivity.FlurryAnalytics_LogEvent("GOOGLE_PLUS_SHOW_ACHIEVEMENTS");
			parentActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 0);      
			return true;
		}
		return false;
	}

	public boolean ShowLeaderboards(RazorNativeActivity parentActivity)
	{
		if(State == STATE_SIGNED_IN)
		{
			parentActivity.FlurryAnalytics_LogEvent("GOOGLE_PLUS_SHOW_LEADERBOARD");
			parentActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), 0);
			return true;
		}
		return false;
	}
  
  /**
   * Returns null unless signed in, so callers must check before adding a callback. The false
   * argument asks for cached data rather than a forced reload.
   */
  public PendingResult<Achievements.LoadAchievementsResult> Download()
  {
    if(State==STATE_SIGNED_IN)
      return Games.Achievements.load(mGoogleApiClient,false);
    return null;
  }

  /**
   * submitScore does not wait for a result, so the log line records only that the request was
   * sent, not that it was accepted.
   */
  public void UpdateLeaderboard( String id, long score )
  {
    if(State==STATE_SIGNED_IN)
    {
      try
      {
        Games.Leaderboards.submitScore( mGoogleApiClient, id, score );
        RazorNativeActivity.Debug( "Posted score of %d for %s", score, id );            
      } catch( Exception ex )
      {
        RazorNativeActivity.Debug( "Exception when sending score" + ex.getMessage() );
      }
    }
    else
    {
      RazorNativeActivity.Debug( "Failed to send score, not signed in" );      
    }
  }
	/**
	 * Opens the opponent picker with a minimum and maximum of one other player and automatch
	 * allowed. The choice comes back through onActivityResult to HandleMPStartResult, so true
	 * means only that the picker was shown.
	 */
	public boolean Multiplayer_StartMatch(RazorNativeActivity parentActivity)
	{
		if(State==STATE_SIGNED_IN)
		{
			try
			{
        Intent intent = Games.TurnBasedMultiplayer.getSelectOpponentsIntent(mGoogleApiClient, 1, 1, true);
        parentActivity.startActivityForResult(intent, REQUEST_CODE_GOOGLE_PLUS_START_MP_GAME);
        return true;
			} catch( Exception ex)
			{
				RazorNativeActivity.Debug( "Exception when staring match" + ex.getMessage() );
			}
		}
		else
		{
			RazorNativeActivity.Debug( "Failed to start match, not signed in" );      
		}
    return false;    
	}

	/**
	 * Sends MatchData and passes the turn to PlayerID. True means the request was sent; the
	 * outcome arrives later in the callback as the packaged match, its data and its turn status.
	 */
	public boolean Multiplayer_EndMove(RazorNativeActivity parentActivity, String MatchID, String PlayerID, byte[] MatchData)
	{
		if(State==STATE_SIGNED_IN)
		{
			try
			{
				RazorNativeActivity.Debug("Ending move MatchID %s, player ID %s",MatchID,PlayerID);
				Games.TurnBasedMultiplayer.takeTurn( mGoogleApiClient, MatchID, MatchData, PlayerID ).setResultCallback( 
				new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>()
				{
					@Override public void onResult( TurnBasedMultiplayer.UpdateMatchResult status ) 
					{
						try
						{
							TurnBasedMatch theMatch = status.getMatch();
							// A failed turn carries no match and is reported as -1, with no info or data.
							if ( theMatch == null )
								RazorNativeActivity.GooglePlus_Multiplayer_EndMoveResult( null, null, -1 );
							else
								RazorNativeActivity.GooglePlus_Multiplayer_EndMoveResult( PackageMatchInfo(theMatch), theMatch.getData(), theMatch.getTurnStatus() );
						}
						catch(Exception ex)
						{
							RazorNativeActivity.Debug( "Exception when ending match move result callback " + ex.getMessage() );
						}
					}
				} );
        return true;
			} 
			catch(Exception ex)
			{
				RazorNativeActivity.Debug( "Exception when ending match move" + ex.getMessage() );
			}
		}
		else
		{
			RazorNativeActivity.Debug( "Failed to end match move, not signed in" );      
		}
    return false;
	}
  
  
	/**
	 * Asks for matches in four turn statuses. True means only that the request was sent; the
	 * activity learns the contents through the callback.
	 */
	public boolean Multiplayer_LoadMatches(RazorNativeActivity parentActivity)
	{
		if(State==STATE_SIGNED_IN)
		{
			try
			{
				Games.TurnBasedMultiplayer.loadMatchesByStatus( mGoogleApiClient, new int[] 
																 { TurnBasedMatch.MATCH_TURN_STATUS_INVITED, TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE } ).setResultCallback( new ResultCallback<TurnBasedMultiplayer.LoadMatchesResult>()
																 {
					@Override	public void onResult( TurnBasedMultiplayer.LoadMatchesResult status )
					{
						// Called before the status is checked, even when the load failed, so the
						// activity can reset its lists before any entries arrive.
						RazorNativeActivity.GooglePlus_Multiplayer_MatchLoadedStart();
						RazorNativeActivity.Debug( "Result back from loadMatchesByStatus %d", status.getStatus().getStatusCode() );
						// When the status code is not 0, nothing is reported after
						// MatchLoadedStart. On success, invitations come first, then my-turn,
						// their-turn and completed matches, each buffer closed after its loop.
						if(status.getStatus().getStatusCode()==0)
						{
							LoadMatchesResponse result = status.getMatches();
							InvitationBuffer invites = result.getInvitations();
							if(invites!=null)
							{
								RazorNativeActivity.Debug( "We have %d invites",invites.getCount());
								for(int i=0;i<invites.getCount();i++)
								{
									Invitation inv = invites.get(i);
									String inviterName = inv.getInviter().getDisplayName();
									String ID = inv.getInvitationId();
									RazorNativeActivity.GooglePlus_Multiplayer_InvitationLoaded( ID, inviterName );
								}                
								invites.close();
							}
							TurnBasedMatchBuffer matches = result.getMyTurnMatches();
							if(matches!=null)
							{
								for(int i=0;i<matches.getCount();i++)
									MatchLoaded(matches.get(i));
								matches.close();
							}
							matches = result.getTheirTurnMatches();
							if(matches!=null)
							{
								for(int i=0;i<matches.getCount();i++)
									MatchLoaded(matches.get(i));
								matches.close();
							}
							matches = result.getCompletedMatches();
							if(matches!=null)
							{
								for(int i=0;i<matches.getCount();i++)
									MatchLoaded(matches.get(i));
								matches.close();
							}
						}
					}
																 } );
				return true;
			}
			catch(Exception ex)
			{
				RazorNativeActivity.Debug( "Exception when loading matchs" + ex.getMessage() );
			}
		}
		else
		{
			RazorNativeActivity.Debug( "Failed to load matchs, not signed in" );      
		}
		return false;
	}

	/**
	 * The callback reports the match id and whether the status code was 0. A true return means
	 * only that the request was sent.
	 */
	public boolean Multiplayer_CancelMatch(RazorNativeActivity parentActivity, String MatchID) 
  {
		if(State==STATE_SIGNED_IN)
		{
			try
			{
				Games.TurnBasedMultiplayer.cancelMatch( mGoogleApiClient, MatchID ).setResultCallback( new ResultCallback<TurnBasedMultiplayer.CancelMatchResult>()
				{
					@Override
					public void onResult(TurnBasedMultiplayer.CancelMatchResult status)
					{
						RazorNativeActivity.GooglePlus_Multiplayer_CancelMatchResult(status.getMatchId(),status.getStatus().getStatusCode()==0);
					}
				} );
        return true;
			}
			catch(Exception ex)
			{
				RazorNativeActivity.Debug( "Multiplayer_CancelMatch Exception when removing match " + ex.getMessage() );
			}
		}
		else
		{
			RazorNativeActivity.Debug( "Multiplayer_CancelMatch Failed, not signed in" );      
		}
    return false;
  }

	/**
	 * Results come from comparing the two scores. For Score 10 and OtherScore 7, Me gets a win at
	 * placing 1 and Other a loss at placing 2. Equal scores give both players a tie at placing 1.
	 * Me and Other are used as participant ids of the match.
	 */
	public boolean Multiplayer_FinishMatch(RazorNativeActivity parentActivity, String MatchID, byte[] MatchData,String Me,String Other,int Score,int OtherScore )
	{
		if(State==STATE_SIGNED_IN)
		{
			try
			{
        RazorNativeActivity.Debug("Multiplayer_FinishMatch(%s)",MatchID);
				List<ParticipantResult> results = new ArrayList<ParticipantResult>();
				int MeResult, MePlacing, OtherResult, OtherPlacing;
				MeResult = ParticipantResult.MATCH_RESULT_TIE;
				MePlacing = 1;
				OtherResult = ParticipantResult.MATCH_RESULT_TIE;
				OtherPlacing = 1;
				if ( Score > OtherScore )
				{
					MeResult = ParticipantResult.MATCH_RESULT_WIN;
					OtherResult = ParticipantResult.MATCH_RESULT_LOSS;
					OtherPlacing = 2;
				}
				else if ( Score < OtherScore )
				{
					MeResult = ParticipantResult.MATCH_RESULT_LOSS;
					OtherResult = ParticipantResult.MATCH_RESULT_WIN;
					MePlacing = 2;
				}
				results.add( new ParticipantResult( Me, MeResult, MePlacing ) );
				results.add( new ParticipantResult( Other, OtherResult, OtherPlacing ) );
				// The result is not awaited, so true means only that the finish request was sent.
				Games.TurnBasedMultiplayer.finishMatch( mGoogleApiClient, MatchID, MatchData, results );
        return true;
			}
			catch(Exception ex)
			{
				RazorNativeActivity.Debug( "Multiplayer_FinishMatch Exception when removing match " + ex.getMessage() );
			}
		}
		else
		{
			RazorNativeActivity.Debug( "Multiplayer_FinishMatch Failed, not signed in" );      
		}
    return false;
	}
  
	/**
	 * Acceptance is reported through the same StartMatchResult call as a created match. A missing
	 * match is reported as -2, apart from the -1 that HandleMPStartResult uses.
	 */
	public boolean Multiplayer_AcceptInvitation(RazorNativeActivity parentActivity, String InviteID)
	{
		if(State==STATE_SIGNED_IN)
		{
			try
			{
        RazorNativeActivity.Debug("Multiplayer_AcceptInvitation(%s)",InviteID);
				Games.TurnBasedMultiplayer.acceptInvitation( mGoogleApiClient, InviteID )
					.setResultCallback( new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>()
					{
						@Override public void onResult( TurnBasedMultiplayer.InitiateMatchResult status )
						{
							try
							{
								TurnBasedMatch theMatch = status.getMatch();
								if ( theMatch == null )
								{
									RazorNativeActivity.GooglePlus_Multiplayer_StartMatchResult(null, null,-2);
								}
								else
								{
									RazorNativeActivity.GooglePlus_Multiplayer_StartMatchResult(PackageMatchInfo( theMatch ), theMatch.getData(), theMatch.getTurnStatus());									
								}									
      				}
							catch(Exception ex)
							{
                RazorNativeActivity.Debug( "acceptInvitation callback failed" + ex.getMessage() );
							}
						}
					} );
        return true;
			}
			catch(Exception ex)
			{
				RazorNativeActivity.Debug( "Multiplayer_AcceptInvitation Exception when removing match " + ex.getMessage() );
			}
		}
		else
		{
			RazorNativeActivity.Debug( "Multiplayer_AcceptInvitation Failed, not signed in" );      
		}
    return false;
	}

	public boolean Multiplayer_DeclineInvitation(RazorNativeActivity parentActivity, String InviteID)
	{
		if(State==STATE_SIGNED_IN)
		{
			try
			{
        RazorNativeActivity.Debug("Multiplayer_DeclineInvitation(%s)",InviteID);
				// The result is not awaited, and no outcome is reported to the activity.
				Games.TurnBasedMultiplayer.declineInvitation( mGoogleApiClient, InviteID );
        return true;
			}
			catch(Exception ex)
			{
				RazorNativeActivity.Debug( "Multiplayer_DeclineInvitation Exception when removing match " + ex.getMessage() );
			}
		}
		else
		{
			RazorNativeActivity.Debug( "Multiplayer_DeclineInvitation Failed, not signed in" );      
		}
    return false;
	}
  
  /**
   * Used for each match from a load. A match without data is cancelled rather than reported, so
   * the activity only sees matches that carry game data.
   */
  private void MatchLoaded(TurnBasedMatch theMatch)
  {
    try
    {
      if(theMatch.getData()==null)
      {
        RazorNativeActivity.Debug("Cancelling match %s that has no data",theMatch.getMatchId() );
        Games.TurnBasedMultiplayer.cancelMatch(mGoogleApiClient, theMatch.getMatchId());        
      }
      else
      {
        RazorNativeActivity.GooglePlus_Multiplayer_MatchLoaded( PackageMatchInfo( theMatch ), theMatch.getData(), theMatch.getTurnStatus() );
      }
    }
    catch(Exception ex)
    {
      RazorNativeActivity.Debug( "Exception when match was loaded" + ex.getMessage() );
    }
  }

  /**
   * A cancelled or failed picker reports -1 with no match. Otherwise the invitees and the
   * automatch bounds are read from the picker's extras, which default to 0.
   */
  private void HandleMPStartResult(int resultCode,Intent data)
  {
    if(resultCode!=RazorNativeActivity.RESULT_OK)
    {
      RazorNativeActivity.GooglePlus_Multiplayer_StartMatchResult(null, null,-1);
    }
    else
    {
      ArrayList<String> invitees = data.getStringArrayListExtra("players");
      int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
      int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);
      Bundle autoMatchCriteria = null;
      // Automatch criteria are built only when the minimum is above 0. For example, a minimum and
      // maximum of 1 ask for one automatched opponent, while 0 leaves the criteria null and
      // invites only the chosen players.
      if(minAutoMatchPlayers>0)
        autoMatchCriteria = com.google.android.gms.games.multiplayer.realtime.RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
      TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder().addInvitedPlayers(invitees).setAutoMatchCriteria(autoMatchCriteria).build();
      PendingResult<TurnBasedMultiplayer.InitiateMatchResult> res = Games.TurnBasedMultiplayer.createMatch(mGoogleApiClient, tbmc);
      if(res!=null)
      {
        // The created match is reported through the same StartMatchResult call; a missing match is
        // reported as -1.
        res.setResultCallback(new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>()
        {
          @Override public void onResult(TurnBasedMultiplayer.InitiateMatchResult status)
          {
            try
            {
              TurnBasedMatch theMatch = status.getMatch();
              if(theMatch == null)
                RazorNativeActivity.GooglePlus_Multiplayer_StartMatchResult(null, null,-1);
              else
                RazorNativeActivity.GooglePlus_Multiplayer_StartMatchResult(PackageMatchInfo(theMatch), theMatch.getData(), theMatch.getTurnStatus());
            }
            catch(Exception ex)
            {
              RazorNativeActivity.Debug("createMatch callback failed" + ex.getMessage());
            }
          }
        });
      }
    }    
  }
  
  /**
   * Follows the same rule as MatchLoaded for pushed updates: a match without data is cancelled,
   * otherwise it is reported through MatchReceived.
   */
  @Override 
  public void onTurnBasedMatchReceived(TurnBasedMatch theMatch)
  {
    RazorNativeActivity.Debug("onTurnBasedMatchReceived(%s)",theMatch.getMatchId() );
    try
    {
      if(theMatch.getData()==null)
      {
        RazorNativeActivity.Debug("Cancelling match %s that has no data",theMatch.getMatchId() );
        Games.TurnBasedMultiplayer.cancelMatch( mGoogleApiClient, theMatch.getMatchId() );
      }
      else
      {
        RazorNativeActivity.GooglePlus_Multiplayer_MatchReceived( PackageMatchInfo( theMatch ), theMatch.getData(), theMatch.getTurnStatus() );
      }      
    }
    catch( Exception ex )
    {
      RazorNativeActivity.Debug( "onTurnBasedMatchReceived Exception when match was recivied " + ex.getMessage() );      
    }
  }

  @Override 
  public void onTurnBasedMatchRemoved(String matchId)
  {
    RazorNativeActivity.Debug("onTurnBasedMatchRemoved(%s)",matchId );
    RazorNativeActivity.GooglePlus_Multiplayer_MatchRemoved(matchId);
  }

  @Override
  public void onInvitationReceived(Invitation invitation)
  {
		// Sends the invitation id and the inviter's display name, the same pair the load path
		// reports for each invitation.
		RazorNativeActivity.GooglePlus_Multiplayer_InviteReceived(invitation.getInvitationId(),invitation.getInviter().getDisplayName());
  }

  @Override
  public void onInvitationRemoved(String invitationId)
  {
		RazorNativeActivity.GooglePlus_Multiplayer_InviteRemoved(invitationId);
  }

  
  /**
   * The list holds the match id, then the pending participant id, then an id and a display name
   * for each participant. A two-player match gives six entries.
   */
  private Object[] PackageMatchInfo( TurnBasedMatch theMatch )
  {
    ArrayList<String> Data = new ArrayList<String>();
    Data.add( theMatch.getMatchId() );
    Data.add( theMatch.getPendingParticipantId() );
    for ( String ID : theMatch.getParticipantIds() )
    {
      Participant P = theMatch.getParticipant( ID );
      Data.add( ID );
      Data.add( P.getDisplayName() );
    }
    return Data.toArray();
  }  
}
