/*
 * Declares one method that returns an ASN1Primitive and may throw IOException.
 */
package net.melsafen.bouncycastle.asn1;

import java.io.IOException;

public interface InMemoryRepresentable
{
    ASN1Primitive getLoadedObject()
             throws IOException;
}
