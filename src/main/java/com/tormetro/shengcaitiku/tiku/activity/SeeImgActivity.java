/*
 * Full-screen image viewer. It builds a RemoteImageView in code, makes it the whole content view,
 * and loads the picture from the "path" extra, either from the cache or by downloading it.
 */
package com.tormetro.shengcaitiku.tiku.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tormetro.shengcaitiku.view.RemoteImageView;

/*
 * 查看题库的大图, 图片地址为path
 */
public class SeeImgActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RemoteImageView imageView = new RemoteImageView(this, null);
		setContentView(imageView);
		imageView.setImageUrl(getIntent().getStringExtra("path"));
	}
}
