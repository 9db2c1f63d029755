/*
 * Gives the SDK one place for tagged logging, gated by BiConstants.DebugEnabled; because that flag
 * defaults to false, every call here is a no-op by default.
 */
package com.Fentetro.Collection;

// Message output is disabled; only exception stack traces are printed when debugging is enabled.
class BiLog {



    static void v(String tag, String s) {
        if (!BiConstants.DebugEnabled)
            return;
    }

    static void d(String tag, String s) {
        if (!BiConstants.DebugEnabled)
            return;
    }

    static void i(String tag, String s) {
        if (!BiConstants.DebugEnabled)
            return;
    }

    static void w(String tag, String s) {
        if (!BiConstants.DebugEnabled)
            return;
    }

    static void e(String tag, String s) {
        if (!BiConstants.DebugEnabled)
            return;
    }

    static void e(String tag, Exception e) {
        if (!BiConstants.DebugEnabled)
            return;
        e.printStackTrace();
    }


}
