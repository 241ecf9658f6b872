/*
 * Stand-in for the licence-key decoder library. It decodes nothing: every call is refused, so
 * no licence key ever reaches the licence manager.
 */
package com.crypto.util;

import java.security.GeneralSecurityException;

public class KeyCipher {

    public static String decrypt(String data, String key) throws GeneralSecurityException {
        throw new GeneralSecurityException("Licence keys cannot be decoded here");
    }
}
