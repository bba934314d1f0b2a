/*
 * Signals that a query returned an object where a data array was expected; it keeps that raw text
 * and always gives a fixed re-login message.
 */
package com.britevex.fb;

public class FacebookSessionInvalidException extends Exception {

	String queryResult;
	
	public FacebookSessionInvalidException(String queryResult) {
		super();
		this.queryResult = queryResult;
	}
	
	@Override
	public String getLocalizedMessage() {
		return getMessage();
	}
	
	@Override
	public String getMessage() {
		return "Session is not valid. Need to log into Facebook again.";
	}
	
	public String getQueryResult() {
		return queryResult;
	}
}
