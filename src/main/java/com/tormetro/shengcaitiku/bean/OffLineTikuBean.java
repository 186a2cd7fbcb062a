/*
 * One downloadable question bank as stored in the download table. DownloadTikuHelper writes every
 * field as one row, while DownLoadService reads only questionID and userID to build the URL and
 * the target path.
 */
package com.tormetro.shengcaitiku.bean;

/*
 * 离线下载的题库, downloadState: 1 下载中, 2 等待, 3 已完成
 */
public class OffLineTikuBean {

	/**
	 * Queries in DownloadTikuHelper compare it as the strings "1", "2" and "3", never as numbers.
	 */
	private String downloadState;
	private String questionID;
	private String questionName;
	private String questionCount;
	private String price;
	private String questionSize;
	private String isBuy;
	/**
	 * When not null, it adds a folder level to the download path, so banks saved for different
	 * users land in separate folders.
	 */
	private String userID;

	public String getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(String downloadState) {
		this.downloadState = downloadState;
	}

	public String getQuestionID() {
		return questionID;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public String getQuestionName() {
		return questionName;
	}

	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}

	public String getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(String questionCount) {
		this.questionCount = questionCount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuestionSize() {
		return questionSize;
	}

	public void setQuestionSize(String questionSize) {
		this.questionSize = questionSize;
	}

	public String getIsBuy() {
		return isBuy;
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
