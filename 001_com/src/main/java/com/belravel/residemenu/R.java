package com.belravel.residemenu;

public final class R {
    private R() {
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int reside_scrollview_width = 2131166501;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_launcher = 2131231451;
        public static final int nav_panel_divider = 2131232372;
        public static final int shadow = 2131236348;
    }

    public static final class id {
        private id() {
        }

        public static final int iv_background = 2131430167;
        public static final int iv_icon = 2131430171;
        public static final int iv_shadow = 2131430174;
        public static final int layout_left_menu = 2131430205;
        public static final int layout_right_menu = 2131430206;
        public static final int nav_divider = 2131430679;
        public static final int nav_menu_logo = 2131430689;
        public static final int sv_left_menu = 2131431879;
        public static final int sv_menu_holder = 2131431880;
        public static final int sv_right_menu = 2131431881;
        public static final int tv_title = 2131432708;
    }

    public static final class layout {
        private layout() {
        }

        public static final int residemenu_custom = 2131625083;
        public static final int residemenu_custom_left_scrollview = 2131625084;
        public static final int residemenu_custom_right_scrollview = 2131625085;
        public static final int residemenu_item = 2131625086;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2132017909;
    }
}
