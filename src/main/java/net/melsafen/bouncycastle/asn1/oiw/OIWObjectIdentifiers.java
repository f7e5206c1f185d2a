package net.melsafen.bouncycastle.asn1.oiw;

import net.melsafen.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * OIW OIDs
 */
public interface OIWObjectIdentifiers {
	/**
	 * 1.3.14.3.2.26
	 */
	ASN1ObjectIdentifier idSHA1 = new ASN1ObjectIdentifier("1.3.14.3.2.26");

}
