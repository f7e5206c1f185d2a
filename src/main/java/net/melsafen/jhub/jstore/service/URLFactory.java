package net.melsafen.jhub.jstore.service;

public class URLFactory {
	/**
	 * The store server's base address, ending in '/'. Host apps set it to their store's address.
	 */
	public static String URL_BASE = "http://localhost:8080/";
}
