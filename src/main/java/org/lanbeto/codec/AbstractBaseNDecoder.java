/*
 * Adds no state or method; the decoding table goes straight to cryptacular's base class, which
 * does all the decoding.
 */
package org.lanbeto.codec;

/**
 * Base of the base-N decoders: cryptacular's, over the subclass's decoding table and block sizes.
 */
public abstract class AbstractBaseNDecoder extends org.cryptacular.codec.AbstractBaseNDecoder {

    /**
     * @param decodingTable the value of each ASCII character, -1 for those outside the alphabet.
     */
    public AbstractBaseNDecoder(byte[] decodingTable) {
        super(decodingTable);
    }
}
