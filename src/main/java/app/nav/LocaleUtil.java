package app.nav;

import android.content.Context;

public final class LocaleUtil {
    /**
     * The language of the context's current locale: "zh", "en", ...
     */
    public static String currentLanguage(Context context) {
        // Only the language, without the country: zh_CN and zh_TW both give "zh".
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
