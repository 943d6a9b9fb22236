/*
 * RFC 4648 base-32 encoder that fills a 32-character alphabet table and passes it, with an
 * optional line length, to the shared base-N encoder, which uses 5 bits per character and 40-bit
 * blocks.
 */
package org.lanbeto.codec;

/**
 * RFC 4648 base-32 encoder.
 */
public class Base32Encoder extends AbstractBaseNEncoder {

    /** Encoding table for base-32 character alphabet. */
    private static final char[] ENCODING_TABLE = new char[32];

    static {
        for (int i = 0; i < "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".length(); i++) {
            ENCODING_TABLE[i] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".charAt(i);
        }
    }


    public Base32Encoder() {
        // When no line length is given, -1 is passed.
        this(-1);
    }


    public Base32Encoder(int charactersPerLine) {
        super(ENCODING_TABLE, charactersPerLine);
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
