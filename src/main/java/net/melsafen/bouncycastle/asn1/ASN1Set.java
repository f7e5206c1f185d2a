/*
 * Keeps a SET's elements in a list and, when asked, sorts them by their DER encodings, each
 * encoding computed once before the sort. toDERObject rebuilds any set that is not already a
 * DERSet as a DERSet of the same elements, so a set written inside a DER encoding takes DERSet's
 * form.
 */
package net.melsafen.bouncycastle.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * ASN.1 SET: its elements, in the order given or sorted by their DER encodings.
 */
public abstract class ASN1Set
    extends ASN1Primitive
{
    private final List<ASN1Encodable> set = new ArrayList<ASN1Encodable>();

    protected ASN1Set()
    {
    }

    protected ASN1Set(ASN1Encodable obj)
    {
        set.add(obj);
    }

    /**
     * With doSort false the vector's order is kept as given.
     */
    protected ASN1Set(ASN1EncodableVector v, boolean doSort)
    {
        for (int i = 0; i != v.size(); i++)
        {
            set.add(v.get(i));
        }
        if (doSort)
        {
            sort();
        }
    }

    protected ASN1Set(ASN1Encodable[] a, boolean doSort)
    {
        set.addAll(Arrays.asList(a));
        if (doSort)
        {
            sort();
        }
    }

    public Enumeration getObjects()
    {
        return Collections.enumeration(set);
    }

    /**
     * A set's DER form is a DERSet, whose elements are sorted; a DERSet is its own.
     */
    ASN1Primitive toDERObject()
    {
        if (this instanceof DERSet)
        {
            return this;
        }
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (ASN1Encodable obj : set)
        {
            v.add(obj);
        }
        return new DERSet(v);
    }

    /**
     * Ascending order of the elements' DER encodings, compared as unsigned bytes; a prefix comes
     * first.
     */
    private void sort()
    {
        // Keyed by identity, so two distinct elements with equal encodings each keep their own
        // entry.
        final Map<ASN1Encodable, byte[]> keys = new IdentityHashMap<ASN1Encodable, byte[]>();
        for (ASN1Encodable obj : set)
        {
            keys.put(obj, getDEREncoded(obj));
        }
        Collections.sort(set, new Comparator<ASN1Encodable>()
        {
            public int compare(ASN1Encodable a, ASN1Encodable b)
            {
                byte[] x = keys.get(a);
                byte[] y = keys.get(b);
                for (int i = 0; i < Math.min(x.length, y.length); i++)
                {
                    if (x[i] != y[i])
                    {
                        // Unsigned compare: 0x80 against 0x7f gives 128 - 127 = 1, where signed
                        // bytes would put 0x80 first.
                        return (x[i] & 0xff) - (y[i] & 0xff);
                    }
                }
                // When one encoding is a prefix of the other, the shorter sorts first; equal
                // encodings give 0, and Collections.sort is stable, so such elements keep their
                // order.
                return x.length - y.length;
            }
        });
    }

    private static byte[] getDEREncoded(ASN1Encodable obj)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try
        {
            // The DER sub-stream makes nested sets encode in their sorted DER form, so the keys
            // match what DER output writes.
            new ASN1OutputStream(bOut).getDERSubStream().writeObject(obj);
        }
        catch (IOException e)
        {
            // writeObject throws IOException on a null element, so sorting a set that holds null
            // fails here with IllegalArgumentException.
            throw new IllegalArgumentException("cannot encode object added to SET", e);
        }
        return bOut.toByteArray();
    }
}
