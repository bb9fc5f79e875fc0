/*
 * Stand-in for Google's licensing library (LVL): the policy that trusts only the server's
 * latest answer and caches nothing.
 */
package com.google.android.vending.licensing;

public class StrictPolicy implements Policy
{
}
