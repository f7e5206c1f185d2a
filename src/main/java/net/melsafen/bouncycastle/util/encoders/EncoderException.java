package net.melsafen.bouncycastle.util.encoders;

/**
 * An unchecked failure while encoding, with its cause kept.
 */
public class EncoderException
    extends IllegalStateException
{
    /**
     * Extends IllegalStateException, so it needs no throws clause where it is raised.
     */
    public EncoderException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
