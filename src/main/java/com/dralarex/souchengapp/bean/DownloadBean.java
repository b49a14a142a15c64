/*
 * Update offer: package address and version string, read by UpdateManager.checkUpdate.
 */
package com.dralarex.souchengapp.bean;

public class DownloadBean {

	private String url;
	private String version;

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

}
