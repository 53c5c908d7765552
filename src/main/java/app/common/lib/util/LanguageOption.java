package app.common.lib.util;

import java.util.Arrays;
import java.util.List;

public final class LanguageOption {
    /**
     * The languages the app's texts come in.
     */
    private static final List<String> ENABLED = Arrays.asList("chinese", "english");

    /**
     * Exact, case-sensitive match: "English" or "en" give false.
     */
    public static boolean isEnabled(String name) {
        return ENABLED.contains(name);
    }
}
