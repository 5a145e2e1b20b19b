package com.sylatix.biometrics.jose;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int AppBaseTheme = 2131886087;
        public static final int AppTheme = 2131886088;

        private style() {
        }
    }


    public static final class string {
        public static final int app_name = 2131820577;
        public static final int root_detected = 2131821141;

        private string() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2131231046;

        private drawable() {
        }
    }
}
