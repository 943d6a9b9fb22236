/*
 * Sets up the token field so every constructor installs a tokenizer that splits at commas and
 * semicolons.
 */
package com.pelrenex.shai.app.email.chips;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Token field over the tokenautocomplete library, splitting the typed text into tokens at commas
 * and semicolons with this package's {@link CharacterTokenizer}.
 */
public abstract class TokenCompleteTextView<T> extends com.tokenautocomplete.TokenCompleteTextView<T> {

    public TokenCompleteTextView(Context context) {
        super(context);
        // Called from every constructor, so the tokenizer is set whichever constructor inflation
        // uses.
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTokenizer(new CharacterTokenizer(new char[]{',', ';'}));
    }
}
