/*
 * Hex digest helpers: encode hashes a string with any MessageDigest algorithm named by type,
 * getMessageDigest hashes bytes with MD5, and buildKeyValue formats a key=value pair with optional
 * URL encoding.
 */
package com.fenleno.esystudy.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static String encode(String data, String type) {

        MessageDigest md = null;
        byte[] digest = null;

        try {
            md = MessageDigest.getInstance(type);
            // getBytes uses the platform default charset, so the same text can hash differently
            // where that default differs.
            digest = md.digest(data.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        StringBuilder sBuilder = new StringBuilder(digest.length * 2);

        for (byte b : digest) {
            int v = b & 0xff;
            // Pads single-digit values: byte 0x0a gives v of 10, written as 0a, so each byte
            // always takes two characters.
            if (v < 16) {
                sBuilder.append("0");
            }
            sBuilder.append(Integer.toHexString(v));
        }

        return sBuilder.toString();
    }

    public final static String getMessageDigest(byte[] buffer) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // For byte 0xA5 (-91), the promoted int is 0xFFFFFFA5; shifting right by 4 with
                // >>> and masking with 0xf gives 0xA, and masking the byte alone gives 5, so the
                // pair written is a5.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure yields null rather than an exception.
            return null;
        }
    }


    private static String buildKeyValue(String key, String value,
                                        boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if (isEncode) {
            try {
                // URLEncoder turns spaces into +, so a value of a b becomes key=a+b.
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                //没有发生的可能的异常
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

}
