/*
 * RFC 4648 base-32 decoder that hands its alphabet table to the shared base-N decoder and declares
 * 5 bits per character in 40-bit blocks, that is 8 characters per 5 bytes.
 */
package org.lanbeto.codec;

import java.util.Arrays;

/**
 * RFC 4648 base-32 decoder.
 */
public class Base32Decoder extends AbstractBaseNDecoder {

    /** Decoding table for base-32 character alphabet. */
    private static final byte[] DECODING_TABLE = new byte[128];

    static {
        // Characters outside the alphabet, including lowercase letters and '=', keep the -1
        // marker.
        Arrays.fill(DECODING_TABLE, (byte) -1);
        for (int i = 0; i < 26; i++) { // A-Z
            DECODING_TABLE['A' + i] = (byte) i;
        }
        for (int i = 0; i < 6; i++) { // 2-7
            DECODING_TABLE['2' + i] = (byte) (26 + i);
        }
    }


    public Base32Decoder() {
        super(DECODING_TABLE);
    }


    /** {@inheritDoc} */
    @Override
    protected int getBlockLength() {
        return 40;
    }


    /** {@inheritDoc} */
    @Override
    protected int getBitsPerChar() {
        return 5;
    }
}
