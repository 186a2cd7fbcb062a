/*
 * Stand-in for Tencent's QQ SDK (see Tencent): a sign-in error.
 */
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
