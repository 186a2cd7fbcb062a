/*
 * Holder for a server reply made of a numeric status, an info message and a data string, with
 * plain getters and setters.
 */
package com.tormetro.shengcaitiku.bean;

/*
 * 关于、帮助、服务条款页面的服务器数据
 */
public class MoreBean {

	private int status;
	private String info;
	private String data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
