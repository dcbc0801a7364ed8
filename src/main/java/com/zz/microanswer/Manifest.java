package com.zz.microanswer;

public final class Manifest {
    public static final class permission {
        /**
         * The permission name uses the com.calrofen.PaoMian prefix, not this class's package.
         */
        public static final String MIPUSH_RECEIVE = "com.calrofen.PaoMian.permission.MIPUSH_RECEIVE";
    }
}
