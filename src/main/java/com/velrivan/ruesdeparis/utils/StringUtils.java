package com.velrivan.ruesdeparis.utils;

import android.text.TextUtils;

import java.text.Normalizer;
import java.util.Collections;
import java.util.Locale;

public final class StringUtils {

    private StringUtils() {}

    /**
     * Upper case, accents dropped and hyphens as spaces: "rue des Mauvais-Garçons" gives
     * "RUE DES MAUVAIS GARCONS", the form of the NormalizedFullName column.
     */
    public static String normalize(final String text) {
        String withoutAccents = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return withoutAccents.replace('-', ' ').toUpperCase(Locale.FRENCH);
    }

    public static String capitalizeFirstLetter(final String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.FRENCH) + text.substring(1);
    }

    /**
     * Returns count comma-separated SQL placeholders, for example "?,?,?" for 3.
     */
    public static String makePlaceholders(final int count) {
        return TextUtils.join(",", Collections.nCopies(count, "?"));
    }
}
