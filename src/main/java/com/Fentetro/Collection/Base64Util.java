package com.Fentetro.Collection;

import android.content.Context;

/**
 * Entry point for the SDK's encoded key strings. The keys are passed on as they are, still
 * encoded.
 */
class Base64Util {

    static String decodeString(String chars, Context context) {
        return chars;
    }
}
