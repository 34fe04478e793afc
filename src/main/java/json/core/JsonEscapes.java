/*
 * Builds two 93-entry lookup tables, indexed by character code, for escaping JSON strings: one
 * holds escape text and the other a flag byte, and both arrays are shared through the getters.
 */
package json.core;

public abstract class JsonEscapes {
    private static final byte[] ESCAPE_FLAGS;

    private static final String[] ESCAPED_STRINGS;

    private static final char toHexDigit(int i) {
        // Keeps the low four bits and maps 0 to 9 onto digits and 10 to 15 onto lowercase letters,
        // so the loop below turns 31 into an escape ending in 001f.
        int i2 = i & 15;
        return (char) (i2 < 10 ? i2 + 48 : i2 + 87);
    }

    public static final byte[] getEscapeFlags() {
        return ESCAPE_FLAGS;
    }

    public static final String[] getEscapedStrings() {
        return ESCAPED_STRINGS;
    }

    static {
        String[] strArr = new String[93];
        for (int i = 0; i < 32; i++) {
            strArr[i] = "\\u" + toHexDigit(i >> 12) + toHexDigit(i >> 8) + toHexDigit(i >> 4) + toHexDigit(i);
        }
        strArr[34] = "\\\"";
        strArr[92] = "\\\\";
        strArr[9] = "\\t";
        strArr[8] = "\\b";
        strArr[10] = "\\n";
        strArr[13] = "\\r";
        strArr[12] = "\\f";
        ESCAPED_STRINGS = strArr;
        byte[] bArr = new byte[93];
        // Every control character below 32 gets flag 1, and the entries with short escapes then
        // get their own nonzero value; all other entries stay zero.
        for (int i2 = 0; i2 < 32; i2++) {
            bArr[i2] = 1;
        }
        bArr[34] = 34;
        bArr[92] = 92;
        bArr[9] = 116;
        bArr[8] = 98;
        bArr[10] = 110;
        bArr[13] = 114;
        bArr[12] = 102;
        ESCAPE_FLAGS = bArr;
    }
}
