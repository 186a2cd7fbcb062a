/*
 * Id and name of a question bank. It is Serializable so it can be carried in an Intent extra or a
 * Bundle.
 */
package com.tormetro.shengcaitiku.bean;

import java.io.Serializable;

/*
 * 题库页面打开的题库
 */
public class TiKuFivethLevelBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
