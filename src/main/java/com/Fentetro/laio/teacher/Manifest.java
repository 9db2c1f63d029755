/*
 * Holds one permission name string constant, grouped under a nested permission class.
 */
package com.fentetro.laio.teacher;

public final  class Manifest {
    public static final class permission {
        public static final String teacher="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.fentetro.laio.teacher";
    }
}
