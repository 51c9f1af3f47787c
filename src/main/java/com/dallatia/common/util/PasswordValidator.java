/*
 * Checks passwords with regular expressions; the 0x21-0x7E range excludes space and control
 * characters. "abcdefgh" is valid but not strong, while "abcdefg1" is both.
 */
package com.dallatia.common.util;

/**
 * The password rules: a valid password has 8 to 32 characters, printable ASCII without spaces; a
 * strong one is valid and mixes letters with digits or symbols.
 */
public final class PasswordValidator {

    private PasswordValidator() {
    }

    public static boolean isValid(String password) {
        return password != null && password.matches("[\\x21-\\x7E]{8,32}");
    }

    public static boolean isStrong(String password) {
        return isValid(password) && password.matches(".*[A-Za-z].*") && password.matches(".*[^A-Za-z].*");
    }
}
