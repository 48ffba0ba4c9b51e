/*
 * Computes MD5 digests as 32-character lowercase hex strings, one over a string's bytes and one by
 * streaming a file in 8 KB chunks. Instead of throwing, both return an empty string when the
 * algorithm is unavailable. The file version also returns an empty string for a null, missing or
 * unreadable file.
 */
package com.ixlezo.lzmj.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    private static final String TAG = "MD5Utils";

    /**
     * 计算字符串的MD5值（十六进制小写）
     */
    public static String getStringMd5(String data) {
        String resultString = "";
        // getBytes() uses the platform default charset (UTF-8 on Android), so non-ASCII text
        // hashes as those bytes. A null data argument throws NullPointerException, which this
        // catch does not handle.
        try {
            // 拿到一个MD5转换器
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 输入的字符串转换成字节数组
            md.update(data.getBytes());
            // 转换并返回结果，也是字节数组，包含16个元素
            byte[] byteArray = md.digest();
            // 字节数组转换 为 十六进制 数
            StringBuilder md5StrBuff = new StringBuilder();
            for (byte b : byteArray) {
                // Java bytes are signed: 0xAB arrives as -85, and adding 256 gives 171, which is
                // "ab". Values below 16 get a leading zero so each byte gives exactly two digits,
                // for example 10 becomes "0a".
                int i = b;
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    md5StrBuff.append("0");
                }
                md5StrBuff.append(Integer.toHexString(i));
            }
            resultString = md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
            // 不支持MD5时返回空字符串
        }

        return resultString;
    }

    public static String getFileMd5String(File file) {
        // isFile() already implies that the file exists, so a directory or a missing path returns
        // "".
        if (file != null && file.isFile() && file.exists()) {
            StringBuilder builder = new StringBuilder();
            FileInputStream fis = null;
            byte[] buf = new byte[8192];
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                fis = new FileInputStream(file);
                int len = 0;
                while ((len = fis.read(buf)) != -1) {
                    md.update(buf, 0, len);
                }
                byte[] bytes = md.digest();
                for (byte b : bytes) {
                    // Masking with 0xFF is the same unsigned conversion as in the string version;
                    // for example, -1 becomes 255, which is "ff".
                    String s = Integer.toHexString(b & 0xFF);
                    if (s.length() == 1) {
                        s = "0" + s;
                    }
                    builder.append(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Hex is appended only after the whole file is digested, so a read failure part way
            // through leaves the builder empty and returns "".
            return builder.toString();
        }
        return "";
    }
}
