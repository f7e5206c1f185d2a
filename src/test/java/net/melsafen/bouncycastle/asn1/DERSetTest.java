/*
 * Checks byte for byte how SETs and object identifiers encode, using hex strings. DER sets must
 * come out sorted, DL sets in the order given, and a set nested in a DER set must be sorted too.
 * Long length forms and multi-byte arcs are covered, and so is HexEncoder's output.
 */
package net.melsafen.bouncycastle.asn1;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.melsafen.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import net.melsafen.bouncycastle.util.encoders.Hex;

import org.junit.Test;

public class DERSetTest {
	private static final ASN1ObjectIdentifier A = new ASN1ObjectIdentifier("1.2.3");
	private static final ASN1ObjectIdentifier B = new ASN1ObjectIdentifier("1.2.4");
	private static final ASN1ObjectIdentifier LONG = new ASN1ObjectIdentifier("1.3.6.1.4.1.311.21.20");

	/**
	 * Returns the hex of everything in bytes, which must be the buffer that out writes to.
	 */
	private static String hex(ASN1OutputStream out, ByteArrayOutputStream bytes, ASN1Encodable obj) throws IOException {
		out.writeObject(obj);
		return new String(Hex.encode(bytes.toByteArray()));
	}

	private static String der(ASN1Encodable obj) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		return hex(new ASN1OutputStream(bytes), bytes, obj);
	}

	private static ASN1EncodableVector vector(ASN1Encodable... objs) {
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (ASN1Encodable obj : objs) {
			v.add(obj);
		}
		return v;
	}

	@Test
	public void sets() throws IOException {
		// 1.3.6... (2b 06) sorts after 1.2.x (2a 03), and a 1.2.4 element after 1.2.3
		assertEquals("3113" + "06022a03" + "06022a04" + "06092b0601040182371514", der(new DERSet(vector(LONG, B, A))));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A DLSet written through DLOutputStream keeps B before A, unsorted.
		assertEquals("3108" + "06022a04" + "06022a03", hex(new DLOutputStream(bytes), bytes, new DLSet(vector(B, A))));

		DLSet nested = new DLSet(vector(B, A));
		// The inner DLSet comes out sorted as a DERSet (3108...). A's 06 sorts before 31, and the
		// outer length is 4 + 2 + 8 = 14 (0x0e).
		assertEquals("310e" + "06022a03" + "3108" + "06022a03" + "06022a04", der(new DERSet(vector(nested, A))));

		// Arcs run from 200 down to 161; each is at least 128, so it takes two bytes, and every
		// element is 06 03 plus 3 bytes, 5 bytes in all.
		ASN1Encodable[] many = new ASN1Encodable[40];
		for (int i = 0; i < many.length; i++) {
			many[i] = new ASN1ObjectIdentifier("1.2." + (200 - i));
		}
		DERSet big = new DERSet(many);
		String encoded = der(big);
		// The body is 40 × 5 = 200 (0xc8), which is over 127, so the length is 81 c8. 1.2.161
		// sorts first: 161 = 1 × 128 + 33, giving 81 21.
		assertEquals("3181c8" + "0603" + "2a8121", encoded.substring(0, 16));
		assertEquals(encoded.length() / 2, big.encodedLength());
		// 1 tag byte + 2 length bytes + a 200-byte body makes 203.
		assertEquals(3 + 200, big.encodedLength());
	}

	@Test
	public void sha1Identifier() throws IOException {
		// 2b is 40 × 1 + 3, and 0e, 03, 02, 1a are 14, 3, 2 and 26.
		assertEquals("06052b0e03021a", der(OIWObjectIdentifiers.idSHA1));
	}

	@Test
	public void hex() {
		byte[] data = { 0x00, 0x7f, (byte) 0x80, (byte) 0xab, (byte) 0xff };
		assertEquals("007f80abff", new String(Hex.encode(data)));
		// Offset 2 with length 2 takes only 0x80 and 0xab.
		assertEquals("80ab", new String(Hex.encode(data, 2, 2)));
	}
}
