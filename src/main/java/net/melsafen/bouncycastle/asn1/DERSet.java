package net.melsafen.bouncycastle.asn1;

import java.io.IOException;
import java.util.Enumeration;

/**
 * A DER encoding version of an ASN.1 SET. A SET object is made up of a number
 * of ASN1Objects. This implementation, as the name suggests, is done according
 * to Distinguished Encoding Rules.
 */
public class DERSet extends ASN1Set {

    /**
     * Cached length of the encoded elements; -1 means not yet computed. Elements changed after the
     * first call would not be reflected.
     */
    private int bodyLength = -1;

    /** Create an empty set */

    public DERSet() {
    }

    public DERSet(ASN1Encodable obj) {
        super(obj);
    }

    /**
     * Create a SET containing the objects in the vector. The objects are
     * sorted on construction.
     *
     * @param v
     *            the vector to be contained within the set.
     */
    public DERSet(ASN1EncodableVector v) {
        super(v, true);
    }

    /**
     * With doSort false the vector's order is kept as given; the public vector and array
     * constructors always sort.
     */
    DERSet(ASN1EncodableVector v, boolean doSort) {
        super(v, doSort);
    }

    /**
     * Create a SET containing the objects in the array. The objects are
     * sorted on construction.
     *
     * @param a
     *            the array to be contained within the set.
     */
    public DERSet(ASN1Encodable[] a) {
        super(a, true);
    }

    private int getBodyLength() throws IOException {
        if (bodyLength < 0) {
            int length = 0;
            Enumeration e = getObjects();

            while (e.hasMoreElements()) {
                ASN1Encodable obj = (ASN1Encodable) e.nextElement();

                ASN1Primitive primitive = obj.toASN1Primitive();
                // Each element is measured in its DER form, the same form the DER sub-stream
                // writes in encode, so the length prefix matches the body.
                length += primitive.toDERObject().encodedLength();
            }
            bodyLength = length;
        }
        return bodyLength;
    }

    int encodedLength() throws IOException {
        int length = getBodyLength();

        // One tag byte, the length field, then the body. A 10-byte body needs a one-byte
        // short-form length, giving 1 + 1 + 10 = 12.
        return 1 + StreamUtil.calculateBodyLength(length) + length;
    }

    void encode(ASN1OutputStream out) throws IOException {
        // Elements go through the DER sub-stream so nested values are DER-encoded even when out
        // uses another encoding.
        ASN1OutputStream derOut = out.getDERSubStream();

        // DER uses definite lengths, so the body length must be known before any element is
        // written. Tag 49 is 0x31: SET (0x11) with the constructed bit (0x20).
        int length = getBodyLength();

        // constructed SET tag
        out.write(49);
        out.writeLength(length);

        Enumeration e = getObjects();
        while (e.hasMoreElements()) {
            ASN1Encodable obj = (ASN1Encodable) e.nextElement();

            derOut.writeObject(obj);
        }
    }
}
