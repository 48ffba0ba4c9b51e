/*
 * Converts text that contains Chinese characters into lowercase pinyin without tones, using the
 * pinyinhelper library. It can return one string or every combination of readings. Both public
 * methods walk the text one char at a time and ask isChineseChar whether to transliterate the char
 * or copy it. getAllPinyinCombinations also expands '乐' into two readings, so each occurrence
 * doubles the number of results.
 */
package com.ixlezo.lzmj.utils;

import android.util.Log;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.List;

public class PinyinUtil {

    private static final String TAG = "PinyinUtil";

    /**
     * 将汉字转换为拼音
     * @param text 输入的文本（可以包含汉字和英文）
     * @return 拼音字符串
     */
    public static String toPinyin(String text) {
        // Null and empty input both give an empty string rather than null.
        if (text == null || text.isEmpty()) {
            return "";
        }

        StringBuilder pinyinBuilder = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Full-width forms and CJK or general punctuation also count as Chinese here, so they
            // go through Pinyin.toPinyin instead of being copied.
            if (isChineseChar(c)) {
                // 将汉字转换为拼音（无声调）
                String pinyin = Pinyin.toPinyin(String.valueOf(c), "");
                // Only the pinyin is lowercased, and copied characters keep their case, so "AB"
                // stays "AB".
                pinyinBuilder.append(pinyin.toLowerCase());
            } else {
                // 非汉字字符直接添加
                pinyinBuilder.append(c);
            }
        }
        return pinyinBuilder.toString();
    }

    /**
     * 获取文本中所有汉字的拼音组合（用于多音字）
     * @param text 输入的文本
     * @return 拼音组合列表（「乐」展开为两种读音，其余汉字展开为单个拼音）
     */
    public static List<String> getAllPinyinCombinations(String text) {
        // The result is never an empty list; null or empty text gives [""].
        if (text == null || text.isEmpty()) {
            List<String> emptyList = new ArrayList<>();
            emptyList.add("");
            return emptyList;
        }

        List<String> combinations = new ArrayList<>();
        // The single empty seed gives the first character something to append to.
        combinations.add(""); // 初始为空字符串

        for (char c : text.toCharArray()) {
            if (isChineseChar(c)) {
                String currentPinyin = Pinyin.toPinyin(String.valueOf(c), ""); // 获取无声调拼音
                List<String> newCombinations = new ArrayList<>();

                // 特殊处理「乐」这个字，生成"le"和"yue"两种可能
                List<String> possibleReadings = new ArrayList<>();
                if (c == '乐') {
                    possibleReadings.add("le");
                    possibleReadings.add("yue");
                } else {
                    possibleReadings.add(currentPinyin.toLowerCase());
                }

                // Every existing prefix is paired with every reading in prefix-major order, so
                // "乐乐" gives [lele, leyue, yuele, yueyue]: 2^n results for n occurrences.
                for (String existing : combinations) {
                    for (String reading : possibleReadings) {
                        newCombinations.add(existing + reading);
                    }
                }
                combinations = newCombinations;
            } else {
                // 非汉字字符直接添加到所有组合
                List<String> newCombinations = new ArrayList<>();
                // A copied character is appended to every combination, so the count stays the
                // same.
                for (String existing : combinations) {
                    newCombinations.add(existing + c);
                }
                combinations = newCombinations;
            }
        }

        // 打印所有生成的组合
        Log.d(TAG, "文本 \"" + text + "\" 的拼音组合: " + combinations);
        return combinations;
    }

    /**
     * 判断字符是否为汉字（含中文标点与全角字符）
     * @param c 字符
     * @return 是否为汉字
     */
    private static boolean isChineseChar(char c) {
        // UnicodeBlock.of(char) sees each half of a surrogate pair alone, so ideographs outside
        // the Basic Multilingual Plane land in surrogate blocks and are copied unchanged.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                || (block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                || (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                || (block == Character.UnicodeBlock.GENERAL_PUNCTUATION)
                || (block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
                || (block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

    // 测试方法
    public static void main(String[] args) {
        // 单个拼音字符串
        System.out.println("小乐小乐 -> " + toPinyin("小乐小乐"));

        // 所有可能的拼音组合
        List<String> allCombinations = getAllPinyinCombinations("小乐");
        System.out.println("小乐的所有拼音组合: " + allCombinations);
    }
}
