/*
 * Holds a summary of one item as nullable fields, each with a direct getter and setter and no
 * validation. With no constructor, every field starts null. Several names match SonContent (uuid,
 * title, cost, packageName, versionCode), but rate is an Integer here rather than a Long. The
 * requesters list is stored and returned by reference.
 */
package net.melsafen.jhub.json;

import java.util.List;

public class SonItem extends SonSuccess {
	private String author;
	private String publisher;
	private Long time;
	private String title;
	private Long uuid;
	private Long cost;
	private Long deric;
	private Integer rate;
	private Boolean consumed;
	private Boolean trial;
	private String packageName;
	private Long versionCode;
	private String contentType;
	private String versionName;
	private Boolean banned;
	private Long preCost;

	/**
	 * A list of SonAccount entries. It may be null or empty, and callers must check both before
	 * iterating.
	 */
	private List<SonAccount> requesters;

	private Long point;

	private Long assetId;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getUuid() {
		return uuid;
	}

	public void setUuid(Long uuid) {
		this.uuid = uuid;
	}

	public Long getCost() {
		return cost;
	}

	public void setCost(Long cost) {
		this.cost = cost;
	}

	public Long getDeric() {
		return deric;
	}

	public void setDeric(Long deric) {
		this.deric = deric;
	}

	public Integer getRate() {
		return rate;
	}

	public void setRate(Integer rate) {
		this.rate = rate;
	}

	/**
	 * Returns the boxed Boolean. An unset field gives null, and auto-unboxing it into a boolean
	 * throws NullPointerException.
	 */
	public Boolean getConsumed() {
		return consumed;
	}

	public void setConsumed(Boolean consumed) {
		this.consumed = consumed;
	}

	public Boolean getTrial() {
		return trial;
	}

	public void setTrial(Boolean trial) {
		this.trial = trial;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Long getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(Long versionCode) {
		this.versionCode = versionCode;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public Boolean getBanned() {
		return banned;
	}

	public void setBanned(Boolean banned) {
		this.banned = banned;
	}

	public Long getPreCost() {
		return preCost;
	}

	public void setPreCost(Long preCost) {
		this.preCost = preCost;
	}

	/**
	 * Returns the stored list itself, so edits made through the returned reference change this
	 * item's requesters.
	 */
	public List<SonAccount> getRequesters() {
		return requesters;
	}

	public void setRequesters(List<SonAccount> requesters) {
		this.requesters = requesters;
	}

	public Long getPoint() {
		return point;
	}

	public void setPoint(Long point) {
		this.point = point;
	}

	public Long getAssetId() {
		return assetId;
	}

	/**
	 * Accepts any Long, including null. No link to uuid or packageName is checked.
	 */
	public void setAssetId(Long assetId) {
		this.assetId = assetId;
	}

}
