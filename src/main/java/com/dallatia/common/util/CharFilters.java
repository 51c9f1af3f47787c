/*
 * Supplies ASCII letter and digit tests, and an InputFilter that runs one such test over the
 * characters each edit inserts.
 */
package com.dallatia.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/** Input filters that keep only the characters a predicate accepts. */
public final class CharFilters {

    private CharFilters() {
    }

    public interface CharPredicate {
        boolean accept(char c);
    }

    /** ASCII letters only. */
    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /** ASCII digits only. */
    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /** Drops every typed or pasted character the predicate refuses. */
    public static final class CharInputFilter implements InputFilter {
        private final CharPredicate predicate;

        public CharInputFilter(CharPredicate predicate) {
            this.predicate = predicate;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only source between start and end is new text; dest is the text already present and
            // is left alone.
            StringBuilder kept = new StringBuilder(end - start);
            // Pasting "a1b2" with isDigit keeps "12". Because 2 differs from 4, the filter returns
            // "12" in place of the paste.
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (predicate.accept(c)) {
                    kept.append(c);
                }
            }
            // null keeps the input unchanged.
            return kept.length() == end - start ? null : kept.toString();
        }
    }
}
