package com.pelrenex.shai.app.email.chips;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;

/**
 * For use in the autocomplete fields.
 */
public class CharacterTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    ArrayList<Character> splitChar;

    /**
     * The order of split_char matters: terminateToken appends the first character, or the second
     * when the first is a space. At least one character is needed, or terminateToken throws.
     */
    CharacterTokenizer(char[] split_char) {
        splitChar = new ArrayList<>(split_char.length);
        for (char c : split_char) {
            splitChar.add(c);
        }
    }

    // Returns the start of the token that ends at offset
    // cursor within text.
    // example: text=ab,cd  cursor=5 return 3
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;
        // It starts looking at before cursor. If it finds separator at cursor it will skip it

        while (i > 0 && !splitChar.contains((Character) text.charAt(i - 1))) {
            i--;
        }
        //Skip spaces so spaces after separators will be ignored
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }

        return i; // End of string or = separator or space
    }

    // Returns the end of the token that begins at offset
    // cursor within text (the index of the next split character, or the text length).
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();
        // Example: text=ab,cd cursor=0 returns 2, the index of the comma.
        while (i < len) {
            if (splitChar.contains(text.charAt(i))) {
                return (i);
            } else {
                i++;
            }
        }
        return (len);
    }

    // Returns text, modified, if necessary, to ensure that
    // it ends with a token terminator (a split character followed by a space)
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();
        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }
        // Trailing spaces are ignored, so "ab, " is returned unchanged. Empty or all-space text
        // gets a separator.
        if (i <= 0 || !splitChar.contains(text.charAt(i - 1))) {
            // Example: split characters {' ', ','} make the appended separator ", ".
            char repl = splitChar.size() > 1 && splitChar.get(0) == ' ' ? splitChar.get(1) : splitChar.get(0);
            String separator = repl + " ";
            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(text + separator);
                // Spans from the input are copied over so that chip spans survive the appended
                // separator.
                TextUtils.copySpansFrom((Spanned) text,
                        0, text.length(),
                        Object.class, sp, 0);
                return sp;
            } else {
                return text + separator;
            }
        } else {
            return text;
        }
    }

}
