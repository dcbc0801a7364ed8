package com.zz.microanswer.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 敏感参数的加密, 密钥是服务器 user/rawToken 下发的一次性 token.
 * 规则: value 的 UTF-8 字节逐个与 token 的 UTF-8 字节 (循环使用) 异或, 结果做标准 Base64 (带 '=' 补位, 不换行).
 * 服务器解密: Base64 解码后用同一 token 再异或一次, 按 UTF-8 还原.
 */
public class EncryptUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @return 加密后的字符串; value 为 null 时返回 null, token 为空时只做 Base64
     */
    public static String paramsEncode(String value, String token) {
        if (value == null) {
            return null;
        }
        byte[] bytes = value.getBytes(UTF_8);
        if (token != null && token.length() > 0) {
            byte[] key = token.getBytes(UTF_8);
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ key[i % key.length]);
            }
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
