/*
 * Converts byte arrays and integral values to lowercase hex strings, parses hex text back into
 * bytes, and lays hex text out as space-separated chunks of four characters. The array and number
 * methods all go through longToHexDigits, which picks each digit by shifting and masking. The
 * toHex family first hex-encodes the bytes and then passes the string to the inner HexFormatter.
 * HexFormatter is an inner class, so each static entry point builds a throwaway HexUtil instance
 * to own it.
 */
package com.fensazo.android.child.codec;

import java.io.IOException;
import java.io.StringReader;

/**
 * 用于将二进制数据格式化成可读的字符串
 */
public class HexUtil {
    /**
     * Only lowercase letters appear here, so every string produced by this class is lowercase.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Right-shift amounts for each hex digit of a 64-bit value, most significant digit first; the
     * last n entries select the low n digits.
     */
    private static final int[] hexShifts = new int[]{60, 56, 52, 48, 44, 40, 36, 32, 28, 24, 20, 16, 12, 8, 4, 0};

    public HexUtil() {
    }

    public static String toHex(byte[] bytes) {
        // Default layout: eight four-character chunks per line, nothing before each line, and a
        // newline after each line.
        return (new HexUtil()).new HexFormatter().format(bytesToHexString(bytes));
    }

    public static String toHexGrouped(byte[] bytes, int groupSize) {
        return (new HexUtil()).new HexFormatter(groupSize).format(bytesToHexString(bytes));
    }

    public static String toHexGroupedSep(byte[] bytes, int groupSize, String separator) {
        return (new HexUtil()).new HexFormatter(groupSize, separator).format(bytesToHexString(bytes));
    }


    /**
     * Formats text that is already hex. The separator is written once at the start of each line,
     * not between chunks, and lineSeparator is written at the end of each line.
     */
    public static String formatHex(String hex, int groupSize, String separator, String lineSeparator) {
        return (new HexUtil()).new HexFormatter(groupSize, separator, lineSeparator).format(hex);
    }

    /**
     * byteWidth is the number of hex digits to emit. For byteToHex((byte) 0x3C), the width is 2
     * and shiftIndex is 14, so shifts 4 and 0 give "3" and "c". Negative values are sign-extended,
     * but only the low digits are read, so (byte) -1 gives "ff".
     */
    private static String longToHexDigits(long src, int byteWidth) {
        StringBuilder sb = new StringBuilder(byteWidth);
        int shiftIndex = 16 - byteWidth;

        for (int i = 0; i < byteWidth; ++i) {
            int index = (int) (src >> hexShifts[shiftIndex + i] & 15L);
            sb.append(HEX_DIGITS[index]);
        }

        return sb.toString();
    }

    public static String byteToHex(byte b) {
        return longToHexDigits(b, 2);
    }

    public static String shortToHex(short s) {
        return longToHexDigits(s, 4);
    }

    public static String intToHex(int i) {
        return longToHexDigits(i, 8);
    }

    public static String longToHex(long i) {
        return longToHexDigits(i, 16);
    }

    public static String bytesToHexString(byte[] src) {
        return rangeToHex(src, 0, src.length);
    }

    /**
     * Each byte adds two characters; a length of 0 gives "".
     */
    public static String rangeToHex(byte[] src, int start, int length) {
        StringBuilder sb = new StringBuilder();
        int start_ = start;

        for (int end = start_ + length; start_ < end; ++start_) {
            sb.append(byteToHex(src[start_]));
        }

        return sb.toString();
    }

    public static byte[] hexToBytes(String s) {
        // Two characters make each byte and a trailing odd character is ignored, so "abc" yields
        // the single byte 0xab.
        byte[] bytes = new byte[s.length() / 2];

        for (int i = 0; i < bytes.length; ++i) {
            int hi = hexCharValue(s.charAt(i * 2));
            int lo = hexCharValue(s.charAt(i * 2 + 1));
            if (hi == -1 || lo == -1) {
                // A non-hex character in any consumed pair makes the whole result null rather than
                // a partial array.
                return null;
            }

            bytes[i] = (byte) ((hi << 4) + lo);
        }

        return bytes;
    }

    /**
     * Maps by ASCII code: '0'-'9' give 0-9, and 'a'-'f' or 'A'-'F' give 10-15; anything else gives
     * -1.
     */
    private static int hexCharValue(char ch) {
        if (ch >= 48 && ch <= 57) {
            return ch - 48;
        } else if (ch >= 97 && ch <= 102) {
            return ch - 97 + 10;
        } else {
            return ch >= 65 && ch <= 70 ? ch - 65 + 10 : -1;
        }
    }

    class HexFormatter {
        private int groupSize;
        private String separator;
        private String lineSeparator;

        public HexFormatter() {
            this.groupSize = 8;
            this.separator = "";
            this.lineSeparator = "\n";
        }

        public HexFormatter(int groupSize, String separator, String lineSeparator) {
            this.groupSize = 8;
            this.separator = "";
            this.lineSeparator = "\n";
            this.groupSize = groupSize;
            this.separator = separator;
            this.lineSeparator = lineSeparator;
        }

        public HexFormatter(int groupSize) {
            this(groupSize, "", "\n");
        }

        public HexFormatter(int groupSize, String separator) {
            this(groupSize, separator, "\n");
        }

        /**
         * Appends lines until appendLine reports that the input has run out. With groupSize 2,
         * "0123456789" gives "0123 4567 " plus newline, then "89 " plus newline. Empty input gives
         * "".
         */
        public String format(String src) {
            StringReader reader = new StringReader(src);
            StringBuilder sb = new StringBuilder(src.length() * 2);

            try {
                do {

                } while (this.appendLine(sb, reader));
            } catch (IOException e) {
                ;
            }

            return sb.toString();
        }

        /**
         * Collects up to groupSize chunks and stops at the first short or empty one. A line is
         * written only if something was read, so input whose length is an exact multiple of the
         * line width ends without a blank line.
         */
        private boolean appendLine(StringBuilder sb, StringReader reader) throws IOException {
            StringBuilder sb_ = new StringBuilder();
            boolean result = true;

            for (int i = 0; i < groupSize; ++i) {
                result = this.appendChunk(sb_, reader);
                if (!result) {
                    break;
                }
            }

            if (sb_.length() > 0) {
                sb.append(this.separator);
                sb.append(sb_);
                sb.append(this.lineSeparator);
            }

            return result;
        }

        /**
         * Reads up to four characters and puts a space after each chunk, including the last one on
         * a line. It returns true only for a full chunk, because a short read means the input is
         * exhausted.
         */
        private boolean appendChunk(StringBuilder sb, StringReader reader) throws IOException {
            char[] cs = new char[4];
            int n = reader.read(cs);
            if (n == -1) {
                return false;
            } else {
                sb.append(cs, 0, n);
                sb.append(" ");
                return n == 4;
            }
        }
    }
}
