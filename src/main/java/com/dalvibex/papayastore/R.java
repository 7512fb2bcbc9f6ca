package com.dalvibex.papayastore;

/** Auto-generated resource references. */
public final class R {
    private R() {}
    public static final class array {
        private array() {}
        public static int category_icon_bg = 0x7f030000;
    }
    public static final class color {
        private color() {}
        public static int white = 0x7f0603c1;
        public static int black = 0x7f060021;
        public static int colorPrimary = 0x7f060037;
        public static int colorPrimaryDark = 0x7f060038;
        public static int colorPrimaryLight = 0x7f060039;
        public static int colorAccent = 0x7f060031;
        public static int colorBackground = 0x7f060032;
        public static int colorSurface = 0x7f06003c;
        public static int colorCardBackground = 0x7f060033;
        public static int colorDownloadButton = 0x7f060035;
        public static int colorDownloadButtonText = 0x7f060036;
        public static int colorRating = 0x7f06003a;
        public static int colorTextPrimary = 0x7f06003e;
        public static int colorTextSecondary = 0x7f06003f;
        public static int colorTextOnPrimary = 0x7f06003d;
        public static int colorDivider = 0x7f060034;
        public static int colorStatusBar = 0x7f06003b;
        public static int bottom_nav_color = 0x7f060022;
    }
    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_background = 0x7f080098;
        public static int ic_launcher_foreground = 0x7f080099;
        public static int ic_launcher_foreground_padded = 0x7f08009a;
        public static int ic_star = 0x7f0800a5;
        public static int ic_download = 0x7f080093;
        public static int badge_update_bg = 0x7f08007a;
        public static int bg_category_circle = 0x7f08007b;
        public static int ic_home = 0x7f080096;
        public static int ic_category = 0x7f080090;
        public static int ic_update = 0x7f0800a6;
        public static int badge_installed_bg = 0x7f080079;
        public static int ic_search = 0x7f0800a3;
    }
    public static final class id {
        private id() {}
        public static int toolbar = 0x7f0901ff;
        public static int fragment_container = 0x7f0900d3;
        public static int bottom_navigation = 0x7f090065;
        public static int rv_featured = 0x7f090195;
        public static int rv_apps = 0x7f090193;
        public static int progress_bar = 0x7f090183;
        public static int swipe_refresh = 0x7f0901d9;
        public static int main = 0x7f090108;
        public static int rv_categories = 0x7f090194;
        public static int search_view = 0x7f0901ad;
        public static int rv_results = 0x7f090196;
        public static int rv_updates = 0x7f090198;
        public static int empty_view = 0x7f0900ba;
        public static int scroll_content = 0x7f0901a2;
        public static int iv_screenshot = 0x7f0900f9;
        public static int rv_screenshots = 0x7f090197;
        public static int iv_icon = 0x7f0900f8;
        public static int layout_installed_buttons = 0x7f0900fe;
        public static int tv_package = 0x7f09021b;
        public static int btn_download = 0x7f09006a;
        public static int tv_category = 0x7f09020f;
        public static int tv_error = 0x7f090217;
        public static int tv_size = 0x7f09021e;
        public static int tv_rating = 0x7f09021d;
        public static int tv_downloads = 0x7f090215;
        public static int tv_version = 0x7f090221;
        public static int tv_icon = 0x7f090218;
        public static int tv_description = 0x7f090212;
        public static int tv_developer = 0x7f090213;
        public static int progress_download = 0x7f090185;
        public static int nav_home = 0x7f090144;
        public static int btn_update = 0x7f09006c;
        public static int btn_open = 0x7f09006b;
        public static int fl_icon_bg = 0x7f0900cf;
        public static int nav_categories = 0x7f090143;
        public static int nav_updates = 0x7f090146;
        public static int tv_update_badge = 0x7f09021f;
        public static int tv_install_status = 0x7f090219;
        public static int tv_empty_message = 0x7f090216;
        public static int tv_count = 0x7f090211;
        public static int tv_updated = 0x7f090220;
        public static int nav_search = 0x7f090145;
        public static int tv_name = 0x7f09021a;
        public static int tv_download_percent = 0x7f090214;
        public static int tv_category_badge = 0x7f090210;
        public static int tv_prompt = 0x7f09021c;
    }
    public static final class layout {
        private layout() {}
        public static int item_app_featured = 0x7f0c0035;
        public static int fragment_search = 0x7f0c0030;
        public static int item_update = 0x7f0c0038;
        public static int item_screenshot = 0x7f0c0037;
        public static int fragment_updates = 0x7f0c0031;
        public static int fragment_home = 0x7f0c002f;
        public static int item_category = 0x7f0c0036;
        public static int activity_app_detail = 0x7f0c001c;
        public static int activity_main = 0x7f0c001d;
        public static int item_app_card = 0x7f0c0034;
        public static int fragment_categories = 0x7f0c002e;
    }
    public static final class menu {
        private menu() {}
        public static int bottom_nav_menu = 0x7f0e0000;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher_round = 0x7f0f0002;
        public static int ic_launcher_foreground = 0x7f0f0001;
        public static int ic_launcher = 0x7f0f0000;
    }
    public static final class string {
        private string() {}
        public static int download_install = 0x7f110036;
        public static int description = 0x7f110033;
        public static int apps_in_category = 0x7f11001f;
        public static int rating = 0x7f1100be;
        public static int version = 0x7f1100d0;
        public static int no_results = 0x7f1100b7;
        public static int install_failed = 0x7f110043;
        public static int open_app = 0x7f1100b8;
        public static int app_name = 0x7f11001d;
        public static int downloads = 0x7f110038;
        public static int category = 0x7f11002e;
        public static int search_hint = 0x7f1100c0;
        public static int all_apps = 0x7f11001b;
        public static int download_complete = 0x7f110035;
        public static int featured_apps = 0x7f110040;
        public static int nav_search = 0x7f1100b4;
        public static int nav_home = 0x7f1100b1;
        public static int screenshots_label = 0x7f1100bf;
        public static int size = 0x7f1100c9;
        public static int update_btn = 0x7f1100cc;
        public static int updated = 0x7f1100cd;
        public static int developer = 0x7f110034;
        public static int downloading = 0x7f110037;
        public static int nav_categories = 0x7f1100b0;
        public static int updates_available = 0x7f1100cf;
        public static int error_loading = 0x7f11003b;
        public static int search_prompt = 0x7f1100c2;
        public static int categories_title = 0x7f11002d;
        public static int see_all = 0x7f1100c6;
        public static int categories_subtitle = 0x7f11002c;
        public static int loading = 0x7f110046;
        public static int installing = 0x7f110044;
        public static int error_network = 0x7f11003c;
        public static int update_available_badge = 0x7f1100cb;
        public static int new_apps = 0x7f1100b6;
        public static int updates_all_up_to_date = 0x7f1100ce;
        public static int nav_updates = 0x7f1100b5;
    }
    public static final class style {
        private style() {}
        public static int Theme_Transparent = 0x7f1202ba;
        public static int Theme_PapayaStore = 0x7f1202b9;
        public static int Base_Theme_PapayaStore = 0x7f120077;
    }
    public static final class xml {
        private xml() {}
        public static int backup_rules = 0x7f140000;
        public static int file_paths = 0x7f140002;
        public static int data_extraction_rules = 0x7f140001;
    }
}
