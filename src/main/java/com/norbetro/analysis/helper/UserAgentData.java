/*
 * Holds one row read back from the UserAgents table, without its id or times columns. It has no
 * setters, so the values stay as they were built.
 */
package com.norbetro.analysis.helper;

/**
 * One stored report of the UserAgents table.
 */
public class UserAgentData {

	private String url;
	private String userAgent;
	private String desc;
	private String success;

	public UserAgentData(String url, String userAgent, String desc, String success) {
		this.url = url;
		this.userAgent = userAgent;
		this.desc = desc;
		this.success = success;
	}

	public String getUrl() {
		return url;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public String getDesc() {
		return desc;
	}

	public String getSuccess() {
		return success;
	}
}
