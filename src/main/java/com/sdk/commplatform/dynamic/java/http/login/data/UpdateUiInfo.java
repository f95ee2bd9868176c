/*
 * Mutable bean describing an app update: version code, full download URL, patch URL, patch and app
 * sizes, a mandatory-update value, and whether the check started from settings. Callers fill it
 * through setters and read it through getters, and nothing is derived or checked here.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

public class UpdateUiInfo{
	private String verCode;
	private String url;
	/**
	 * Stored as an int and passed through unchanged, and this class gives no meaning to its
	 * values.
	 */
	private int mandatoryUpdate;
	private String patchURL;
	/**
	 * Both sizes stay 0 until their setters run.
	 */
	private long patchSize;
	private long appSize;
	/** 是否从设置界面中检查更新 */
	private boolean fromSetting = false;
	
	public long getAppSize() {
		return appSize;
	}

	public int getMandatoryUpdate() {
		return mandatoryUpdate;
	}

	public long getPatchSize() {
		return patchSize;
	}

	public String getPatchURL() {
		return patchURL;
	}

	public String getUrl() {
		return url;
	}

	public String getVerCode() {
		return verCode;
	}

	public boolean isFromSetting() {
		return fromSetting;
	}

	public void setAppSize(long appSize) {
		this.appSize = appSize;
	}

	public void setFromSetting(boolean fromSetting) {
		this.fromSetting = fromSetting;
	}

	public void setMandatoryUpdate(int mandatoryUpdate) {
		this.mandatoryUpdate = mandatoryUpdate;
	}

	public void setPatchSize(long patchSize) {
		this.patchSize = patchSize;
	}

	public void setPatchURL(String patchURL) {
		this.patchURL = patchURL;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVerCode(String verCode) {
		this.verCode = verCode;
	}
	
	@Override
	public String toString() {
		return "UpdateUiInfo " + "[mandatoryUpdate=" + mandatoryUpdate + ", patchURL="
				+ patchURL + ", url=" + url + ", patchSize=" + patchSize
				+ ", appSize=" + appSize + ", isFromSetting=" + fromSetting
				+ "]";
	}
}
