/*
 * Login screen with one QQ login button. A click creates the Tencent SDK instance from the
 * configured app ID and the application context, then hands it to QQLogin to start the login.
 */
package com.tormetro.shengcaitiku2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tencent.tauth.Tencent;
import com.tormetro.shengcaitiku.R;
import com.tormetro.shengcaitiku.constants.Constants;
import com.tormetro.shengcaitiku.thirdparty.QQLogin;

/*
 * 登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		findViewById(R.id.btnQQLogin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		new QQLogin(this, Tencent.createInstance(Constants.QQ_APP_ID, getApplicationContext())).onClickLogin();
	}
}
