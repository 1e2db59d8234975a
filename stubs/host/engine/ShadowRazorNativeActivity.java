// Stand-in for the native engine's side of RazorNativeActivity: each native callback is recorded and printed.
package engine;

import com.tordeno.dev.raz0r.RazorNativeActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Through ShadowNativeActivity, this activity is also created without NativeActivity loading the
 * native library.
 */
@Implements( value = RazorNativeActivity.class, isInAndroidSdk = false )
public class ShadowRazorNativeActivity extends ShadowNativeActivity
{
	@Implementation protected static void GoAway() { Engine.Call( "GoAway" ); }
	@Implementation protected static void HardwareBackButtonPressed() { Engine.Call( "HardwareBackButtonPressed" ); }
	@Implementation protected static void Adverts_VideoStarted( int Where ) { Engine.Call( "Adverts_VideoStarted", Where ); }
	@Implementation protected static void Adverts_VideoFinished( int Where ) { Engine.Call( "Adverts_VideoFinished", Where ); }
	@Implementation protected static void Adverts_InterstitialStarted( int Where ) { Engine.Call( "Adverts_InterstitialStarted", Where ); }
	@Implementation protected static void Adverts_InterstitialFinished( int Where ) { Engine.Call( "Adverts_InterstitialFinished", Where ); }
	@Implementation protected static void LVL_LicenseCheckFailed() { Engine.Call( "LVL_LicenseCheckFailed" ); }
	@Implementation protected static void onIAP_ServiceConnected() { Engine.Call( "onIAP_ServiceConnected" ); }
	@Implementation protected static void onIAP_ServiceDisconnected() { Engine.Call( "onIAP_ServiceDisconnected" ); }
	@Implementation protected static void onIAP_FinishedFetchingPrices() { Engine.Call( "onIAP_FinishedFetchingPrices" ); }
	@Implementation protected static boolean onIAP_BuyResult( String sku, String packageName ) { Engine.Call( "onIAP_BuyResult", sku, packageName ); return true; }
	@Implementation protected static void onIAP_NewPrice( String sku, String price ) { Engine.Call( "onIAP_NewPrice", sku, price ); }
	@Implementation protected static void onIAP_BuyError( int Error ) { Engine.Call( "onIAP_BuyError", Error ); }
	@Implementation protected static void GooglePlus_GetLocalAchievements() { Engine.Call( "GooglePlus_GetLocalAchievements" ); }
	@Implementation protected static void GooglePlus_SetLocalAchievement( String AchievementID, int percent ) { Engine.Call( "GooglePlus_SetLocalAchievement", AchievementID, percent ); }
	@Implementation protected static void GooglePlus_Multiplayer_StartMatchResult( Object[] match, byte[] MatchData, int errorCode ) { Engine.Call( "GooglePlus_Multiplayer_StartMatchResult", match, MatchData, errorCode ); }
	@Implementation protected static void GooglePlus_Multiplayer_EndMoveResult( Object[] match, byte[] MatchData, int errorCode ) { Engine.Call( "GooglePlus_Multiplayer_EndMoveResult", match, MatchData, errorCode ); }
	@Implementation protected static void GooglePlus_Multiplayer_CancelMatchResult( String MatchID, boolean Success ) { Engine.Call( "GooglePlus_Multiplayer_CancelMatchResult", MatchID, Success ); }
	@Implementation protected static void GooglePlus_Multiplayer_InviteRemoved( String InviteID ) { Engine.Call( "GooglePlus_Multiplayer_InviteRemoved", InviteID ); }
	@Implementation protected static void GooglePlus_Multiplayer_InviteReceived( String InviteID, String Sender ) { Engine.Call( "GooglePlus_Multiplayer_InviteReceived", InviteID, Sender ); }
	@Implementation protected static void GooglePlus_Multiplayer_MatchRemoved( String MatchID ) { Engine.Call( "GooglePlus_Multiplayer_MatchRemoved", MatchID ); }
	@Implementation protected static void GooglePlus_Multiplayer_MatchReceived( Object[] match, byte[] MatchData, int errorCode ) { Engine.Call( "GooglePlus_Multiplayer_MatchReceived", match, MatchData, errorCode ); }
	@Implementation protected static void GooglePlus_Multiplayer_MatchLoadedStart() { Engine.Call( "GooglePlus_Multiplayer_MatchLoadedStart" ); }
	@Implementation protected static void GooglePlus_Multiplayer_MatchLoaded( Object[] match, byte[] MatchData, int errorCode ) { Engine.Call( "GooglePlus_Multiplayer_MatchLoaded", match, MatchData, errorCode ); }
	@Implementation protected static void GooglePlus_Multiplayer_InvitationLoaded( String InviteID, String Sender ) { Engine.Call( "GooglePlus_Multiplayer_InvitationLoaded", InviteID, Sender ); }
}
