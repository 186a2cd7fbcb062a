/*
 * Plain holder for one user's login record, filled by Preferences from saved settings and by
 * JsonUtil from a server login reply. Other code checks hasLogin before it relies on userID.
 */
package com.tormetro.shengcaitiku.bean;

/*
 * 登录用户信息
 */
public class LoginBean {

	private String userID;
	private String name;
	private String password;
	private boolean hasLogin;
	private String autoLoad;
	/**
	 * Preferences gives "0" when nothing is saved, and JsonUtil sets "1" after a successful login.
	 */
	private String state;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isHasLogin() {
		return hasLogin;
	}

	public void setHasLogin(boolean hasLogin) {
		this.hasLogin = hasLogin;
	}

	public String getAutoLoad() {
		return autoLoad;
	}

	public void setAutoLoad(String autoLoad) {
		this.autoLoad = autoLoad;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
