package com.talletia.appwidget.note;

public final class R {

    public static final class xml {
        public static final int note_widget_info = 2130968576;
    }

    public static final class style {
        public static final int NotesActionBarStyle = 2131296257;
        public static final int NotesTheme = 2131296256;
    }

    public static final class string {
        public static final int app_name = 2131230721;
        public static final int appwidget_configure_instructions = 2131230729;
        public static final int delete_dialog_msg = 2131230732;
        public static final int edithint = 2131230724;
        public static final int hello = 2131230720;
        public static final int menu_delete = 2131230723;
        public static final int menu_done = 2131230727;
        public static final int menu_menu = 2131230728;
        public static final int menu_save = 2131230725;
        public static final int menu_share = 2131230726;
        public static final int notNoteDataBase = 2131230731;
        public static final int noteSavedToast = 2131230730;
        public static final int note_hint = 2131230733;
        public static final int note_title = 2131230722;
    }

    public static final class menu {
        public static final int view_option = 2131361792;
    }

    public static final class layout {
        public static final int appwidget_configure = 2130903040;
        public static final int appwidget_provider = 2130903041;
        public static final int editor_custom_action_bar = 2130903042;
        public static final int item = 2130903043;
        public static final int note_edit = 2130903044;
        public static final int notes_widget = 2130903045;
    }

    public static final class integer {
        public static final int config_maxBackgrandDrawableNumInScreen = 2131099648;
    }

    public static final class id {
        public static final int EditContext = 2131427346;
        public static final int ScrollView = 2131427344;
        public static final int appwidget_prefix = 2131427328;
        public static final int appwidget_text = 2131427330;
        public static final int colorSettingView = 2131427338;
        public static final int delete = 2131427356;
        public static final int grout_main = 2131427353;
        public static final int header = 2131427347;
        public static final int holder = 2131427348;
        public static final int icon = 2131427332;
        public static final int img_left = 2131427342;
        public static final int img_right = 2131427343;
        public static final int item_img = 2131427336;
        public static final int leftandright = 2131427341;
        public static final int main = 2131427337;
        public static final int menu_img_btn = 2131427335;
        public static final int menu_menu_item = 2131427334;
        public static final int menu_more = 2131427333;
        public static final int my_widget_img = 2131427351;
        public static final int note_context = 2131427350;
        public static final int note_title = 2131427349;
        public static final int save = 2131427354;
        public static final int save_button = 2131427329;
        public static final int save_menu_item = 2131427331;
        public static final int scrollview = 2131427339;
        public static final int scrollviewChild = 2131427340;
        public static final int share = 2131427355;
        public static final int titile = 2131427345;
        public static final int widget_bg = 2131427352;
    }

    public static final class drawable {
        public static final int add_btn_selector = 2130837504;
        public static final int bak_detail_thumbnail_selected = 2130837505;
        public static final int bg1 = 2130837506;
        public static final int bg2 = 2130837507;
        public static final int bg3 = 2130837508;
        public static final int bg4 = 2130837509;
        public static final int bg5 = 2130837510;
        public static final int bg6 = 2130837511;
        public static final int bg7 = 2130837512;
        public static final int bg8 = 2130837513;
        public static final int bt_arrowleft = 2130837514;
        public static final int bt_arrowright = 2130837515;
        public static final int bt_done = 2130837516;
        public static final int bt_menu = 2130837517;
        public static final int detail_bg1 = 2130837518;
        public static final int detail_bg1_thumbnail = 2130837519;
        public static final int detail_bg2 = 2130837520;
        public static final int detail_bg2_thumbnail = 2130837521;
        public static final int detail_bg3 = 2130837522;
        public static final int detail_bg3_thumbnail = 2130837523;
        public static final int detail_bg4 = 2130837524;
        public static final int detail_bg4_thumbnail = 2130837525;
        public static final int detail_bg5 = 2130837526;
        public static final int detail_bg5_thumbnail = 2130837527;
        public static final int detail_bg6 = 2130837528;
        public static final int detail_bg6_thumbnail = 2130837529;
        public static final int detail_bg7 = 2130837530;
        public static final int detail_bg7_thumbnail = 2130837531;
        public static final int detail_bg8 = 2130837532;
        public static final int detail_bg8_thumbnail = 2130837533;
        public static final int detail_thumbnail_bg = 2130837534;
        public static final int detail_thumbnail_selected = 2130837535;
        public static final int detail_thumbnail_selected_bak = 2130837536;
        public static final int edit_bg = 2130837537;
        public static final int ic_add_normal = 2130837538;
        public static final int ic_add_selected = 2130837539;
        public static final int icon = 2130837540;
        public static final int note_thumbnail = 2130837541;
    }

    public static final class dimen {
        public static final int note_edit_actionbar_size = 2131165196;
        public static final int notes_edit_actionbar_height = 2131165195;
        public static final int notes_edit_content = 2131165187;
        public static final int notes_edit_img_height = 2131165191;
        public static final int notes_edit_img_layout_height = 2131165189;
        public static final int notes_edit_img_layout_width = 2131165188;
        public static final int notes_edit_img_margintop = 2131165192;
        public static final int notes_edit_img_space_letf_right = 2131165193;
        public static final int notes_edit_img_width = 2131165190;
        public static final int notes_edit_title = 2131165186;
        public static final int notes_widget_content = 2131165185;
        public static final int notes_widget_title = 2131165184;
        public static final int screen_width = 2131165194;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int action_bar_button_text_color = 2131034116;
        public static final int notes_edit_content = 2131034114;
        public static final int notes_widget_content = 2131034113;
        public static final int notes_widget_title = 2131034112;
        public static final int primary_text_color = 2131034117;
        public static final int secondary_text_color = 2131034118;
        public static final int textColorHint = 2131034115;
    }
}
