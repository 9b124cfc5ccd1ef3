/*
 * Reads an input stream to its end into a UTF-8 string.
 */
package com.torridex.ddop_buyer.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class IOUtils {

    /**
     * Reads the stream to its end as UTF-8 text. The stream is left open.
     */
    public static String readString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // Decoding happens once, after all reads, so a multi-byte character split across two
        // 4096-byte reads comes out whole.
        return out.toString("UTF-8");
    }
}
