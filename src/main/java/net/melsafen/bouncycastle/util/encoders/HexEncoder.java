/*
 * Writes each byte as two characters from DIGITS and returns twice the input length as the count
 * written.
 */
package net.melsafen.bouncycastle.util.encoders;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Lowercase hex: two characters a byte, high nibble first.
 */
public class HexEncoder
    implements Encoder
{
    private static final byte[] DIGITS = "0123456789abcdef".getBytes();

    public int encode(byte[] data, int off, int length, OutputStream out)
        throws IOException
    {
        for (int i = off; i < off + length; i++)
        {
            // The mask drops the sign: 0xab is -85, -85 >> 4 is -6, and -6 & 0x0f is 10, giving
            // 'a'.
            out.write(DIGITS[(data[i] >> 4) & 0x0f]);
            out.write(DIGITS[data[i] & 0x0f]);
        }
        return length * 2;
    }
}
