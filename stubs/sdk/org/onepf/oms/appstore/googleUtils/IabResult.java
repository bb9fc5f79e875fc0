/*
 * Stand-in for OpenIAB's IabResult: a billing response code and its message.
 */
package org.onepf.oms.appstore.googleUtils;

public class IabResult
{
	private final int		m_Response;
	private final String	m_Message;

	public IabResult( int response, String message )
	{
		m_Response	= response;
		// Appends the bare code; the library appends its text description.
		m_Message	= message + " (response: " + response + ")";
	}

	public int getResponse()
	{
		return m_Response;
	}

	public String getMessage()
	{
		return m_Message;
	}

	public boolean isSuccess()
	{
		return m_Response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}
}
