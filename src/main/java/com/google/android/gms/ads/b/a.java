/*
 * Holds seven public int constants with consecutive values in a nested final class; no code here
 * computes or changes them.
 */
package com.google.android.gms.ads.b;

public final class a {

    /**
     * Resource identifiers.
     */
    public static final class a_2 {

        /**
         * The values rise by one from s1 to s7, and as compile-time constants they are copied into
         * any class that reads them.
         */
        public static final int s1 = 2131624097;
        public static final int s2 = 2131624098;
        public static final int s3 = 2131624099;
        public static final int s4 = 2131624100;
        public static final int s5 = 2131624101;
        public static final int s6 = 2131624102;
        public static final int s7 = 2131624103;
    }
}
