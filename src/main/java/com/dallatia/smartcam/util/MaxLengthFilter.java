/*
 * Caps edit-field content at a number of UTF-16 chars, counted by length(), not bytes; it does so
 * by checking each insertion against the room left in the field.
 */
package com.dallatia.smartcam.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public final class MaxLengthFilter implements InputFilter {
    private int MAXBYTES = 0;

    public MaxLengthFilter(int maxBytes) {
        MAXBYTES = maxBytes;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceStr = source.subSequence(start, end).toString();
        String sourceStrFormDest = dest.subSequence(dstart, dend).toString();
        if (TextUtils.isEmpty(sourceStr)) {
            return null;
        } else {
            if (!sourceStrFormDest.equals(sourceStr)) {
                // remain is the limit minus the text kept outside the replaced range. Example:
                // limit 10 and 8 chars kept leave 2. "wxyz" is then cut to "wx", while a
                // three-char "xyz" is rejected whole, because only sources over 3 chars are
                // truncated.
                int remain = MAXBYTES - (dest.length() - (dend - dstart));
                if (remain <=0) {
                    return "";
                } else {
                    if (sourceStr.length() <= remain) {
                        return null;
                    }
                    if (sourceStr.length() > 3) {
                        sourceStr = sourceStr.substring(0,remain);
                        return sourceStr;
                    }
                    return "";
                }
            }
        }

        return null;
    }
}
