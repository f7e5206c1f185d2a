/*
 * Extends Digest with one more method that returns an int byte length.
 */
package net.melsafen.bouncycastle.crypto;

public interface ExtendedDigest extends Digest
{
    int getByteLength();
}
