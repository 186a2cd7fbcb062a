/*
 * Order screen for buying a question bank. It shows the name, question count and price from the
 * Intent extras. The pay button passes tikuId and price to the pay call and shows the outcome in a
 * toast.
 */
package com.tormetro.shengcaitiku.pay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormetro.shengcaitiku.R;
import com.tormetro.shengcaitiku.pay.BillingStandIn;
import com.tormetro.shengcaitiku.utils.DialogUtil;

/*
 * 购买题库的订单页面
 */
public class PayActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		((TextView) findViewById(R.id.pay_name)).setText(getIntent().getStringExtra("questionName"));
		((TextView) findViewById(R.id.pay_count)).setText(getIntent().getStringExtra("questionCount") + "题");
		((TextView) findViewById(R.id.pay_price)).setText("￥" + getIntent().getStringExtra("price"));
		findViewById(R.id.pay_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (BillingStandIn.pay(getIntent().getStringExtra("tikuId"), getIntent().getStringExtra("price"))) {
			DialogUtil.showToast(this, "支付成功");
		} else {
			DialogUtil.showToast(this, "未支付");
		}
	}
}
