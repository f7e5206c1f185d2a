/*
 * Holds the device fields of a sign-in request. Each field is set through its own setter and stays
 * null until then; the class has no getters.
 */
package net.melsafen.jhub.json;

/**
 * The device description sent with sign-in: DeviceInfo fills it.
 */
public class ReqClientData extends ReqGeneric {
	private String brand;
	private String model;
	private String fingerprint;
	private String layout;
	private String imei;
	private String imsi;
	private String netIdent;
	/**
	 * Integer and Long rather than int and long, so a value that was never set stays null instead
	 * of becoming 0.
	 */
	private Integer apiLevel;
	/**
	 * The four masks are plain Long values; this class neither builds nor checks them.
	 */
	private Long nativeMask;
	private Long densityMask;
	private Long featureMask;
	private Long gpuMask;

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setNetIdent(String netIdent) {
		this.netIdent = netIdent;
	}

	public void setApiLevel(Integer apiLevel) {
		this.apiLevel = apiLevel;
	}

	public void setNativeMask(Long nativeMask) {
		this.nativeMask = nativeMask;
	}

	public void setDensityMask(Long densityMask) {
		this.densityMask = densityMask;
	}

	public void setFeatureMask(Long featureMask) {
		this.featureMask = featureMask;
	}

	public void setGpuMask(Long gpuMask) {
		this.gpuMask = gpuMask;
	}
}
