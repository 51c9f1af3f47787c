/*
 * Limits edit-field text to 30 UTF-8 bytes; it accepts an insertion that fits, cuts one that
 * overflows to fit, or rejects it with "".
 */
package com.dallatia.smartcam.util;

import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public final class Utf8LengthFilter implements InputFilter {
    private int MAXBYTES = 0;

    public Utf8LengthFilter() {
        MAXBYTES = 30;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceStr = source.subSequence(start, end).toString();
        String sourceStrFormDest = dest.subSequence(dstart, dend).toString();
        String destStr = dest.toString();
        if (TextUtils.isEmpty(sourceStr)) {
            return null;
        } else {
            if (!sourceStrFormDest.equals(sourceStr)) {
                // Rejects the edit when the text kept outside the replaced range already fills
                // the limit.
                if (utf8Length(destStr) - utf8Length(sourceStrFormDest) >= MAXBYTES) {
                    return "";
                } else {
                    // Example: 28 bytes kept leave remain 2. "é" (2 bytes) is accepted unchanged,
                    // while "中" (3 bytes) fails the first-char check below and is rejected.
                    int remain = MAXBYTES - (utf8Length(dest.toString()) - utf8Length(sourceStrFormDest));
                    if (remain <=0) {
                        return "";
                    } else {
                        if (utf8Length(sourceStr) <= remain) {
                            return null;
                        } else {
                            if (utf8Length(sourceStr.substring(0,1)) > remain) {
                                return "";
                            }
                        }
                        // Only sources longer than 3 chars are truncated, by growing a prefix from
                        // 2 chars until it overflows. Example: remain 5 and "abcdef" return
                        // "abcde". A 2 or 3 char source that overflows is rejected whole.
                        if (utf8Length(sourceStr) > remain) {
                            if (sourceStr.length() > 3) {
                                int max = 2;
                                for (int i = 0; i < sourceStr.length(); i++) {
                                    if (utf8Length(sourceStr.substring(0, max)) > remain) {
                                        return sourceStr.substring(0,max - 1);
                                    } else {
                                        max ++;
                                    }
                                }

                            }
                            return "";
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Counts encoded bytes rather than chars; for example "a" is 1 byte and "中" is 3. Null or
     * empty input is 0.
     */
    private static int utf8Length(@NonNull String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return text.getBytes(StandardCharsets.UTF_8).length;
    }
}
