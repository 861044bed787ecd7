/*
 * Builds every combination of first letters for a text by extending a running list of spellings
 * one character at a time, then joins the list with commas.
 */
package com.zh.base.db;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Comments: 汉字转拼音首字母（用于按名称排序）
 */
public class Pinyin4jUtils {

    /**
     * First letters of the pinyin of each character, lower case. A character with several
     * readings gives one spelling per reading, joined by "," (长 gives "c,z"). Characters that are
     * not Han are kept as they are; null or empty text gives "".
     */
    public static String converterToFirstSpell(String chinese) {
        if (chinese == null || chinese.length() == 0) {
            return "";
        }
        // Lower case with no tone marks, so readings that differ only in tone share a first
        // letter; WITH_V writes ü as v.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        List<String> spells = new ArrayList<>();
        // Starts with one empty spelling so the first character has something to extend.
        spells.add("");
        for (char c : chinese.toCharArray()) {
            // The LinkedHashSet drops repeated first letters and keeps reading order, so a
            // character whose readings all start alike adds no extra branch.
            Set<Character> firsts = new LinkedHashSet<>();
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (readings != null) {
                    for (String reading : readings) {
                        if (reading != null && reading.length() > 0) {
                            firsts.add(reading.charAt(0));
                        }
                    }
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // When there is no usable reading, as for digits or Latin letters, the character
            // itself is kept in its original case.
            if (firsts.isEmpty()) {
                firsts.add(c);
            }
            // Each spelling is extended by each first letter, so the count multiplies: "长长" gives
            // "cc", "cz", "zc" and "zz".
            List<String> next = new ArrayList<>();
            for (String spell : spells) {
                for (Character first : firsts) {
                    next.add(spell + first);
                }
            }
            spells = next;
        }
        StringBuilder sb = new StringBuilder();
        for (String spell : spells) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(spell);
        }
        return sb.toString();
    }
}
