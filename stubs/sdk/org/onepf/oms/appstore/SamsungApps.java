/*
 * Stand-in for OpenIAB's Samsung store: only its test-mode switch, which InAppBilling turns off.
 */
package org.onepf.oms.appstore;

public class SamsungApps
{
	public static boolean isSamsungTestMode = false;
}
