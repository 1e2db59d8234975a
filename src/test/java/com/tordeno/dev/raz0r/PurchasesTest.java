/*
 * Tests the activity's in-app purchase calls against the Google billing service (played by
 * BillingHost.google), against the Amazon store (whose PurchasingService keeps a static paid set),
 * and against the license check. Google tests begin with Bind, which allocates the API, binds the
 * service, idles the looper until onIAP_ServiceConnected is the only call, and then clears the
 * list. Purchase results return through onActivityResult with request code 1001, and outcomes
 * reach the engine as onIAP_ callbacks whose error numbers the tests match as they are. Reset
 * restores the static Amazon fields and paid set after each test so the next test starts on the
 * Google path.
 */
package com.tordeno.dev.raz0r;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.tordeno.dev.zombies.free.ZombiesFree;

import engine.BillingHost;
import engine.Engine;
import engine.Host;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith( RobolectricTestRunner.class )
public class PurchasesTest extends GameTest
{
	private static final String PACKAGE = "com.tordeno.dev.zombies.free";

	@After
	public void Reset()
	{
		RazorNativeActivity.UsingAmazonStore = false;
		RazorNativeActivity.AmazonStore = null;
		PurchasingService.paid.clear();
	}

	private void Bind()
	{
		activity.IAP_AllocateAPI();
		activity.IAP_BindService();
		Idle();
		assertEquals( Arrays.asList( "onIAP_ServiceConnected()" ), Engine.calls );
		Engine.Clear();
	}

	private static void Idle()
	{
		shadowOf( Looper.getMainLooper() ).idle();
	}

	@Test
	public void GooglePricesComeFromTheStoreCatalogue() throws Exception
	{
		Bind();
		activity.IAP_AddProduct( "coins_small" );
		// A product the store doesn't sell gets no price, so only coins_small and the finished
		// callback appear.
		activity.IAP_AddProduct( "not_in_store" );
		activity.IAP_GetPrices();
		// Prices arrive without a looper idle, so this polls up to 250 times at 20 ms, about five
		// seconds.
		for( int i = 0; i < 250 && !Engine.Has( "onIAP_FinishedFetchingPrices" ); i++ )
		{
			Thread.sleep( 20 );
		}
		assertEquals( Arrays.asList( "onIAP_NewPrice(coins_small, $0.99)", "onIAP_FinishedFetchingPrices()" ), Engine.calls );
	}

	@Test
	public void GoogleBuyThatIsNotPaidOrIsCancelledFails()
	{
		Bind();
		// Buying an unpaid item fails at once with -1, and a cancelled purchase result then
		// reports -4.
		assertFalse( activity.IAP_Buy( "coins_small" ) );
		activity.onActivityResult( 1001, Activity.RESULT_CANCELED, null );
		assertEquals( Arrays.asList( "onIAP_BuyError(-1)", "onIAP_BuyError(-4)" ), Engine.calls );
	}

	@Test
	public void GooglePaidPurchaseIsGrantedAndConsumed()
	{
		Bind();
		BillingHost.google.paid.add( "coins_large" );
		assertTrue( activity.IAP_Buy( "coins_large" ) );
		// The purchase Intent is recovered from the pending intent the activity launched, so its
		// saved extras can be handed back as the result.
		PendingIntent buy = ( (RoboIntentSender)shadowOf( activity ).getLastIntentSenderRequest().intentSender ).getPendingIntent();
		activity.onActivityResult( 1001, Activity.RESULT_OK, shadowOf( buy ).getSavedIntent() );
		activity.IAP_ProcessOutstandingPurchases();
		// Processing grants coins_large once, with the package name as the second argument, and
		// writes no FlurryAgent logs.
		assertEquals( Arrays.asList( "onIAP_BuyResult(coins_large, " + PACKAGE + ")" ), Engine.calls );
		assertTrue( ShadowLog.getLogsForTag( "FlurryAgent" ).isEmpty() );
	}

	@Test
	public void GoogleBuyOfAnOwnedItemProcessesTheOutstandingPurchase()
	{
		Bind();
		BillingHost.google.paid.add( "coins_small" );
		activity.IAP_Buy( "coins_small" );
		// A second Buy of an item already owned still returns true, and processing grants it only
		// once.
		assertTrue( activity.IAP_Buy( "coins_small" ) );
		activity.IAP_ProcessOutstandingPurchases();
		assertEquals( Arrays.asList( "onIAP_BuyResult(coins_small, " + PACKAGE + ")" ), Engine.calls );
	}

	@Test
	public void GoogleBuyFailsUnboundOrWhenTheStoreDies()
	{
		activity.IAP_AllocateAPI();
		// Without BindService the buy fails with -4.
		assertFalse( activity.IAP_Buy( "coins_small" ) );
		assertEquals( Arrays.asList( "onIAP_BuyError(-4)" ), Engine.calls );
		Engine.Clear();
		Bind();
		// A dead store after binding makes the buy fail with -2.
		BillingHost.google.dead = true;
		assertFalse( activity.IAP_Buy( "coins_small" ) );
		assertEquals( Arrays.asList( "onIAP_BuyError(-2)" ), Engine.calls );
	}

	@Test
	public void GooglePurchaseDataThatIsNotJsonFails()
	{
		activity.IAP_AllocateAPI();
		// Purchase data that isn't JSON fails with -7, even without Bind.
		activity.onActivityResult( 1001, Activity.RESULT_OK, new Intent().putExtra( "INAPP_PURCHASE_DATA", "not json" ) );
		assertEquals( Arrays.asList( "onIAP_BuyError(-7)" ), Engine.calls );
	}

	@Test
	public void AmazonPricesAndUnpaidBuy()
	{
		activity.EnableAmazonStore();
		// The pause-resume cycle comes before the store calls, and the log checked below shows the
		// user id and market the store reported.
		game.pause().resume();
		activity.IAP_AddProduct( "coins_small" );
		activity.IAP_AddProduct( "not_in_store" );
		activity.IAP_GetPrices();
		activity.IAP_Buy( "coins_small" );
		// Amazon replies arrive through the main looper, so one idle delivers the price, the
		// finish and the buy error together.
		Idle();
		assertEquals( Arrays.asList( "onIAP_NewPrice(coins_small, $0.99)", "onIAP_FinishedFetchingPrices()", "onIAP_BuyError(-1)" ), Engine.calls );
		assertEquals( "[Got Amazon ID:amazon-user] [Market:US]", ShadowLog.getLogsForTag( "raz0r" ).stream().filter( log -> log.msg.startsWith( "[Got" ) ).findFirst().get().msg );
	}

	@Test
	public void AmazonPaidPurchasesAreGrantedOnce()
	{
		activity.EnableAmazonStore();
		PurchasingService.paid.add( "coins_small" );
		activity.IAP_ProcessOutstandingPurchases();
		Idle();
		PurchasingService.paid.add( "coins_large" );
		activity.IAP_Buy( "coins_large" );
		activity.IAP_ProcessOutstandingPurchases();
		Idle();
		activity.IAP_ProcessOutstandingPurchases();
		Idle();
		// The third processing round finds nothing new, so each paid item is granted exactly once,
		// with an empty package argument.
		assertEquals( Arrays.asList( "onIAP_BuyResult(coins_small, )", "onIAP_BuyResult(coins_large, )" ), Engine.calls );
	}

	@Test
	public void UnlicensedGameOffersTheStorePage()
	{
		// A failed license check reports to the engine and shows a dialog whose positive button
		// opens this package's store page.
		activity.DoAppChecks( "salt".getBytes(), "key" );
		assertEquals( Arrays.asList( "LVL_LicenseCheckFailed()" ), Engine.calls );
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals( "Application not licensed", shadowOf( alert ).getTitle() );
		alert.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		Idle();
		assertEquals( "http://market.android.com/details?id=" + PACKAGE, shadowOf( activity ).getNextStartedActivity().getDataString() );
	}
}
