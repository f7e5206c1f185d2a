/*
 * Writes each object by converting it to its DL primitive form, which encodes itself here; null
 * raises IOException.
 */
package net.melsafen.bouncycastle.asn1;

import java.io.IOException;
import java.io.OutputStream;

public class DLOutputStream extends ASN1OutputStream {

	public DLOutputStream(OutputStream os) {
		super(os);
	}

	public void writeObject(ASN1Encodable obj) throws IOException {
		if (obj == null) {
			throw new IOException("null object detected");
		}

		obj.toASN1Primitive().toDLObject().encode(this);
	}

}
