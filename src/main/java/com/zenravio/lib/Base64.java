/*
 * Decodes standard Base64 text, given as a char array, into bytes. A 256-entry table filled once
 * in the static block maps each character to its 6-bit value.
 */
package com.zenravio.lib;

public final class Base64 {
    /**
     * Each entry holds the value 0..63 for a Base64 symbol, or -1 for a character the decoder
     * skips, such as '=' padding or whitespace.
     */
    private static byte[] decodeTable = new byte[256];

    static {
        for (int i = 0; i < 256; i++) decodeTable[i] = -1;
        for (int i = 'A'; i <= 'Z'; i++) decodeTable[i] = (byte)(i - 'A');
        for (int i = 'a'; i <= 'z'; i++) decodeTable[i] = (byte)(i - 'a' + 26);
        for (int i = '0'; i <= '9'; i++) decodeTable[i] = (byte)(i - '0' + 52);
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    } // static

    public static byte[] decode (char[] s) { // ASCII encoding
        // The size is three bytes per four-character group, minus one for each trailing '='. For
        // "TWE=" that is 3 - 1 = 2.
        int dataSize = ((s.length + 3) / 4) * 3;
        if (s.length > 0 && s[s.length - 1] == '=')
            dataSize--;
        if (s.length > 1 && s[s.length - 2] == '=')
            dataSize--;
        byte[] data = new byte[dataSize];
        int buffer = 0;
        int nbits = 0;
        int i, j;
        int n = s.length;
        for (i = 0, j = 0; i < n; i++) {
            byte code = decodeTable[s[i] & 0xFF];
            if (code >= 0) {
                // Each symbol appends 6 bits. Once 8 or more are buffered, the 8 bits above the
                // remaining nbits form the next byte, so bits that shift out of the int are never
                // needed.
                buffer = (buffer << 6) | code;
                nbits += 6;
                if (nbits >= 8) {
                    nbits -= 8;
                    data[j++] = (byte)(buffer >> nbits);
                } // endif
            } // endif
        } // for

        // Skipped characters still count toward the size estimate, so input such as "TWE=\n"
        // (estimated 6 bytes, decoded 2) ends here.
        if (j != data.length)
            throw new IllegalArgumentException("miscalculated data length!");
        return data;
    } // decode

} // class Base64
