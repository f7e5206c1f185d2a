package net.melsafen.bouncycastle.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ASN.1 OBJECT IDENTIFIER, built from its dotted form such as "1.3.14.3.2.26".
 */
public class ASN1ObjectIdentifier
    extends ASN1Primitive
{
    private final byte[] body;

    public ASN1ObjectIdentifier(String identifier)
    {
        // At least two arcs are needed: "1" alone fails on arcs[1].
        String[] arcs = identifier.split("\\.");
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        // The first two arcs share one subidentifier: 40 * first + second.
        writeArc(bOut, Long.parseLong(arcs[0]) * 40 + Long.parseLong(arcs[1]));
        for (int i = 2; i < arcs.length; i++)
        {
            writeArc(bOut, Long.parseLong(arcs[i]));
        }
        body = bOut.toByteArray();
    }

    /**
     * Base 128, high group first, with the top bit set on every byte but the last.
     */
    private static void writeArc(ByteArrayOutputStream out, long arc)
    {
        int shift = 0;
        // Finds the highest 7-bit group. For example, 311 needs two groups and is written 0x82
        // 0x37.
        while ((arc >>> (shift + 7)) != 0)
        {
            shift += 7;
        }
        for (; shift > 0; shift -= 7)
        {
            out.write((int)((arc >>> shift) & 0x7f) | 0x80);
        }
        out.write((int)(arc & 0x7f));
    }

    int encodedLength()
    {
        // For example, 1.2.3 has the body 2a 03, so it takes 1 + 1 + 2 = 4 bytes.
        return 1 + StreamUtil.calculateBodyLength(body.length) + body.length;
    }

    void encode(ASN1OutputStream out)
        throws IOException
    {
        out.write(6); // OBJECT IDENTIFIER tag
        out.writeLength(body.length);
        for (byte b : body)
        {
            out.write(b);
        }
    }
}
