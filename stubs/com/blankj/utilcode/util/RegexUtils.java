package com.blankj.utilcode.util;

import java.util.regex.Pattern;

/**
 * Stand-in for AndroidUtilCode's RegexUtils (library not served in a support-library version).
 */
public final class RegexUtils {

    /** name@domain.tld, where each part is word characters joined by single '-', '+' or '.'. */
    private static final String REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

    private RegexUtils() {
    }

    public static boolean isEmail(CharSequence input) {
        return isMatch(REGEX_EMAIL, input);
    }

    /** True when the whole non-empty {@code input} matches {@code regex}. */
    public static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
