package com.obvirio.liquidcinemasdk;

/**
 * To prevent anti-pat crack on APK
 * */

public final class LicenseValidator {

    /**
     * Subtracted from lowercase letters in decodeKey, and also bounds the digits that stand for
     * letters. With 5, 'f' decodes to 'a', and '0'..'5' decode to 'u'..'z'.
     */
    private int alphabetShift; // number of places shifted in the alphabet

    public LicenseValidator() {
        // key alphabet
        char[] decodeSplitPattern = new char[] {
                'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
                'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9'
        };
        alphabetShift = 5;
    }

    /**
     * @param keyToCheck the encoded license key
     * @param receivedProductId the product id the key has to match
     * @return 0 if the key is validated. (-1) if the key isn't validated or a parameter is empty. (-2) if expired. (-3) if is a sample key
     */
    protected final int checkLicense(String keyToCheck, String receivedProductId) {
        // check params
        try {
            // Any exception thrown inside this block reaches the outer catch, which returns -1.
            if (receivedProductId == null || receivedProductId.equals(""))
                return -1;
            if (keyToCheck == null || keyToCheck.equals(""))
                return -1;

            // The sample key is matched before decoding, so it never reaches decodeKey.
            if (keyToCheck.equals("liquidcinema_sdk_sample"))
                return -3; // SAMPLE LICENSE

            // decodeKey returns null on failure. The contains call below then throws, and the
            // outer catch returns -1.
            keyToCheck = decodeKey(keyToCheck);

            String[] splittedMotif = null;
            boolean returned = false;

            // The decoded key is either the product id alone (no expiry) or "productId##millis".
            // Product ids are compared without regard to case.
            if (keyToCheck.contains("##")) {
                splittedMotif = keyToCheck.split("##");
            } else {
                return (keyToCheck.toLowerCase().equals(receivedProductId.toLowerCase())) ? 0 : -1;
            }

            if (splittedMotif[0].toLowerCase().equals(receivedProductId.toLowerCase())) {
                returned = true;
            }
            if (!returned) {
                return -1;
            }

            // A missing or non-numeric second part is ignored and the key is accepted. For
            // example, "abc##" splits to one element, the index throws, and the method returns 0.
            try {
                // DECODE EXPIRATION DATE FROM THE DECODED KEY
                if (Long.parseLong(splittedMotif[1]) - System.currentTimeMillis() < 0)
                    return -2; // expired date
            } catch (Exception e) {
            }
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    // SHUFFLING / DECODING FUNCTIONS
    /** Removes the last "XX" characters and everything after them. */
    private static String stripSuffix(String toDecodeMessage) {
        if (toDecodeMessage == null)
            return null;

        try {
            // If "XX" is absent, lastIndexOf gives -1 and substring throws, so null is returned.
            // For example, "abcXXzz" gives "abc".
            return toDecodeMessage.substring(0,
                    toDecodeMessage.lastIndexOf("XX"));
        } catch (Exception e) {
            return null;
        }
    }

    /** Reorders the characters in the received string */
    private static String unshuffle(String toReorderMessage) {
        char[] decodedData = null;

        if (toReorderMessage == null)
            return null;

        try {
            decodedData = toReorderMessage.toCharArray();

            // Swaps position i with i + len/2 for i = 1, 4, 7, ... below len/6. With len 12, only
            // 1 and 7 are swapped.
            for (int i = 1; i < (toReorderMessage.length() / 6); i = i + 3) {
                char t = decodedData[i];
                decodedData[i] = decodedData[i + (toReorderMessage.length() / 2)];
                decodedData[(i + (toReorderMessage.length() / 2))] = t;
            }
            if (decodedData.length > 0) {
                char t;
                // Both branches start at the last odd index, so only odd positions move: each
                // takes the value two places lower, and the last one wraps to index 1. With len 6,
                // indices 1, 3, 5 get the old values from 5, 1, 3. A one-character input throws on
                // index -1, and the method returns null.
                if (toReorderMessage.length() % 2 == 0) {
                    t = decodedData[toReorderMessage.length() - 1];
                    for (int i = toReorderMessage.length() - 1; i >= 0; i = i - 2) {
                        if (i - 2 >= 0) {
                            decodedData[i] = decodedData[i - 2];
                        } else {
                            decodedData[i] = t;
                        }
                    }
                } else {
                    t = decodedData[toReorderMessage.length() - 2];
                    for (int i = toReorderMessage.length() - 2; i >= 0; i = i - 2) {
                        if (i - 2 >= 0) {
                            decodedData[i] = decodedData[i - 2];
                        } else {
                            decodedData[i] = t;
                        }
                    }
                }
            }

            // Swaps index i with its mirror len-1-i for even i below len/4. With len 12, 0 swaps
            // with 11.
            for (int i = 0; i < (toReorderMessage.length() / 4); i = i + 2) {
                char t = decodedData[i];
                decodedData[i] = decodedData[toReorderMessage.length() - 1 - i];
                decodedData[toReorderMessage.length() - 1 - i] = t;
            }

            return new String(decodedData);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Translates message (previously obtained by selecting chars over the
     * alphabet) to original characters using the code.
     */
    private String decodeKey(String data) {
        try {
            // Unshuffling runs before the suffix is cut, so "XX" is searched in the reordered
            // text. A null from either step makes data.length() throw, and the method returns
            // null.
            data = stripSuffix(unshuffle(data));

            char[] charData = new char[data.length()];
            for (int i = 0; i < data.length(); i++) {
                charData[i] = (char) ((int) data.charAt(i));
                // Characters outside these ranges, such as 'a'..'e' and '6'..'9', are kept
                // unchanged.
                if (charData[i] >= ((int) 'a') + alphabetShift
                        && charData[i] <= (int) 'z') {
                    // shifted lowercase letter
                    charData[i] = (char) (charData[i] - alphabetShift);
                } else if (charData[i] >= (int) '0'
                        && charData[i] <= ((int) '0') + alphabetShift) {
                    // digit standing for one of the last letters of the alphabet
                    charData[i] = (char) (((int) 'z')
                            - alphabetShift
                            + (((int) charData[i]) - ((int) '0')));
                } else if (charData[i] >= (int) 'F'
                        && charData[i] <= (int) 'O') {
                    // 'F'..'O' stand for the digits '0'..'9'
                    charData[i] = (char) (charData[i] - 22);
                }
                else {
                    // Because the suffix is already cut, any remaining "XX" becomes "##", the
                    // expiry separator.
                    if (charData[i] == 'S') {
                        charData[i] = '.';
                    } else if (charData[i] == 'T') {
                        charData[i] = ' ';
                    } else if (charData[i] == 'V') {
                        charData[i] = '_';
                    } else if (charData[i] == 'X') {
                        charData[i] = '#';
                    }
                }
            }
            return new String(charData);
        } catch (Exception e) {
            return null;
        }
    }
}
