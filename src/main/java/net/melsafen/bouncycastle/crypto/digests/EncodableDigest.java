package net.melsafen.bouncycastle.crypto.digests;

/**
 * Interface for digests that can be encoded.
 */
public interface EncodableDigest
{
    /**
     * Return an encoded byte array for the digest's current state.
     *
     * @return the encoded state.
     */
    byte[] getEncodedState();
}
