/*
 * Image view that loads a picture by URL through a file cache. A cached file is decoded at once.
 * Otherwise a thread downloads the file and decodes it back on the UI thread through post.
 */
package com.tormetro.shengcaitiku.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tormetro.shengcaitiku.utils.ApplyNetDataUtil;
import com.tormetro.shengcaitiku.utils.FilePathUtils;

import java.io.File;
import java.io.IOException;

/*
 * 显示网络图片, 图片保存在缓存目录中, 已缓存的不再下载
 */
public class RemoteImageView extends ImageView {

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(final String url) {
		final File file = new File(FilePathUtils.getSaveFilePath(), url.substring(url.indexOf("//") + 2).replace('/', '_'));
		if (file.exists()) {
			setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					// downloadFile renames the ".part" file only after the download completes, so
					// the exists() check above never sees a half-written image.
					ApplyNetDataUtil.downloadFile(url, file);
					post(new Runnable() {
						@Override
						public void run() {
							setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
