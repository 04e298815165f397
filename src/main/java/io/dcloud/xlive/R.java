package io.dcloud.xlive;

public final class R {
    private R() {}
    public static final class color {
        private color() {}

        public static int black = 2130968606;

        public static int purple_200 = 2130968668;

        public static int purple_500 = 2130968669;

        public static int purple_700 = 2130968670;

        public static int teal_200 = 2130968683;

        public static int teal_700 = 2130968684;

        public static int white = 2130968687;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 2131099799;

        public static int ic_launcher_foreground = 2131099800;

        public static int icon = 2131099801;

        public static int splash = 2131099838;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131296284;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131427337;

        public static int ic_launcher_round = 2131427338;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131492905;
    }

    public static final class style {
        private style() {}

        public static int DCloudActivityTheme = 2131558562;

        public static int MainTheme = 2131558570;

        public static int MainTheme2 = 2131558571;
    }
}
