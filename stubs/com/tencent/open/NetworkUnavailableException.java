/*
 * Stand-in for Tencent's QQ SDK (see com.tencent.tauth.Tencent): no network for an API request.
 */
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
}
