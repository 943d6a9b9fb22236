/*
 * Adds no state or method; both arguments go unchanged to cryptacular's base-N encoder, which does
 * all the encoding and line wrapping.
 */
package org.lanbeto.codec;

/**
 * Base of the base-N encoders: cryptacular's, over the subclass's character table and block
 * sizes.
 */
public abstract class AbstractBaseNEncoder extends org.cryptacular.codec.AbstractBaseNEncoder {

    /**
     * @param characterEncodingTable the character of each value, indexed by value.
     * @param charactersPerLine output line length, or -1 for a single line.
     */
    public AbstractBaseNEncoder(char[] characterEncodingTable, int charactersPerLine) {
        super(characterEncodingTable, charactersPerLine);
    }
}
