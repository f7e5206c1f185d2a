package net.melsafen.bouncycastle.util.encoders;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes bytes into a printable form.
 */
public interface Encoder
{
    /**
     * Encodes length bytes of data from off into out and returns the count of bytes written.
     */
    int encode(byte[] data, int off, int length, OutputStream out)
        throws IOException;
}
