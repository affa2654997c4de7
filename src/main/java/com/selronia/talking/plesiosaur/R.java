package com.selronia.talking.plesiosaur;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adSizes = 0x7f010001;
        public static final int adUnitId = 0x7f010002;
        public static final int circleCrop = 0x7f010005;
        public static final int imageAspectRatio = 0x7f010004;
        public static final int imageAspectRatioAdjust = 0x7f010003;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {
            0x7f010003, 0x7f010004, 0x7f010005
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    }
    public static final class style {
        public static final int AppTheme = 0x7f060000;
        public static final int Button = 0x7f060001;
        public static final int Fill_Parent = 0x7f060002;
        public static final int Fill_Parent_Text = 0x7f060003;
        public static final int LineContent = 0x7f060004;
        public static final int MarginWrapContent = 0x7f060005;
        public static final int RateButton = 0x7f060006;
        public static final int Theme_CustomDialog = 0x7f060007;
        public static final int Theme_IAPTheme = 0x7f060008;
        public static final int WrapContent = 0x7f060009;
        public static final int dialog = 0x7f06000a;
    }
    public static final class string {
        public static final int About = 0x7f050001;
        public static final int Later_rate = 0x7f050002;
        public static final int Rate_rate = 0x7f050003;
        public static final int Share_rate = 0x7f050004;
        public static final int ToPlay = 0x7f050005;
        public static final int Tooltip = 0x7f050006;
        public static final int aboutOne = 0x7f050007;
        public static final int accept = 0x7f050008;
        public static final int dialog_message = 0x7f05000f;
        public static final int dialog_negative = 0x7f050010;
        public static final int dialog_positive = 0x7f050011;
        public static final int dialog_title = 0x7f050012;
        public static final int playFour = 0x7f050013;
        public static final int playOne = 0x7f050014;
        public static final int playThree = 0x7f050015;
        public static final int playTwo = 0x7f050016;
        public static final int rate_context = 0x7f050017;
        public static final int store_picture_message = 0x7f050018;
        public static final int store_picture_title = 0x7f050019;
        public static final int app_name = 0x7f050009;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f05000a;
        public static final int auth_google_play_services_client_google_display_name = 0x7f05000b;
        public static final int common_google_play_services_unknown_issue = 0x7f050000;
        public static final int create_calendar_message = 0x7f05000c;
        public static final int create_calendar_title = 0x7f05000d;
        public static final int decline = 0x7f05000e;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f070000;
    }
    public static final class menu {
        public static final int menu = 0x7f080000;
    }
    public static final class layout {
        public static final int about = 0x7f030000;
        public static final int info = 0x7f030001;
        public static final int main = 0x7f030002;
        public static final int rate = 0x7f030003;
    }
    public static final class drawable {
        public static final int about_bg = 0x7f020000;
        public static final int and_one = 0x7f020001;
        public static final int area = 0x7f020002;
        public static final int back = 0x7f020003;
        public static final int batter = 0x7f020004;
        public static final int begin = 0x7f020005;
        public static final int bg = 0x7f020006;
        public static final int bili = 0x7f020007;
        public static final int blood = 0x7f020008;
        public static final int blood_null = 0x7f020009;
        public static final int bomb = 0x7f02000a;
        public static final int bomb_null = 0x7f02000b;
        public static final int button_begin = 0x7f02000c;
        public static final int button_continue = 0x7f02000d;
        public static final int button_exit = 0x7f02000e;
        public static final int button_no = 0x7f02000f;
        public static final int button_pause = 0x7f020010;
        public static final int button_yes = 0x7f020011;
        public static final int continue3 = 0x7f020012;
        public static final int daoju_bg = 0x7f020013;
        public static final int dialog_bg_full = 0x7f020014;
        public static final int dialog_bg_win = 0x7f020015;
        public static final int exchange = 0x7f020016;
        public static final int exchange_null = 0x7f020017;
        public static final int exit = 0x7f020018;
        public static final int forward = 0x7f020019;
        public static final int gamelogo = 0x7f02001a;
        public static final int help = 0x7f02001b;
        public static final int ic_action_search = 0x7f02001c;
        public static final int icon = 0x7f02001d;
        public static final int image_select = 0x7f02001e;
        public static final int jinghua = 0x7f02001f;
        public static final int jinghua_null = 0x7f020020;
        public static final int level = 0x7f020021;
        public static final int light_bulb = 0x7f020022;
        public static final int light_bulb_null = 0x7f020023;
        public static final int lighting_x = 0x7f020024;
        public static final int lighting_y = 0x7f020025;
        public static final int logo = 0x7f020026;
        public static final int logo2 = 0x7f020027;
        public static final int lose_panel = 0x7f020028;
        public static final int mark = 0x7f020029;
        public static final int new1 = 0x7f02002a;
        public static final int refresh = 0x7f02002b;
        public static final int refresh_null = 0x7f02002c;
        public static final int reward = 0x7f02002d;
        public static final int score = 0x7f02002e;
        public static final int score0 = 0x7f02002f;
        public static final int score1 = 0x7f020030;
        public static final int score2 = 0x7f020031;
        public static final int score3 = 0x7f020032;
        public static final int score4 = 0x7f020033;
        public static final int score5 = 0x7f020034;
        public static final int score6 = 0x7f020035;
        public static final int score7 = 0x7f020036;
        public static final int score8 = 0x7f020037;
        public static final int score9 = 0x7f020038;
        public static final int selection = 0x7f020039;
        public static final int ssss = 0x7f02003a;
        public static final int stage = 0x7f02003b;
        public static final int stage_bg_normal = 0x7f02003c;
        public static final int stage_leve0 = 0x7f02003d;
        public static final int stage_leve1 = 0x7f02003e;
        public static final int stage_leve2 = 0x7f02003f;
        public static final int stage_leve3 = 0x7f020040;
        public static final int stage_leve4 = 0x7f020041;
        public static final int stage_leve5 = 0x7f020042;
        public static final int stage_leve6 = 0x7f020043;
        public static final int stage_leve7 = 0x7f020044;
        public static final int stage_leve8 = 0x7f020045;
        public static final int stage_leve9 = 0x7f020046;
        public static final int stage_locked = 0x7f020047;
        public static final int time1 = 0x7f020048;
        public static final int time2 = 0x7f020049;
        public static final int toast_refresh = 0x7f02004a;
        public static final int tubiao01 = 0x7f02004b;
        public static final int tubiao02 = 0x7f02004c;
        public static final int tubiao03 = 0x7f02004d;
        public static final int tubiao04 = 0x7f02004e;
        public static final int tubiao05 = 0x7f02004f;
        public static final int tubiao06 = 0x7f020050;
        public static final int tubiao07 = 0x7f020051;
        public static final int tubiao08 = 0x7f020052;
        public static final int tubiao09 = 0x7f020053;
        public static final int tubiao10 = 0x7f020054;
        public static final int win_panel = 0x7f020055;
    }
    public static final class id {
        public static final int AdsView = 0x7f090007;
        public static final int about = 0x7f09000d;
        public static final int aboutBtn = 0x7f090004;
        public static final int adjust_height = 0x7f090000;
        public static final int adjust_width = 0x7f090001;
        public static final int closeBtn = 0x7f09000b;
        public static final int imageView1 = 0x7f090008;
        public static final int info = 0x7f09000c;
        public static final int infoBtn = 0x7f090005;
        public static final int myview = 0x7f090006;
        public static final int none = 0x7f090002;
        public static final int rateBtn = 0x7f090009;
        public static final int shareBtn = 0x7f09000a;
        public static final int textView1 = 0x7f090003;
    }
    public static final class raw {
        public static final int action1_1 = 0x7f040000;
        public static final int action1_161 = 0x7f040001;
        public static final int action1_205 = 0x7f040002;
        public static final int action1_62 = 0x7f040003;
        public static final int action1_92 = 0x7f040004;
        public static final int action2_15 = 0x7f040005;
        public static final int action2_54 = 0x7f040006;
        public static final int action2_75 = 0x7f040007;
        public static final int action3_20 = 0x7f040008;
        public static final int action3_38 = 0x7f040009;
        public static final int action3_44 = 0x7f04000a;
        public static final int action3_7 = 0x7f04000b;
        public static final int action3_84 = 0x7f04000c;
        public static final int action4_12 = 0x7f04000d;
        public static final int action4_143 = 0x7f04000e;
        public static final int action4_33 = 0x7f04000f;
        public static final int action4_45 = 0x7f040010;
        public static final int action4_59 = 0x7f040011;
        public static final int action4_92 = 0x7f040012;
        public static final int action5_128 = 0x7f040013;
        public static final int action5_13 = 0x7f040014;
        public static final int action5_31 = 0x7f040015;
        public static final int action5_54 = 0x7f040016;
        public static final int action5_77 = 0x7f040017;
        public static final int belly_0 = 0x7f040018;
        public static final int belly_18 = 0x7f040019;
        public static final int belly_36 = 0x7f04001a;
        public static final int choose = 0x7f04001b;
        public static final int disappear = 0x7f04001c;
        public static final int disappear1 = 0x7f04001d;
        public static final int disappear10 = 0x7f04001e;
        public static final int disappear2 = 0x7f04001f;
        public static final int disappear3 = 0x7f040020;
        public static final int disappear4 = 0x7f040021;
        public static final int disappear5 = 0x7f040022;
        public static final int disappear6 = 0x7f040023;
        public static final int disappear7 = 0x7f040024;
        public static final int disappear8 = 0x7f040025;
        public static final int disappear9 = 0x7f040026;
        public static final int feet2_0 = 0x7f040027;
        public static final int feet2_26 = 0x7f040028;
        public static final int feet2_52 = 0x7f040029;
        public static final int gtm_analytics = 0x7f04002a;
        public static final int head_0 = 0x7f04002b;
        public static final int head_54 = 0x7f04002c;
        public static final int idle1_0 = 0x7f04002d;
        public static final int idle1_27 = 0x7f04002e;
        public static final int idle2_0 = 0x7f04002f;
        public static final int idle2_24 = 0x7f040030;
        public static final int idle2_53 = 0x7f040031;
        public static final int idle3_0 = 0x7f040032;
        public static final int idle3_38 = 0x7f040033;
        public static final int idle3_80 = 0x7f040034;
        public static final int lose = 0x7f040035;
        public static final int prologue = 0x7f040036;
        public static final int turnl = 0x7f040037;
        public static final int turnr = 0x7f040038;
        public static final int win = 0x7f040039;
    }
}
