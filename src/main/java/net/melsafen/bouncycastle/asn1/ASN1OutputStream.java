package net.melsafen.bouncycastle.asn1;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes ASN.1 values as they are; its sub-streams write them in DER or DL form.
 */
public class ASN1OutputStream
{
    private final OutputStream os;
    /**
     * Whether values go out in their DER form.
     */
    private final boolean der;

    public ASN1OutputStream(OutputStream os)
    {
        // Streams made here write values as given; only getDERSubStream turns on the DER form.
        this(os, false);
    }

    private ASN1OutputStream(OutputStream os, boolean der)
    {
        this.os = os;
        this.der = der;
    }

    void write(int b)
        throws IOException
    {
        os.write(b);
    }

    /**
     * The DER length field: the short form up to 127, else 0x80 plus the count of length bytes,
     * then the length itself, high byte first.
     */
    void writeLength(int length)
        throws IOException
    {
        if (length > 127)
        {
            // calculateBodyLength counts the initial byte too, so one less is the count of length
            // bytes. For example, 200 is written 0x81 0xc8.
            int size = StreamUtil.calculateBodyLength(length) - 1;
            write(0x80 | size);
            for (int i = (size - 1) * 8; i >= 0; i -= 8)
            {
                // write keeps only the low eight bits, so each step emits one byte of the length.
                write(length >>> i);
            }
        }
        else
        {
            write(length);
        }
    }

    public void writeObject(ASN1Encodable obj)
        throws IOException
    {
        if (obj == null)
        {
            throw new IOException("null object detected");
        }
        // In a DER stream the primitive is swapped for its DER form first, so nested sets are
        // sorted too.
        ASN1Primitive primitive = obj.toASN1Primitive();
        (der ? primitive.toDERObject() : primitive).encode(this);
    }

    ASN1OutputStream getDERSubStream()
    {
        return new ASN1OutputStream(os, true);
    }

    ASN1OutputStream getDLSubStream()
    {
        return new DLOutputStream(os);
    }
}
