/*
 * Result of one wall post: success, message, error kinds and code.
 */
package com.britevex.fb;

public class PostToWallResult
{
	public boolean succeeded = false;
	public String message = "";
	public boolean loginError = false;
	public boolean otherError = false;
	public int code = 0;
}
