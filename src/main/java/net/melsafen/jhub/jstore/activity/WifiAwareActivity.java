package net.melsafen.jhub.jstore.activity;

/**
 * Implemented by host activities that retry their work when the network comes back.
 */
public interface WifiAwareActivity {
	void onWifiConnected();
}
