package com.britevex.library.contactdata;

/**
 * Contains resource ids of the ContactData library
 */
public final class R {
    public static final class drawable {
        public static final int no_photo=2130837762;
        public static final int no_photo_black = 2130837763;
        public static final int no_photo_white = 2130837764;
    }
    public static final class string {

        public static final int weekday_1=2131165184;
        public static final int weekday_2=2131165185;
        public static final int weekday_3=2131165186;
        public static final int weekday_4=2131165187;
        public static final int weekday_5=2131165188;
        public static final int weekday_6=2131165189;
        public static final int weekday_7=2131165190;

        public static final int day_1=2131165198;
        public static final int day_2=2131165199;
        public static final int day_3=2131165200;
        public static final int day_4=2131165201;
        public static final int day_5=2131165202;
        public static final int day_6=2131165203;
        public static final int day_7=2131165204;

        public static final int date = 2131165192;
        public static final int date_iso_europe = 2131165193;
        public static final int date_iso_usa = 2131165194;
        public static final int date_slash_europe = 2131165195;
        public static final int date_dash_america = 2131165196;
        public static final int date_dashed_europe = 2131165197;
        public static final int notification_overview_notifications_removed = 2131165191;
        public static final int january=2131165205;
        public static final int february=2131165206;
        public static final int march=2131165207;
        public static final int april=2131165208;
        public static final int may=2131165209;
        public static final int june=2131165210;
        public static final int july=2131165211;
        public static final int august=2131165212;
        public static final int september=2131165213;
        public static final int october=2131165214;
        public static final int november=2131165215;
        public static final int december=2131165216;
        public static final int hebrew_month_1=2131165217;
        public static final int hebrew_month_2=2131165218;
        public static final int hebrew_month_3=2131165219;
        public static final int hebrew_month_4=2131165220;
        public static final int hebrew_month_5=2131165221;
        public static final int hebrew_month_6=2131165222;
        public static final int hebrew_month_6_no_leap=2131165223;
        public static final int hebrew_month_7=2131165224;
        public static final int hebrew_month_8=2131165225;
        public static final int hebrew_month_9=2131165226;
        public static final int hebrew_month_10=2131165227;
        public static final int hebrew_month_11=2131165228;
        public static final int hebrew_month_12=2131165229;
        public static final int hebrew_month_13=2131165230;
        public static final int islam_month_1=2131165231;
        public static final int islam_month_2=2131165232;
        public static final int islam_month_3=2131165233;
        public static final int islam_month_4=2131165234;
        public static final int islam_month_5=2131165235;
        public static final int islam_month_6=2131165236;
        public static final int islam_month_7=2131165237;
        public static final int islam_month_8=2131165238;
        public static final int islam_month_9=2131165239;
        public static final int islam_month_10=2131165240;
        public static final int islam_month_11=2131165241;
        public static final int islam_month_12=2131165242;
        public static final int buddhist_month_1=2131165243;
        public static final int buddhist_month_2=2131165244;
        public static final int buddhist_month_3=2131165245;
        public static final int buddhist_month_4=2131165246;
        public static final int buddhist_month_5=2131165247;
        public static final int buddhist_month_6=2131165248;
        public static final int buddhist_month_7=2131165249;
        public static final int buddhist_month_8=2131165250;
        public static final int buddhist_month_9=2131165251;
        public static final int buddhist_month_10=2131165252;
        public static final int buddhist_month_11=2131165253;
        public static final int buddhist_month_12=2131165254;
        public static final int coptic_month_1=2131165255;
        public static final int coptic_month_2=2131165256;
        public static final int coptic_month_3=2131165257;
        public static final int coptic_month_4=2131165258;
        public static final int coptic_month_5=2131165259;
        public static final int coptic_month_6=2131165260;
        public static final int coptic_month_7=2131165261;
        public static final int coptic_month_8=2131165262;
        public static final int coptic_month_9=2131165263;
        public static final int coptic_month_10=2131165264;
        public static final int coptic_month_11=2131165265;
        public static final int coptic_month_12=2131165266;
        public static final int coptic_month_13=2131165267;
        public static final int ethiopic_month_1=2131165268;
        public static final int ethiopic_month_2=2131165269;
        public static final int ethiopic_month_3=2131165270;
        public static final int ethiopic_month_4=2131165271;
        public static final int ethiopic_month_5=2131165272;
        public static final int ethiopic_month_6=2131165273;
        public static final int ethiopic_month_7=2131165274;
        public static final int ethiopic_month_8=2131165275;
        public static final int ethiopic_month_9=2131165276;
        public static final int ethiopic_month_10=2131165277;
        public static final int ethiopic_month_11=2131165278;
        public static final int ethiopic_month_12=2131165279;
        public static final int ethiopic_month_13=2131165280;
    }
}
