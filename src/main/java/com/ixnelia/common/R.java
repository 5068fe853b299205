package com.ixnelia.common;

public final class R {

    private R() {
    }

    public static final class raw {
        public static final int keyboardconfig = 2131886080;

        private raw() {
        }
    }
}
