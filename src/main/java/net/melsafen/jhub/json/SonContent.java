/*
 * Holds the details of one content entry as a flat set of nullable fields. Each getter and setter
 * reads or replaces its field directly, with no validation. There is no constructor and no default
 * value, so every field of a new instance stays null until it is set. Nesting is recursive: tracks
 * holds further SonContent instances and related holds SonItem summaries. Both lists are stored
 * and returned by reference, so a change a caller makes to a returned list shows in this object.
 */
package net.melsafen.jhub.json;

import java.util.List;

/**
 * Extends SonSuccess, so an instance can be passed wherever that type is expected, carrying these
 * fields in addition.
 */
public class SonContent extends SonSuccess {
	private Long contentCollectionId;
	private String contentCollectionTitle;
	/**
	 * The money-like fields (cost, preCost) are Long and may be null; nothing here relates them to
	 * paid, trial or chargePay.
	 */
	private Long cost;
	private String description;
	private Long downloads;
	private Long deric;
	private Long publishDate;
	/**
	 * Holds SonItem summaries, not full SonContent objects, so reading related entries gives the
	 * smaller field set of that class.
	 */
	private List<SonItem> related;
	private String title;
	private Long uuid;
	private Long articleId;
	private Boolean paid;
	private Long rate;
	private Long rateCount;
	/**
	 * This self-referencing list lets a track carry its own tracks to any depth. Code that walks
	 * it must handle a null list at each level.
	 */
	private List<SonContent> tracks;
	private Long sells;
	private Boolean commentable;
	private Integer duration;
	private Long producerId;
	private String producerTitle;
	private Long catagoryId;
	private String catagoryName;
	private String shortDesc;
	private Long size;
	private Boolean trial;
	private String packageName;
	private String versionName;
	private Long versionCode;
	private Integer scCount;
	private String updateDesc;
	private String reviewOnMobilestan;
	private Long buyTime;
	private Long consumeTime;
	private Integer compatibilityLevel;
	private Long nextVersionCode;
	private Long preVersionCode;
	/**
	 * The three mask fields are plain Long values. This class does no bit operations on them, so
	 * any meaning is applied by callers.
	 */
	private Long featureMask;
	private Long cpuMask;
	private Integer sdkVersion;
	private String permissions;
	private String signature;
	private String dataObb;
	private Long dataObbSize;
	private Boolean descriptionTranslated;
	private String wikiDescription;
	private String wikiUsers;
	private String author;
	private Boolean wikiProgress;
	private Boolean wikiAble;
	private Integer pvCount;
	private Long gpuMask;
	private Boolean chargePay;
	private Boolean streamSupport;
	private Long preCost;
	private Boolean sample;
	private String patchObb;
	private Long patchObbSize;
	private Integer minHubVersion;

	private String type;
	private Boolean renewable;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public Long getContentCollectionId() {
		return contentCollectionId;
	}

	public void setContentCollectionId(Long contentCollectionId) {
		this.contentCollectionId = contentCollectionId;
	}

	public String getContentCollectionTitle() {
		return contentCollectionTitle;
	}

	public void setContentCollectionTitle(String contentCollectionTitle) {
		this.contentCollectionTitle = contentCollectionTitle;
	}

	public Long getCost() {
		return cost;
	}

	public void setCost(Long cost) {
		this.cost = cost;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getDownloads() {
		return downloads;
	}

	public void setDownloads(Long downloads) {
		this.downloads = downloads;
	}

	public Long getDeric() {
		return deric;
	}

	public void setDeric(Long deric) {
		this.deric = deric;
	}

	public Long getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(Long publishDate) {
		this.publishDate = publishDate;
	}

	/**
	 * Only the getter is deprecated; setRelated is not, so writing the list compiles without a
	 * deprecation warning while reading it does.
	 */
	@Deprecated
	public List<SonItem> getRelated() {
		return related;
	}

	public void setRelated(List<SonItem> related) {
		this.related = related;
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

	public Long getArticleId() {
		return articleId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	/**
	 * Boolean getters return null when the field was never set. A direct test such as if
	 * (content.getPaid()) then throws NullPointerException, while
	 * Boolean.TRUE.equals(content.getPaid()) yields false.
	 */
	public Boolean getPaid() {
		return paid;
	}

	public void setPaid(Boolean paid) {
		this.paid = paid;
	}

	/**
	 * rate is a Long here but an Integer in SonItem, so copying it between the two classes needs
	 * an explicit conversion.
	 */
	public Long getRate() {
		return rate;
	}

	public void setRate(Long rate) {
		this.rate = rate;
	}

	public Long getRateCount() {
		return rateCount;
	}

	public void setRateCount(Long rateCount) {
		this.rateCount = rateCount;
	}

	/**
	 * Returns the stored list itself or null. Adding to it changes this object's tracks without a
	 * setter call.
	 */
	public List<SonContent> getTracks() {
		return tracks;
	}

	public void setTracks(List<SonContent> tracks) {
		this.tracks = tracks;
	}

	public Long getSells() {
		return sells;
	}

	public void setSells(Long sells) {
		this.sells = sells;
	}

	public Boolean getCommentable() {
		return commentable;
	}

	public void setCommentable(Boolean commentable) {
		this.commentable = commentable;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public Long getProducerId() {
		return producerId;
	}

	public void setProducerId(Long producerId) {
		this.producerId = producerId;
	}

	public Long getCatagoryId() {
		return catagoryId;
	}

	public void setCatagoryId(Long catagoryId) {
		this.catagoryId = catagoryId;
	}

	public String getCatagoryName() {
		return catagoryName;
	}

	public void setCatagoryName(String catagoryName) {
		this.catagoryName = catagoryName;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public String getProducerTitle() {
		return producerTitle;
	}

	public void setProducerTitle(String producerTitle) {
		this.producerTitle = producerTitle;
	}

	/**
	 * size, dataObbSize and patchObbSize are independent Long fields. Setting one never updates
	 * the others or the matching name fields.
	 */
	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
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

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * versionCode, preVersionCode and nextVersionCode are set separately, and no ordering between
	 * them is checked. For example, a pre value of 12 with a current value of 10 is accepted as
	 * given.
	 */
	public Long getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(Long versionCode) {
		this.versionCode = versionCode;
	}

	public Integer getScCount() {
		return scCount;
	}

	public void setScCount(Integer scCount) {
		this.scCount = scCount;
	}

	public String getUpdateDesc() {
		return updateDesc;
	}

	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}

	public String getReviewOnMobilestan() {
		return reviewOnMobilestan;
	}

	public void setReviewOnMobilestan(String reviewOnMobilestan) {
		this.reviewOnMobilestan = reviewOnMobilestan;
	}

	public Long getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(Long buyTime) {
		this.buyTime = buyTime;
	}

	public Long getConsumeTime() {
		return consumeTime;
	}

	public void setConsumeTime(Long consumeTime) {
		this.consumeTime = consumeTime;
	}

	public Integer getCompatibilityLevel() {
		return compatibilityLevel;
	}

	public void setCompatibilityLevel(Integer compatibilityLevel) {
		this.compatibilityLevel = compatibilityLevel;
	}

	public Long getNextVersionCode() {
		return nextVersionCode;
	}

	public void setNextVersionCode(Long nextVersionCode) {
		this.nextVersionCode = nextVersionCode;
	}

	public Long getPreVersionCode() {
		return preVersionCode;
	}

	public void setPreVersionCode(Long preVersionCode) {
		this.preVersionCode = preVersionCode;
	}

	public Long getFeatureMask() {
		return featureMask;
	}

	public void setFeatureMask(Long featureMask) {
		this.featureMask = featureMask;
	}

	public Long getCpuMask() {
		return cpuMask;
	}

	public void setCpuMask(Long cpuMask) {
		this.cpuMask = cpuMask;
	}

	public Integer getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(Integer sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	/**
	 * Permissions are kept as a single String, and this class does not split or parse it.
	 */
	public String getPermissions() {
		return permissions;
	}

	public void setPermissions(String permissions) {
		this.permissions = permissions;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getDataObb() {
		return dataObb;
	}

	public void setDataObb(String dataObb) {
		this.dataObb = dataObb;
	}

	public Long getDataObbSize() {
		return dataObbSize;
	}

	public void setDataObbSize(Long dataObbSize) {
		this.dataObbSize = dataObbSize;
	}

	public Boolean getDescriptionTranslated() {
		return descriptionTranslated;
	}

	public void setDescriptionTranslated(Boolean descriptionTranslated) {
		this.descriptionTranslated = descriptionTranslated;
	}

	public String getWikiDescription() {
		return wikiDescription;
	}

	public void setWikiDescription(String wikiDescription) {
		this.wikiDescription = wikiDescription;
	}

	public String getWikiUsers() {
		return wikiUsers;
	}

	public void setWikiUsers(String wikiUsers) {
		this.wikiUsers = wikiUsers;
	}

	public Boolean getWikiProgress() {
		return wikiProgress;
	}

	public void setWikiProgress(Boolean wikiProgress) {
		this.wikiProgress = wikiProgress;
	}

	public Boolean getWikiAble() {
		return wikiAble;
	}

	public void setWikiAble(Boolean wikiAble) {
		this.wikiAble = wikiAble;
	}

	public Integer getPvCount() {
		return pvCount;
	}

	public void setPvCount(Integer pvCount) {
		this.pvCount = pvCount;
	}

	public Long getGpuMask() {
		return gpuMask;
	}

	public void setGpuMask(Long gpuMask) {
		this.gpuMask = gpuMask;
	}

	public Boolean getChargePay() {
		return chargePay;
	}

	public void setChargePay(Boolean chargePay) {
		this.chargePay = chargePay;
	}

	public Boolean getStreamSupport() {
		return streamSupport;
	}

	public void setStreamSupport(Boolean streamSupport) {
		this.streamSupport = streamSupport;
	}

	public Long getPreCost() {
		return preCost;
	}

	public void setPreCost(Long preCost) {
		this.preCost = preCost;
	}

	public Boolean getSample() {
		return sample;
	}

	public void setSample(Boolean sample) {
		this.sample = sample;
	}

	public String getPatchObb() {
		return patchObb;
	}

	public void setPatchObb(String patchObb) {
		this.patchObb = patchObb;
	}

	public Long getPatchObbSize() {
		return patchObbSize;
	}

	public void setPatchObbSize(Long patchObbSize) {
		this.patchObbSize = patchObbSize;
	}

	/**
	 * Integer, unlike the Long version codes above, so comparing it with those values needs a
	 * widening conversion.
	 */
	public Integer getMinHubVersion() {
		return minHubVersion;
	}

	public void setMinHubVersion(Integer minHubVersion) {
		this.minHubVersion = minHubVersion;
	}

	/**
	 * A free-form String. No set of allowed values is enforced, so any text, including null, is
	 * accepted.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Boolean getRenewable() {
		return renewable;
	}

	/**
	 * Stores the reference as given, so passing null clears a previously set true or false.
	 */
	public void setRenewable(Boolean renewable) {
		this.renewable = renewable;
	}

}
