/*
 * Stand-in for Tencent's QQ SDK (see com.tencent.tauth.Tencent): an API request's bad HTTP status.
 */
package com.tencent.open;

public class HttpStatusException extends Exception {
}
