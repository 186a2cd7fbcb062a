/*
 * Stand-in for Tencent's QQ SDK (see Tencent): what an API request answers.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IRequestListener {

	void onComplete(JSONObject response, Object state);
}
