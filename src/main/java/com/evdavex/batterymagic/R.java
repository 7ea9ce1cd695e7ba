package com.evdavex.batterymagic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class array {
        public static final int battery_refresh_mode_entries=0x7f050000;
        public static final int battery_refresh_mode_values=0x7f050001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int evdavex_icon2x=0x7f020000;
        public static final int battery_icon=0x7f020001;
        public static final int battery_magic_icon=0x7f020002;
        public static final int battery_magic_icon_64=0x7f020003;
        public static final int car_battery_75=0x7f020004;
        public static final int car_battery_level_list=0x7f020005;
        public static final int carbattery_50=0x7f020006;
        public static final int cp_level_000=0x7f020007;
        public static final int cp_level_001=0x7f020008;
        public static final int cp_level_002=0x7f020009;
        public static final int cp_level_003=0x7f02000a;
        public static final int cp_level_004=0x7f02000b;
        public static final int cp_level_005=0x7f02000c;
        public static final int cp_level_006=0x7f02000d;
        public static final int cp_level_007=0x7f02000e;
        public static final int cp_level_008=0x7f02000f;
        public static final int cp_level_009=0x7f020010;
        public static final int cp_level_010=0x7f020011;
        public static final int cp_level_011=0x7f020012;
        public static final int cp_level_012=0x7f020013;
        public static final int cp_level_013=0x7f020014;
        public static final int cp_level_014=0x7f020015;
        public static final int cp_level_015=0x7f020016;
        public static final int cp_level_016=0x7f020017;
        public static final int cp_level_017=0x7f020018;
        public static final int cp_level_018=0x7f020019;
        public static final int cp_level_019=0x7f02001a;
        public static final int cp_level_020=0x7f02001b;
        public static final int cp_level_021=0x7f02001c;
        public static final int cp_level_022=0x7f02001d;
        public static final int cp_level_023=0x7f02001e;
        public static final int cp_level_024=0x7f02001f;
        public static final int cp_level_025=0x7f020020;
        public static final int cp_level_026=0x7f020021;
        public static final int cp_level_027=0x7f020022;
        public static final int cp_level_028=0x7f020023;
        public static final int cp_level_029=0x7f020024;
        public static final int cp_level_030=0x7f020025;
        public static final int cp_level_031=0x7f020026;
        public static final int cp_level_032=0x7f020027;
        public static final int cp_level_033=0x7f020028;
        public static final int cp_level_034=0x7f020029;
        public static final int cp_level_035=0x7f02002a;
        public static final int cp_level_036=0x7f02002b;
        public static final int cp_level_037=0x7f02002c;
        public static final int cp_level_038=0x7f02002d;
        public static final int cp_level_039=0x7f02002e;
        public static final int cp_level_040=0x7f02002f;
        public static final int cp_level_041=0x7f020030;
        public static final int cp_level_042=0x7f020031;
        public static final int cp_level_043=0x7f020032;
        public static final int cp_level_044=0x7f020033;
        public static final int cp_level_045=0x7f020034;
        public static final int cp_level_046=0x7f020035;
        public static final int cp_level_047=0x7f020036;
        public static final int cp_level_048=0x7f020037;
        public static final int cp_level_049=0x7f020038;
        public static final int cp_level_050=0x7f020039;
        public static final int cp_level_051=0x7f02003a;
        public static final int cp_level_052=0x7f02003b;
        public static final int cp_level_053=0x7f02003c;
        public static final int cp_level_054=0x7f02003d;
        public static final int cp_level_055=0x7f02003e;
        public static final int cp_level_056=0x7f02003f;
        public static final int cp_level_057=0x7f020040;
        public static final int cp_level_058=0x7f020041;
        public static final int cp_level_059=0x7f020042;
        public static final int cp_level_060=0x7f020043;
        public static final int cp_level_061=0x7f020044;
        public static final int cp_level_062=0x7f020045;
        public static final int cp_level_063=0x7f020046;
        public static final int cp_level_064=0x7f020047;
        public static final int cp_level_065=0x7f020048;
        public static final int cp_level_066=0x7f020049;
        public static final int cp_level_067=0x7f02004a;
        public static final int cp_level_068=0x7f02004b;
        public static final int cp_level_069=0x7f02004c;
        public static final int cp_level_070=0x7f02004d;
        public static final int cp_level_071=0x7f02004e;
        public static final int cp_level_072=0x7f02004f;
        public static final int cp_level_073=0x7f020050;
        public static final int cp_level_074=0x7f020051;
        public static final int cp_level_075=0x7f020052;
        public static final int cp_level_076=0x7f020053;
        public static final int cp_level_077=0x7f020054;
        public static final int cp_level_078=0x7f020055;
        public static final int cp_level_079=0x7f020056;
        public static final int cp_level_080=0x7f020057;
        public static final int cp_level_081=0x7f020058;
        public static final int cp_level_082=0x7f020059;
        public static final int cp_level_083=0x7f02005a;
        public static final int cp_level_084=0x7f02005b;
        public static final int cp_level_085=0x7f02005c;
        public static final int cp_level_086=0x7f02005d;
        public static final int cp_level_087=0x7f02005e;
        public static final int cp_level_088=0x7f02005f;
        public static final int cp_level_089=0x7f020060;
        public static final int cp_level_090=0x7f020061;
        public static final int cp_level_091=0x7f020062;
        public static final int cp_level_092=0x7f020063;
        public static final int cp_level_093=0x7f020064;
        public static final int cp_level_094=0x7f020065;
        public static final int cp_level_095=0x7f020066;
        public static final int cp_level_096=0x7f020067;
        public static final int cp_level_097=0x7f020068;
        public static final int cp_level_098=0x7f020069;
        public static final int cp_level_099=0x7f02006a;
        public static final int cp_level_100=0x7f02006b;
        public static final int icon=0x7f02006c;
    }
    public static final class id {
        public static final int button1=0x7f070004;
        public static final int button2=0x7f070005;
        public static final int button3=0x7f070006;
        public static final int checkBox=0x7f070002;
        public static final int description=0x7f070001;
        public static final int image=0x7f070007;
        public static final int text=0x7f070008;
        public static final int title=0x7f070000;
    }
    public static final class layout {
        public static final int battery_settings_list=0x7f030000;
        public static final int battery_settings_list_row=0x7f030001;
        public static final int main=0x7f030002;
        public static final int notification_view=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
    public static final class xml {
        public static final int preference_settings=0x7f040000;
    }
}
