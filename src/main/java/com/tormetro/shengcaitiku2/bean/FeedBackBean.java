/*
 * Holds one feedback entry as three strings (id, sent content and reply) through plain getters and
 * setters with no checks. Every field starts null.
 */
package com.tormetro.shengcaitiku2.bean;

/*
 * 用户反馈及其回复
 */
public class FeedBackBean {

	private String id;
	private String content;
	private String reply;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}
}
