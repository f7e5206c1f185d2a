package net.melsafen.bouncycastle.util.io;

import java.io.IOException;

/**
 * Signals an overflow when reading a stream.
 */
public class StreamOverflowException
    extends IOException
{
    /**
     * Base constructor.
     *
     * @param msg the message to go with the exception.
     */
    public StreamOverflowException(String msg)
    {
        // An IOException, so readers report overflow through the same path as other I/O errors.
        super(msg);
    }
}
