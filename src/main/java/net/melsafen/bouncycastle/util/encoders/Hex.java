package net.melsafen.bouncycastle.util.encoders;

import java.io.ByteArrayOutputStream;

/**
 * Encode byte arrays (normally from binary to printable form).
 */
public class Hex
{
	
    /**
     * One encoder instance is shared by every call.
     */
    private static final Encoder encoder = new HexEncoder();

    /**
     * encode the input data producing a Hex encoded byte array.
     *
     * @param data     a byte array containing binary data.
     * @return a byte array containing only Hex encoded character data.
     */
    public static byte[] encode(byte[] data)
    {
        // Encodes the whole array. A null array fails here with a NullPointerException.
        return encode(data, 0, data.length);
    }

    /**
     * encode the input data producing a Hex encoded byte array.
     *
     * @param data     a byte array containing binary data.
     * @param off      offset into the array of the data to be encoded.
     * @param length   the number of bytes to be encoded.
     * @return a byte array containing only Hex encoded character data.
     */
    public static byte[] encode(byte[] data, int off, int length)
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();

        try
        {
            encoder.encode(data, off, length, bOut);
        }
        catch (Exception e)
        {
            // Any failure, including an IOException from the stream, is rethrown as an unchecked
            // EncoderException with the cause kept.
            throw new EncoderException("exception encoding Hex string: " + e.getMessage(), e);
        }

        // Each input byte gives two hex characters, so 3 bytes give 6.
        return bOut.toByteArray();
    }

}
