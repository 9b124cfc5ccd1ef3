/*
 * Static MD5 hex digest over a byte array, in a class that cannot be instantiated.
 */
package com.torridex.ddop_buyer.utils.pay;

import java.security.MessageDigest;

public class MD5 {

    private MD5() {
    }

    /**
     * 计算 MD5 摘要，返回小写十六进制字符串，出错时返回 null
     */
    public static final String hexDigest(byte[] input) {
        final char[] hexDigit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

        String result = null;
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(input);
            byte md[] = mdInst.digest();

            // Each digest byte gives two characters, high nibble first. Example: byte 0xAB (-85)
            // shifts to 0x0FFFFFFA, and & 0xf keeps 0xA, giving 'a'; the low nibble gives 'b', so
            // the pair is "ab".
            char[] strBuf = new char[md.length * 2];
            int k = 0;
            for (int i = 0; i < md.length; i++) {
                byte byte0 = md[i];
                strBuf[k++] = hexDigit[byte0 >>> 4 & 0xf];
                strBuf[k++] = hexDigit[byte0 & 0xf];
            }

            result = new String(strBuf);
        } catch (Exception e) {
        }

        return result;
    }
}
