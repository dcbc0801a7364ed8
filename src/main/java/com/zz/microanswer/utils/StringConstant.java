/*
 * Holds the domain suffix list used when recognizing links and derives an uppercase index letter
 * from a name's first character, using Pinyin for Chinese characters.
 */
package com.zz.microanswer.utils;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * 字符串常量和拼音索引
 */
public class StringConstant {
    /**
     * 识别链接时用到的域名后缀, 长的在前
     */
    public static final String[] ext = {"top", "com", "net", "org", "edu", "gov", "int", "mil", "cn",
            "tel", "biz", "cc", "tv", "info", "name", "hk", "mobi", "asia", "cd", "travel", "pro", "museum",
            "coop", "aero", "ad", "ae", "af", "ag", "ai", "al", "am", "io", "me", "co", "us", "uk", "jp", "de"};

    /**
     * 名字的索引字母: 第一个字是汉字时取其拼音首字母 (大写), 否则就是第一个字本身 (字母转大写); 空串返回 ""
     */
    public static String getSpells(String name) {
        if (name == null || name.length() == 0) {
            return "";
        }
        char first = name.charAt(0);
        // Examples: "张三" gives "Z", "alice" gives "A", "1abc" gives "1"; only the first char is
        // looked at.
        if (Pinyin.isChinese(first)) {
            return Pinyin.toPinyin(first).substring(0, 1).toUpperCase();
        }
        return String.valueOf(first).toUpperCase();
    }
}
