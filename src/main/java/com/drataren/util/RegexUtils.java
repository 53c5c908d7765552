package com.drataren.util;

import java.util.regex.Pattern;

public final class RegexUtils {
    /**
     * Needs at least one digit, so "" fails. Only ASCII 0-9 count.
     */
    private static final Pattern NUMBER = Pattern.compile("^[0-9]+$");
    /**
     * 6 to 20 letters, digits, underscores or Chinese characters, not ending in an underscore.
     */
    private static final Pattern USERNAME = Pattern.compile("^[\\w\\u4e00-\\u9fa5]{6,20}(?<!_)$");

    public static boolean isNumberStrengthen(CharSequence text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    /**
     * \w is ASCII only, so "José12" fails. "user12" passes; "user1_" fails on its last underscore.
     * Six Chinese characters pass.
     */
    public static boolean isUsername(CharSequence text) {
        return text != null && USERNAME.matcher(text).matches();
    }
}
