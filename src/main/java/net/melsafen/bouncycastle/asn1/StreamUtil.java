package net.melsafen.bouncycastle.asn1;

class StreamUtil
{
    /**
     * Bytes of the length field for a body of the given length: one in the short form (up to
     * 127), else one plus the bytes of the length.
     */
    static int calculateBodyLength(int length)
    {
        int count = 1;
        if (length > 127)
        {
            // For example, 200 gives 2 and 300 gives 3: one byte for each nonzero byte of the
            // length, plus the initial byte.
            for (int val = length; val != 0; val >>>= 8)
            {
                count++;
            }
        }
        return count;
    }
}
