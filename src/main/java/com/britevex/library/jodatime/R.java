package com.britevex.library.jodatime;

public final class R {

    public static final class string {
        public static final int weekday_1 = 2131165184;
        public static final int weekday_2 = 2131165185;
        public static final int weekday_3 = 2131165186;
        public static final int weekday_4 = 2131165187;
        public static final int weekday_5 = 2131165188;
        public static final int weekday_6 = 2131165189;
        public static final int weekday_7 = 2131165190;
    }
}
