/*
 * Converts Han text to plain ASCII pinyin with an ICU transliterator that is built on first use
 * and shared after that.
 */
package cn.taltatra.elearns.utils;

import android.icu.text.Transliterator;

public class PinyinUtils {

    private static Transliterator hanToLatin;

    /**
     * 汉字转拼音: lower case, without tones or spaces, e.g. "北京" gives "beijing".
     */
    public static synchronized String toPinyin(String text) {
        if (hanToLatin == null) {
            hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        // Latin-ASCII removes the tone marks, and removing spaces joins the syllables.
        return hanToLatin.transliterate(text).replace(" ", "");
    }
}
