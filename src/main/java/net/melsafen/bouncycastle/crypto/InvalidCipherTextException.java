package net.melsafen.bouncycastle.crypto;

/**
 * Thrown when a cipher is given a block it cannot decrypt.
 */
public class InvalidCipherTextException
    extends Exception
{
}
