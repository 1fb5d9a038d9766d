/* Stand-in for the Facebook SDK's FacebookError: an error that the Graph answered. */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	/**
	 * Only the message is kept. The SDK's FacebookError also has a type and a code.
	 */
	public FacebookError(String message) {
		super(message);
	}
}
