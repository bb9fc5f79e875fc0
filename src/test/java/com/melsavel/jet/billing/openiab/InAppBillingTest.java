/*
 * Robolectric tests of InAppBilling. Catalogue items and paid SKUs are seeded through
 * OpenIabHelper's addCatalogueItem and markPaid, then a store is opened for a content id. Each
 * purchase is finished by delivering a result for the activity the purchase started. The tests pin
 * down price parsing, statuses that are read only once, order ids, and ownership seen by a new
 * instance.
 */
package com.melsavel.jet.billing.openiab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.melsavel.jet.core.JetNativeActivity;
import com.melsavel.jet.core.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.onepf.oms.OpenIabHelper;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class InAppBillingTest
{
	private JetNativeActivity m_Activity;

	@Before
	public void launch()
	{
		m_Activity = Launch.app().get();
		// Clears the billing singleton after launch, so no test sees store setup or statuses left
		// by an earlier test.
		InAppBilling.m_Instance = null;
	}

	@Test
	public void catalogueComesFromTheStore() throws Exception
	{
		OpenIabHelper.addCatalogueItem( "{\"productId\":\"gems\",\"type\":\"inapp\",\"price\":\"£0.79\",\"price_amount_micros\":790000,"
				+ "\"price_currency_code\":\"GBP\",\"title\":\"Gems\",\"description\":\"A bag of gems\"}" );
		InAppBilling billing = open( "gems" );

		// The price comes from price_amount_micros: 790000 / 1000000 = 0.79. The upper-case id
		// "GEMS" still finds the item.
		assertEquals( 0.79, billing.getPrice( "GEMS" ), 1e-9 );
		assertEquals( "£0.79", billing.getLocalizedPrice( "gems" ) );
		assertEquals( "GBP", billing.getCurrencyLocale( "gems" ) );
		assertEquals( "Gems", billing.getTitle( "gems" ) );
		assertEquals( "A bag of gems", billing.getDescription( "gems" ) );
		assertFalse( billing.IsItemOwned( "gems" ) );
		assertEquals( 5, InAppBilling.GetNumber() );
	}

	@Test
	public void priceWithoutMicrosAndItemsNotInTheStore() throws Exception
	{
		OpenIabHelper.addCatalogueItem( "{\"productId\":\"coins\",\"price\":\"1.99\"}" );
		InAppBilling billing = open( "coins" );

		// With no micros field, the price 1.99 matches the price string. An id unknown to the
		// store gives 0.0, "0.0" and an empty title.
		assertEquals( 1.99, billing.getPrice( "coins" ), 1e-9 );
		assertEquals( 0.0, billing.getPrice( "absent" ), 0 );
		assertEquals( "0.0", billing.getLocalizedPrice( "absent" ) );
		assertEquals( "", billing.getTitle( "absent" ) );
	}

	@Test
	public void paidPurchaseGivesOrderIdUntilConsumed()
	{
		OpenIabHelper.markPaid( "hat" );
		InAppBilling billing = open( "hat" );
		billing.attemptPurchase( "hat" );
		assertEquals( InAppBilling.E_PURCHASING, billing.getStatus( "hat" ) );

		finishPurchase( Activity.RESULT_OK );
		assertEquals( InAppBilling.E_PURCHASED, billing.getStatus( "hat" ) );
		assertTrue( billing.getOrderId().startsWith( "order." ) );
		billing.consumeItem( "hat" );
		assertEquals( InAppBilling.E_INVALID, billing.getStatus( "hat" ) );
	}

	@Test
	public void unpaidPurchaseErrorIsReadOnce()
	{
		InAppBilling billing = open( "cape" );
		billing.attemptPurchase( "cape" );
		finishPurchase( Activity.RESULT_OK );

		// The error status is handed out once, and the next read already gives E_INVALID.
		assertEquals( InAppBilling.E_ERROR_PURCHASE, billing.getStatus( "cape" ) );
		assertEquals( InAppBilling.E_INVALID, billing.getStatus( "cape" ) );
		assertEquals( "", billing.getOrderId() );
	}

	@Test
	public void purchaseBeforeSetupErrorIsReadOnce()
	{
		InAppBilling billing = InAppBilling.getInstance();
		// Without open there is no store key or mapping, and the status read straight after the
		// attempt is already the error.
		billing.attemptPurchase( "cape" );

		assertEquals( InAppBilling.E_ERROR_PURCHASE, billing.getStatus( "cape" ) );
		assertEquals( InAppBilling.E_INVALID, billing.getStatus( "cape" ) );
	}

	@Test
	public void earlyPendingItemIsBoughtWhenSetupFailed()
	{
		OpenIabHelper.markPaid( "boots" );
		InAppBilling billing = InAppBilling.getInstance();
		billing.addContentId( "boots" );
		billing.loadPurchasableContent();
		billing.attemptPurchase( "boots" );
		// Here no store key or mapping was set. After processEarlyPendingItems, the purchase held
		// from the earlier attempt finishes as E_PURCHASED.
		billing.processEarlyPendingItems();

		finishPurchase( Activity.RESULT_OK );
		assertEquals( InAppBilling.E_PURCHASED, billing.getStatus( "boots" ) );
	}

	@Test
	public void ownedItemIsOwnedAndBuyingItAgainSucceeds()
	{
		OpenIabHelper.markPaid( "crown" );
		InAppBilling first = open( "crown" );
		first.attemptPurchase( "crown" );
		finishPurchase( Activity.RESULT_OK );

		// A fresh instance must learn ownership from the store, not from state kept by the first
		// one.
		InAppBilling.m_Instance = null;
		InAppBilling billing = open( "crown" );
		assertTrue( billing.IsItemOwned( "crown" ) );
		billing.attemptPurchase( "crown" );
		// Buying an owned item again keeps E_PURCHASED even when the store flow is cancelled.
		finishPurchase( Activity.RESULT_CANCELED );
		assertEquals( InAppBilling.E_PURCHASED, billing.getStatus( "crown" ) );
	}

	private InAppBilling open( String contentId )
	{
		InAppBilling billing = InAppBilling.getInstance();
		billing.setStoreKey( "Google", "STORE_KEY" );
		billing.addContentId( contentId );
		// Maps the content id for store "google" to "com.example." plus the id, so "hat" becomes
		// "com.example.hat".
		billing.mapContentId( contentId, "google", "com.example." + contentId );
		billing.loadPurchasableContent();
		return billing;
	}

	private void finishPurchase( int resultCode )
	{
		// Answers the next started activity not yet taken from the queue, with no data Intent.
		shadowOf( m_Activity ).receiveResult( shadowOf( m_Activity ).getNextStartedActivity(), resultCode, null );
	}
}
