// Stand-in for Walle's ChannelReader: reads the channel JSON from the APK Signing Block (id 0x71777777); null if none.
package com.meituan.android.walle;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;

public final class ChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static ChannelInfo get(File apk) {
        String json = readBlock(apk);
        if (json == null) return null;
        try {
            // Walle returns the other keys of this JSON as the ChannelInfo's extra info; this stub
            // reads only channel and drops the rest.
            return new ChannelInfo(new JSONObject(json).optString("channel", null));
        } catch (Exception e) {
            return null;
        }
    }

    private static String readBlock(File apk) {
        if (apk == null || !apk.isFile()) return null;
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            long length = f.length();
            for (long p = length - 22; p >= 0 && p >= length - 22 - 0xffff; p--) {
                f.seek(p);
                if (Integer.reverseBytes(f.readInt()) != 0x06054b50) continue;
                f.seek(p + 16);
                long cdOffset = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
                if (cdOffset < 32) return null;
                f.seek(cdOffset - 24);
                long size = Long.reverseBytes(f.readLong());
                byte[] magic = new byte[16];
                f.readFully(magic);
                if (!"APK Sig Block 42".equals(new String(magic, "US-ASCII"))) return null;
                for (long pos = cdOffset - size; pos < cdOffset - 24; ) {
                    f.seek(pos);
                    long pairLength = Long.reverseBytes(f.readLong());
                    if (Integer.reverseBytes(f.readInt()) == CHANNEL_BLOCK_ID) {
                        byte[] value = new byte[(int) (pairLength - 4)];
                        f.readFully(value);
                        return new String(value, "UTF-8");
                    }
                    pos += 8 + pairLength;
                }
                return null;
            }
        } catch (Exception e) {
        }
        return null;
    }
}
