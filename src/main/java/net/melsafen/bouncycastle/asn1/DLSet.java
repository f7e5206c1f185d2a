package net.melsafen.bouncycastle.asn1;

import java.io.IOException;
import java.util.Enumeration;

/**
 * ASN.1 Constructed type SET {@code DLSet} representation.
 */
public class DLSet extends ASN1Set {

    /**
     * Cached length of the encoded elements; -1 means not yet computed.
     */
    private int bodyLength = -1;

    /**
     * Create an empty {@code DLSet}.
     */
    public DLSet() {
    }

    /**
     * Create a {@code DLSet} with a single object.
     *
     * @param obj the object to be contained within the set
     */
    public DLSet(ASN1Encodable obj) {
        super(obj);
    }

    /**
     * Create a {@code DLSet} based on a vector of objects. The objects are
     * not sorted on construction.
     *
     * @param v vector of objects
     */
    public DLSet(ASN1EncodableVector v) {
        // Unlike DERSet, elements are not sorted and keep the order given.
        super(v, false);
    }

    /**
     * Create a {@code DLSet} based on an array of objects. The objects are
     * not sorted on construction.
     *
     * @param a array of objects.
     */
    public DLSet(ASN1Encodable[] a) {
        super(a, false);
    }

    private int getBodyLength() throws IOException {
        if (bodyLength < 0) { // hasn't been calculated yet
            int count = 0;
            Enumeration enumeration = getObjects();
            while (enumeration.hasMoreElements()) {
                Object obj = enumeration.nextElement();
                // Elements are measured in DL form, the same form dlOut writes in encode, so the
                // length field agrees with the body.
                ASN1Primitive primitive = ((ASN1Encodable) obj).toASN1Primitive().toDLObject();
                count += primitive.encodedLength();
            }
            bodyLength = count;
        }
        return bodyLength;
    }

    int encodedLength() throws IOException {
        int length = getBodyLength();
        // Tag byte, length field and body, as in DERSet.
        return 1 + StreamUtil.calculateBodyLength(length) + length;
    }

    void encode(ASN1OutputStream out) throws IOException {
        // The DL sub-stream keeps nested elements in DL form whatever encoding out uses.
        ASN1OutputStream dlOut = out.getDLSubStream();
        int length = getBodyLength();
        out.write(49); // constructed SET tag
        out.writeLength(length);
        Enumeration e = getObjects();
        while (e.hasMoreElements()) {
            Object obj = e.nextElement();
            dlOut.writeObject((ASN1Encodable) obj);
        }
    }
}
