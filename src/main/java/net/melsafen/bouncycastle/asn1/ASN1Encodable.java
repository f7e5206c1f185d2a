package net.melsafen.bouncycastle.asn1;

/**
 * Anything that has an ASN.1 primitive form.
 */
public interface ASN1Encodable
{
    /**
     * ASN1OutputStream.writeObject encodes whatever this returns.
     */
    ASN1Primitive toASN1Primitive();
}
