package net.melsafen.bouncycastle.asn1;

import java.util.ArrayList;
import java.util.List;

/**
 * A growable list of ASN.1 values, in the order they were added.
 */
public class ASN1EncodableVector
{
    /**
     * Nulls and duplicates are kept; nothing is checked when an element is added.
     */
    private final List<ASN1Encodable> v = new ArrayList<ASN1Encodable>();

    public void add(ASN1Encodable obj)
    {
        v.add(obj);
    }

    public ASN1Encodable get(int i)
    {
        return v.get(i);
    }

    public int size()
    {
        return v.size();
    }
}
