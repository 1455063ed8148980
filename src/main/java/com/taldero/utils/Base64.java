/*
 * Converts between byte arrays and standard Base64 text over the alphabet below. encode packs
 * every three input bytes into four 6-bit alphabet indices and pads a short final group with '='.
 * decode walks the text four characters at a time through a reverse table that the static
 * initializer fills once from the same alphabet.
 */
package com.taldero.utils;

public class Base64 {

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Indexed by character code, so only ASCII input fits; characters outside the alphabet, '='
     * included, keep the default value 0.
     */
    private static int[] decodeTable = new int[128];

    static {
        for (int i = 0; i < ALPHABET.length; i++) {
            decodeTable[ALPHABET[i]] = i;
        }
    }

    public static String encode(byte[] in) {
        // Example: one input byte gives (4+2)/3 = 2 data characters in a 4-character block, so
        // positions 2 and 3 become '='.
        int oDataLen = (in.length * 4 + 2) / 3;       // output length without padding
        char[] out = new char[((in.length + 2) / 3) * 4]; // output length including padding
        int ip = 0;
        int iEnd = in.length;
        int op = 0;
        while (ip < iEnd) {
            int i0 = in[ip++] & 0xff;
            // Missing trailing bytes count as zero so the shifts below still yield valid indices.
            int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
            int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3f;
            out[op++] = ALPHABET[o0];
            out[op++] = ALPHABET[o1];
            out[op] = op < oDataLen ? ALPHABET[o2] : '=';
            op++;
            out[op] = op < oDataLen ? ALPHABET[o3] : '=';
            op++;
        }
        return new String(out);
    }

    public static byte[] decode(String base64String) {
        boolean doubleEqualSign = base64String.endsWith("==");
        int fillness = doubleEqualSign ? 2 : base64String.endsWith("=") ? 1 : 0;
        // Padding shortens the output, e.g. "QQ==" gives 4*3/4-2 = 1 byte; whitespace or line
        // breaks in the text would be counted in this length too.
        byte[] result = new byte[base64String.length() * 3 / 4 - fillness];

        int outcursor = 0;
        int incursor = 0;
        while (incursor < base64String.length()) {
            int zerothByteBit0To5 = decodeTable[base64String.charAt(incursor++)];
            int zerothByteBit6To7FirstByteBit0To1 = decodeTable[base64String.charAt(incursor++)];
            result[outcursor++] = (byte) (((zerothByteBit0To5 << 2) | zerothByteBit6To7FirstByteBit0To1 >> 4) & 0xff);
            // Returning once the array is full stops before any '=' characters are decoded.
            if (outcursor >= result.length) return result;

            int firstByteBit2To5 = decodeTable[base64String.charAt(incursor++)];
            result[outcursor++] = (byte) (((zerothByteBit6To7FirstByteBit0To1 << 4) | firstByteBit2To5 >> 2) & 0xff);
            if (outcursor >= result.length) return result;

            int firstByteBit6To7SecondByteBit0To3 = decodeTable[base64String.charAt(incursor++)];
            result[outcursor++] = (byte) (((firstByteBit2To5 << 6) | firstByteBit6To7SecondByteBit0To3) & 0xff);
        }

        return result;
    }

}
