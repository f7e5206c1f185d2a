package net.melsafen.bouncycastle.asn1;

import java.io.IOException;

/**
 * Base of the ASN.1 values that encode themselves.
 */
public abstract class ASN1Primitive
    implements ASN1Encodable
{
    /**
     * Every primitive is its own primitive form.
     */
    public ASN1Primitive toASN1Primitive()
    {
        return this;
    }

    /**
     * The Distinguished Encoding Rules form; a primitive with only one form returns itself.
     */
    ASN1Primitive toDERObject()
    {
        return this;
    }

    /**
     * The definite-length form that keeps the order given.
     */
    ASN1Primitive toDLObject()
    {
        return this;
    }

    /**
     * Bytes the whole encoding takes: tag, length field and body.
     */
    abstract int encodedLength()
        throws IOException;

    /**
     * Writes the tag, the length field and the body; the count of bytes written should equal
     * encodedLength().
     */
    abstract void encode(ASN1OutputStream out)
        throws IOException;
}
