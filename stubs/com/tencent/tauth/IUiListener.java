/*
 * Stand-in for Tencent's QQ SDK (see Tencent): what a sign-in answers.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

	void onComplete(JSONObject response);

	void onCancel();
}
