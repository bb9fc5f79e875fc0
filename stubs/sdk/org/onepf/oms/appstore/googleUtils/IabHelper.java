/*
 * Stand-in for OpenIAB's IabHelper: the billing response codes the stand-in store answers with
 * and the four listeners through which it answers.
 */
package org.onepf.oms.appstore.googleUtils;

public class IabHelper
{
	public static final int BILLING_RESPONSE_RESULT_OK					= 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED		= 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE	= 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED	= 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED		= 8;

	public interface OnIabSetupFinishedListener
	{
		public void onIabSetupFinished( IabResult result );
	}

	public interface OnIabPurchaseFinishedListener
	{
		public void onIabPurchaseFinished( IabResult result, Purchase purchase );
	}

	public interface QueryInventoryFinishedListener
	{
		public void onQueryInventoryFinished( IabResult result, Inventory inventory );
	}

	public interface OnConsumeFinishedListener
	{
		public void onConsumeFinished( Purchase purchase, IabResult result );
	}
}
