package com.zenveria.android.adremote.view.util;

import java.text.Normalizer;

public class FileUtil {

    /**
     * Drops the accents and other combining marks, e.g. "Perú" gives "Peru".
     */
    public static String removeAccents(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
