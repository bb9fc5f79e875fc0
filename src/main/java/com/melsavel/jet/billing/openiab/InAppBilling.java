/*
 * Wraps an OpenIAB helper so the app can register store keys and content IDs, load the store
 * inventory, read prices and titles, and run one purchase-then-consume transaction at a time.
 * Helper setup, inventory queries and consumption are posted to the UI thread of the Activity held
 * by ContextHolder. Their listeners fill m_helper, m_setupComplete, m_Inventory and m_pendingItem,
 * which the other methods read. The expected order is setStoreKey and addContentId, then
 * mapContentId, then loadPurchasableContent, then attemptPurchase, polling getStatus, then
 * getOrderId and consumeItem. Activity results reach ReceiveEvent through EventExchange and are
 * passed on to the helper.
 */
package com.melsavel.jet.billing.openiab;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.melsavel.jet.core.ActivityResultParameterContainer;
import com.melsavel.jet.core.ContextHolder;
import com.melsavel.jet.core.EventExchange;
import com.melsavel.jet.core.EventParameterContainer;
import com.melsavel.jet.core.IEventReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.SkuManager;
import org.onepf.oms.appstore.SamsungApps;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

/**
 * Used as a singleton that also receives activity-result events, so the store's purchase screen
 * can report back to the helper.
 */
class InAppBilling implements IEventReceiver
{
	
	/**
	 * Gates both LOG and the helper's own debug logging set in loadPurchasableContent.
	 */
	private static final boolean ENABLE_LOGGING = true;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static InAppBilling m_Instance = null;

	public static final int E_INVALID = 0; //Purchase has not yet been started
	public static final int E_PURCHASING = 1; //A purchase has been processing. Grab the status again to test the state
	public static final int E_PURCHASED = 2; //A purchase is complete. The app can now grab the orderId and pass it into the server for verification of the purchase
	public static final int E_CONSUMED = 3; //An item purchased has been consumed

	public static final int E_ERROR_PURCHASE = -1; //Something happened while attempting to purchase an item
	public static final int E_ERROR_CONSUME = -2; //Something happened while attempting to consume an item
	
	/**
	 * Content IDs in insertion order, duplicates kept. The inventory query sends this list, and
	 * mapContentId only maps IDs found here.
	 */
	private ArrayList<String> m_SkuList = new ArrayList<String>();
	/**
	 * Qualified store name to key. A second key for the same store replaces the first. It is read
	 * only when the helper is built, so keys added after that are not used.
	 */
	private HashMap<String, String> m_KeyMap = new HashMap<String, String>();
	
	/**
	 * Stays null until the UI-thread runnable in loadPurchasableContent builds it.
	 */
	private OpenIabHelper m_helper = null;
	
	/**
	 * State of the single transaction: content ID, one of the E_ constants, and the store's
	 * Purchase, which stays null until the purchase callback fills it.
	 */
	private class TransactionInfo {
		public TransactionInfo(String inSku, int inState, Purchase inTransactionPurchase){
			Sku = inSku;
			TransactionState = inState;
			TransactionPurchase = inTransactionPurchase;
		}
		
		public String Sku;
		public int TransactionState;
		public Purchase TransactionPurchase;
	}

	/**
	 * Holds at most one transaction. attemptPurchase refuses new ones while it is set. getStatus
	 * clears it on a negative state, and the consume listener clears it after consumption.
	 */
	TransactionInfo m_pendingItem = null;
	
	public static InAppBilling getInstance()
	{
		if(m_Instance == null) 
		{
			m_Instance = new InAppBilling();
		}
		return m_Instance;
	}
	
	public static int GetNumber() { return 5; }
	 
	/**
	 * Registering here means activity results from the purchase flow reach ReceiveEvent from the
	 * moment the instance exists.
	 */
	private InAppBilling()
	{
		SamsungApps.isSamsungTestMode = false;
		
		//Note: need to watch for onActivityResult from the iab helper. Do it here
		EventExchange.getInstance().Register(EventExchange.EVENT_ID_ACTIVITY_RESULT, this);
	}
	
	/**
	 * An unknown store name maps to an empty string, so its key is dropped. For example, "Google"
	 * is stored under "com.google.play".
	 */
	public void setStoreKey(String inStoreName, String inStoreKey)
	{
		inStoreName = getQualifiedStoreName(inStoreName);
		if(inStoreName.isEmpty())
		{
			LOG("Store key not set (invalid store name)");
			return;
		}
		
		m_KeyMap.put(inStoreName, inStoreKey);
	}
	
	/**
	 * Matching ignores case. A null name throws NullPointerException at toLowerCase. Unsupported
	 * names return an empty string, which callers test with isEmpty.
	 */
	private String getQualifiedStoreName(String inStoreName)
	{
		String qualifiedName = "";
		inStoreName = inStoreName.toLowerCase();
		
		if(inStoreName.equals("google")) qualifiedName = "com.google.play";
		else if(inStoreName.equals("amazon")) qualifiedName = "com.amazon.apps"; 
		else if(inStoreName.equals("samsung")) qualifiedName = "com.samsung.apps";
		else LOG(inStoreName + " not currently supported (check spelling).");
		
		return qualifiedName;		
	}
	
	/**
	 * Launches the purchase flow for the item recorded in m_pendingItem, using the same request
	 * code and listener as attemptPurchase.
	 */
	public void processEarlyPendingItems()
	{
		if(m_setupComplete == false && m_pendingItem != null){			
			m_helper.launchPurchaseFlow((Activity) ContextHolder.getInstance().GetContext(), m_pendingItem.Sku, RC_REQUEST,   
	    		   														m_purchaseFinishedListener);
		}
	}
		
    /**
     * The first calls build the helper and start setup on the UI thread. A successful setup
     * triggers the first inventory query. Once setup is complete, calls go straight to
     * getInventory.
     */
    public void loadPurchasableContent()
    {
    	if(m_setupComplete == false){

			LOG("IAP: LIB: loadPurchasableContent called");
			
			((Activity) (Activity) ContextHolder.getInstance().GetContext()).runOnUiThread(new Runnable() 
			{
				@Override
				public void run()
				{
					//Note: openIAB requires the extra work below so it can determine which storeKey to use. The storeKey should
					//		match the store we are targeting when creating the app on the web
					OpenIabHelper.Options.Builder storeNameOption = new OpenIabHelper.Options.Builder().setVerifyMode( 0 ).setStoreSearchStrategy(2).addStoreKeys(m_KeyMap);
					// m_KeyMap is read at this point, so store keys must be set before this
					// runnable runs.
					m_helper = new OpenIabHelper( ContextHolder.getInstance().GetContext(), storeNameOption.build());
		               
					//This is for seeing IABUtil logs in logcat
					m_helper.enableDebugLogging(ENABLE_LOGGING);
		               
					//Start the setup
					m_helper.startSetup(new IabHelper.OnIabSetupFinishedListener( )
					{
		                public void onIabSetupFinished( IabResult result )
		                {
					    	LOG("IAP: LIB: Setup complete");
		                	
			                // On failure m_setupComplete stays false, so a later
			                // loadPurchasableContent call builds a new helper and tries again.
			                if ( result.isSuccess( ) )
			                {
			                	// Because the flag is set only after this check, the inventory is
			                	// requested only on the first successful setup.
			                	if(m_setupComplete == false)
			                	{
			                		getInventory();
			                	}
			                	
			                   m_setupComplete = true;
						      	LOG("IAP: LIB: Setup was successful");
			                }
			                else
			                {
						      	LOG("IAP: LIB: Setup was unsuccessful: " + result.getMessage());
				            }
		                }
		            } );
				}	
			});		
    	}
    	else
    	{
    		// getInventory does nothing once an inventory is stored, so this branch does not
    		// refresh it.
    		getInventory();
    	}
    }
    
    /**
     * IDs must be added before loadPurchasableContent queries the inventory and before
     * mapContentId, which rejects unknown IDs.
     */
    public void addContentId(String inContentId)
    {
    	m_SkuList.add(inContentId);
    }
    
    //sku is the name that will be submitted to the store. The contentId is the unique name used by the app. So mapping them together is simple
    public void mapContentId(String inContentId, String inStoreName, String inSku)
    {
    	LOG("Mapping " + inContentId + " to " + inSku + " for " + inStoreName);

    	if(inSku != null && inSku.length() > 0)
    	{
    		inStoreName = getQualifiedStoreName(inStoreName);
    		if(inStoreName.isEmpty() == false && m_SkuList.contains(inContentId))
    		{
    			SkuManager.getInstance().mapSku(inContentId, inStoreName, inSku);
	    	}
   			else
   			{
   				LOG(inSku + " not mapped");
    		}
    	}    	
    }

    /**
     * Compares each owned purchase's SKU to the ID exactly, case included, unlike the price and
     * title getters, which lowercase the ID. Returns false until the inventory is loaded.
     */
    public boolean IsItemOwned(String inContentId)
    {
    	if(m_Inventory == null)
    	{
    		LOG("IAP: IsItemOwned inventory not loaded yet");
    		return false;
    	}
    	
    	List<Purchase> purchaseList = m_Inventory.getAllPurchases();
    	if(purchaseList != null)
    	{
    		for(Purchase purchase : purchaseList)
    		{
    			LOG("IAP: IsItemOwned " + purchase.getSku() + " == " + inContentId);
    			if(purchase.getSku().equals(inContentId) )
    			{
    				LOG("IAP: IsItemOwned, found item :" + inContentId);
    				return true;
    			}
    		}
    	}
      
    	LOG("IAP: IsItemOwned, failed to find item :" + inContentId);
    	return false;
    }
    
    /**
     * Queries only while m_Inventory is null. The true argument asks the helper for SKU details as
     * well as purchases, which the price, title and description getters need.
     */
    public void getInventory()
    {
    	if(m_Inventory == null)
    	{
    		LOG("IAP: LIB: About to get inventory");
			((Activity) (Activity) ContextHolder.getInstance().GetContext()).runOnUiThread(new Runnable() 
			{
				@Override
				public void run()
				{
		        	LOG("IAP:LIB: Executing inventory query" );
		        	LOG("IAP: LIB: SKUs added:");
		        	
		        	for(String temp : m_SkuList){
		        		LOG(temp);
		        	}
		        	
					// Needs m_helper, which exists here only after loadPurchasableContent has
					// built it.
					m_helper.queryInventoryAsync( true, m_SkuList, mInventoryListener ); 
				}
			});
    	}
	}	
    
    
    /**
     * The ID is lowercased before lookup, so only lowercase keys in the SKU map can match. Returns
     * the store's formatted price string, or "0.0" when there is no inventory, no entry or no
     * price.
     */
    public String getLocalizedPrice(String inContentId)
    {
    	if(m_Inventory == null)
    	{
    		return "0.0";
    	}
    	
    	inContentId = inContentId.toLowerCase();
    	
    	if(m_Inventory.getSkuMap().containsKey(inContentId) == true)
    	{
	    	SkuDetails details = m_Inventory.getSkuDetails(inContentId);
	    	String price = "0.0";
	    	if(details.getPrice() != null)
	    	{
	    		price = details.getPrice();	    		
	    	}
	    	
	    	return price;
    	}
    	
    	return "0.0";
    }
    
    /**
     * Uses the SKU details JSON first: price_amount_micros 990000 gives 990000 / 1000000 = 0.99.
     * Otherwise it reads the "price" field. JSON errors are logged and leave 0.0.
     */
    public double getPrice(String inContentId)
    {
    	double price = 0.0;
    	
    	if(m_Inventory == null) return price;
    	
    	inContentId = inContentId.toLowerCase();
    	
    	if(m_Inventory.getSkuMap().containsKey(inContentId) == true)
    	{
	    	SkuDetails details = m_Inventory.getSkuDetails(inContentId);    	
	    	if(details.getJson() != null)
	    	{
	    		try{
		    		JSONObject json = new JSONObject(details.getJson());
		    		if(json.has("price_amount_micros") == true)
		    		{
		    			double temp = json.getDouble("price_amount_micros");
		    			price = (temp / (double)1000000);
		    		}
		    		else if(json.has("price") == true)
		    		{
		    			price = json.getDouble("price");
		    		}
	    		}catch(JSONException e){
	    			LOG("IAP: " + e);
	    		}
	    	}
	    	else
	    	{
				String priceString = getLocalizedPrice(inContentId);
				if(priceString != null && priceString.length() > 0) 
				{
					try{
		                // Without JSON, every character except digits, dots and minus signs is
		                // stripped from the localized string. For example, "$1.99" becomes "1.99",
		                // which parses to 1.99.
		                price = Double.parseDouble(priceString.replaceAll("[^\\d.-]", ""));
					}catch(NumberFormatException e)
					{
						LOG("IAP: " + e);
					}
				}    	    		
	    	}
    	}
        
        return price;
    }
    
    /**
     * Returns the price_currency_code field from the SKU details JSON, such as "USD". It returns
     * an empty string when there is no inventory, no entry or no such field.
     */
    public String getCurrencyLocale(String inContentId)
    {
    	String currencyLocale = "";
    	
    	if(m_Inventory == null)
    	{
    		return currencyLocale;
    	}
    	
    	inContentId = inContentId.toLowerCase();
    	
    	if(m_Inventory.getSkuMap().containsKey(inContentId) == true)
    	{
	    	SkuDetails details = m_Inventory.getSkuDetails(inContentId);    	
	    	try{
		    	if(details.getJson() != null)
		    	{
			    		JSONObject json = new JSONObject(details.getJson());
			    		
			    		if(json.has("price_currency_code") == true)
			    		{
			    			currencyLocale = json.getString("price_currency_code");
			    		}
		    	}
	    	}catch(JSONException e){
    			LOG("IAP: " + e);
    		}
    	}
    	

    	return currencyLocale;
    }
    
    /**
     * Returns an empty string when the inventory is missing or the lowercased ID has no entry.
     */
    public String getTitle(String inContentId)
    {
    	if(m_Inventory == null)
    	{
    		return "";
    	}
    	
    	inContentId = inContentId.toLowerCase();
    	
    	if(m_Inventory.getSkuMap().containsKey(inContentId) == true)
    	{
	    	SkuDetails details = m_Inventory.getSkuDetails(inContentId);
	    	return details.getTitle();
    	}
    	
    	return "";
    }
    
    /**
     * Follows the same lookup rules as getTitle.
     */
    public String getDescription(String inContentId)
    {
    	if(m_Inventory == null)
    	{
    		return "";
    	}
    	
    	inContentId = inContentId.toLowerCase();
    	
    	if(m_Inventory.getSkuMap().containsKey(inContentId) == true)
    	{
	    	SkuDetails details = m_Inventory.getSkuDetails(inContentId);
	    	return details.getDescription();
    	}
    	
    	return "";    	
    }

	/**
	 * Sets the state to E_PURCHASING before launching the flow, and the purchase listener later
	 * moves it on. If setup is not complete, it records E_ERROR_PURCHASE instead, so the next
	 * getStatus reports the failure and clears it.
	 */
	public void attemptPurchase(String inContentId)
	{
		LOG("IAP: Lib: Purchase was requested: " + inContentId);
		if(m_pendingItem != null)
		{
			LOG("IAP: Lib: Purchase rejected as another purchase is already in progress");		   
			return;
		}
		   
		if(m_setupComplete)
		{
			LOG("IAP: Lib: Purchase is processing");    		   
	    	m_pendingItem = new TransactionInfo(inContentId, E_PURCHASING, null);
	
	    	m_helper.launchPurchaseFlow((Activity) (Activity) ContextHolder.getInstance().GetContext(), inContentId, RC_REQUEST,   
	    								  m_purchaseFinishedListener);			
		}
		else
		{
			LOG("IAP: Lib: Purchase processing failed: Setup not complete");
			m_pendingItem = new TransactionInfo(inContentId, E_ERROR_PURCHASE, null);
		}
	}
	
	/**
	 * inContentId is used only for logging. The state returned is always that of the single
	 * pending transaction. E_PURCHASED stays until consumption, while negative states are returned
	 * once and then cleared.
	 */
	public int getStatus(String inContentId)
	{
		int currentState = E_INVALID;
		
		if(m_pendingItem == null)
		{
			return currentState;
		}
		
		LOG("IAP: Lib: Pending item = " + inContentId + ". Current status = " + m_pendingItem.TransactionState);
		
		currentState = m_pendingItem.TransactionState;
		
		//Failed transactions are cleared once their status has been read
		if(currentState < 0)
		{
			m_pendingItem = null;
		}
		
		return currentState;
	}
	
	/**
	 * Returns an empty string when there is no transaction, or when the store has not supplied a
	 * Purchase or order ID yet.
	 */
	public String getOrderId()
	{
		String orderId = "";
		
		if(m_pendingItem == null)
		{
			LOG("IAP: Lib: Nothing was purchased. Returning empty id.");
			return orderId;
		}
		
		if(m_pendingItem.TransactionPurchase != null)
		{
			orderId = m_pendingItem.TransactionPurchase.getOrderId();
			if(orderId != null)
			{
				LOG("IAP: Returning order id" + orderId);
				return orderId;
			}
		}
		
		LOG("IAP: Lib: Nothing is being purchased. Ignoring the request");
		return "";
	}
	
	/**
	 * Consumes the stored Purchase on the UI thread, and the consume listener then clears
	 * m_pendingItem. Without a Purchase it calls getStatus, which clears the transaction only if
	 * its state is negative.
	 */
	public void consumeItem(String inContentId)
	{
		LOG("IAP: Lib: Got request to consume item " + inContentId);
		
		if(m_pendingItem == null)
		{
			LOG("IAP: Lib: Nothing is being purchased. Ignoring the request");
		}
		else
		{
			LOG("IAP: Lib: Consume request created, checking validity of Transaction Purchase");
			
            if(m_pendingItem.TransactionPurchase != null)
            {
				LOG("IAP: Lib: Transaction Purchase is valid. Launching consume request");

            	((Activity) (Activity) ContextHolder.getInstance().GetContext()).runOnUiThread(new Runnable() 
				{
					@Override
					public void run()
					{
						LOG("IAP: Lib: Running the consume request.");
						if(m_pendingItem == null && m_pendingItem.TransactionPurchase != null)
						{
							LOG("IAP: Lib: Pending item is null");
						}
						else
						{
							LOG("IAP: Lib: Pending item is NOT null");
						}
						
						if(m_helper == null)
						{
							LOG("IAP: Lib: Helper is null");
						}
						else
						{
							LOG("IAP: Lib: Helper is NOT null");
						}
						
						
						// With no SKU it returns without consuming, leaving m_pendingItem
						// unchanged.
						if(m_pendingItem.TransactionPurchase.getSku() == null || m_pendingItem.TransactionPurchase.getSku().length() <= 0){
							return;
						}
						
						m_helper.consumeAsync(m_pendingItem.TransactionPurchase, m_consumeFinishedListener);
					}
				});
            }
            else
            {
            	LOG("IAP: Lib: Transaction Purchase is INVALID. Consume request not launched!!");
            	getStatus(inContentId);
            }
		}
   	}

	  /**
	   * This request code is passed to launchPurchaseFlow so the helper can recognize the matching
	   * activity result in handleActivityResult.
	   */
	  static final int RC_REQUEST = 10001;

	  /**
	   * The inventory is stored whatever the result. A null inventory leaves m_Inventory null, so
	   * getInventory can query again. The rest only logs owned items and SKU details.
	   */
	  IabHelper.QueryInventoryFinishedListener mInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	  {
		  public void onQueryInventoryFinished( IabResult result, Inventory inventory ) 
		  	{
		      LOG("IAP: LIB: Query Inventory finished: " + result.getMessage());

		      //grab the inventory
		      m_Inventory = inventory;

		      if(m_Inventory == null){
		    	  LOG("IAP::QueryInventoryFinishedListener -  m_Invetory == null");
		      }
		      else{
			      if(m_Inventory.getSkuMap() == null){
			    	  LOG("IAP::QueryInventoryFinishedListener -   m_Inventory.getSkuMap() == null!");
			      }
			      else
			      {
				      Set<Map.Entry<String, SkuDetails>> skuSet = m_Inventory.getSkuMap().entrySet();
				      if(skuSet == null)
				      {
				    	  LOG("IAP::QueryInventoryFinishedListener -   m_Inventory.getSkuMap().entrySet == null!");
				      }
				      else
				      {
				    	    List<Purchase> allPurchasesList = m_Inventory.getAllPurchases();
				    	    if(allPurchasesList != null){
					    	    for(Purchase ownedPurchase : allPurchasesList)
					    	    {
					    	    	LOG("OWNED ITEM:" + ownedPurchase.getSku());
					    	    }
				    	    }
				    	    
					      for( Map.Entry< String, SkuDetails > skuEntry : skuSet )
					      {
					        String sku = skuEntry.getKey( );
					        SkuDetails skuDetails = skuEntry.getValue( );
					        LOG( "IAP: ID '" + sku + "'" );
					        LOG( "IAP: sku =" + skuDetails.getSku( ) );
					        LOG( "IAP: type =" + skuDetails.getType( ) );
					        LOG( "IAP: price =" + skuDetails.getPrice( ) );
					        LOG( "IAP: title =" + skuDetails.getTitle( ) );
					        LOG( "IAP: desc =" + skuDetails.getDescription( ) );
					      }
				      }
			      }
		      }
		  }
	  };

	  // Called when consumption is complete
	  IabHelper.OnConsumeFinishedListener m_consumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	  {
	      // m_pendingItem is cleared even when consumption fails, so getStatus then returns
	      // E_INVALID either way.
	      public void onConsumeFinished(Purchase purchase, IabResult result)
	      {
	          LOG( "IAP: Lib: Got consume finished callback. Success: " + result.isSuccess( ) );
	          
	          m_pendingItem = null;
	          
	          if(result.isSuccess() == false)
	          {
	        	  LOG("IAP: Lib: Consume failed");
	          }
	      }
	  };

	  
	  // Listener that's called when we finish a purchase flow
	  IabHelper.OnIabPurchaseFinishedListener m_purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	  {
	      // A null purchase makes it fall back to the pending item's SKU. contentId is used only
	      // in the log lines.
	      public void onIabPurchaseFinished(IabResult result, Purchase purchase)
	      {
	    	  LOG("IAP: Lib: Got purchase finished callback.");
	    	  
	    	  String contentId = "";
	    	  if(purchase == null){
	    		  contentId = m_pendingItem.Sku;
	    		  LOG("IAP: Lib: Passed in purchase was null. Got sku from pending item (" + contentId +")");
	    	  }
	    	  else
	    	  {
	    		  contentId = purchase.getSku();
	    		  LOG("IAP: Lib: Passed in purchase was ok. Got sku from that (" + contentId + ")");
	    	  }
	    	  
	          //Response 7 (item already owned) is treated as a success
	          if ( result.isFailure( ) == true && result.getResponse( ) != 7 )
	          {
        	    	  LOG("IAP: Lib: Purchase was a failure: " + result.getMessage());
	    		  
	        	  if(m_pendingItem != null)
	        	  {
	        		  LOG("IAP: Lib: Failure set");
	        		  // Storing E_ERROR_PURCHASE lets the next getStatus report the failure and
	        		  // then clear the transaction.
	        		  m_pendingItem.TransactionState = new Integer(E_ERROR_PURCHASE);
	        		  m_pendingItem.TransactionPurchase = purchase;
	        	  }
	          }
	          else 
	          {
	        	  LOG("IAP: Lib: Purchase succeeded");
	        	  // The purchase is kept so getOrderId and consumeItem can use it. E_PURCHASED
	        	  // stays until consumption.
	        	  m_pendingItem.TransactionState = new Integer(E_PURCHASED);
	        	  m_pendingItem.TransactionPurchase = purchase;
	          }
	      }
	      
	      //This is for android activity handling. Something to hook into the cycles
	      @SuppressWarnings("unused")
		  protected void onActivityResult( int requestCode, int resultCode, Intent intent )
		  {
			  LOG("onActivityResult("+requestCode+","+resultCode+","+intent);
		      if( !m_helper.handleActivityResult( requestCode, resultCode, intent ) )
		      {
		        LOG("onActivityResult !! NOT !! handled by IABUtil.");
		      }
		      else
		      {
				LOG("onActivityResult handled by IABUtil.");
		      }
		  }
	  };
	  
	
		/**
		 * Set by the setup listener on the first successful setup, and never reset afterwards.
		 */
		private boolean m_setupComplete = false;
		/**
		 * OpenIAB support
		 */
		private Inventory m_Inventory = null;
	
	/**
	 * This receiver registers only for EVENT_ID_ACTIVITY_RESULT, so the container is cast as an
	 * activity-result container. It needs m_helper to exist, and the helper matches the result by
	 * RC_REQUEST.
	 */
	@Override
	public void ReceiveEvent(Integer eventId, EventParameterContainer container) 
	{
		LOG("IAP: Lib: Got an activity result");

		ActivityResultParameterContainer arpc = (ActivityResultParameterContainer)container;
		int requestCode = arpc.getRequestCode( );
		int resultCode = arpc.getResultCode( );
		Intent data = arpc.getIntent( );

		LOG("IAP: Lib: Forwarding app result to the play lib");
		m_helper.handleActivityResult( requestCode, resultCode, data );
	}

	/**
	 * Writes to logcat at debug level under one fixed tag while ENABLE_LOGGING is true.
	 */
	private void LOG(String inString)
	{
		if(ENABLE_LOGGING == true)
		{
			Log.d("[JET][IAP]", inString);
		}
	}
}
