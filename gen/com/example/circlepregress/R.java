package com.example.circlepregress;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int roundColor=0x7f010000;
        public static final int roundProgressColor=0x7f010001;
        public static final int roundWidth=0x7f010002;
        public static final int textColor=0x7f010003;
        public static final int textSize=0x7f010004;
        public static final int max=0x7f010005;
        public static final int textIsDisplayable=0x7f010006;
        public static final int style=0x7f010007;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
        public static final int textsize_round_minute=0x7f040002;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int FILL=0x7f080000;
        public static final int STROKE=0x7f080001;
        public static final int button1=0x7f080002;
        public static final int menu_settings=0x7f080004;
        public static final int roundProgressBar1=0x7f080003;
    }
    public static final class layout {
        public static final int activity_cricle_progress=0x7f030000;
    }
    public static final class menu {
        public static final int activity_cricle_progress=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int layout_day_sleep_beauty=0x7f050003;
        public static final int menu_settings=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        /** Application theme.
         */
        public static final int AppTheme=0x7f060001;
    }
    public static final class styleable {
        /** Attributes that can be used with a RoundProgressBar.
         */
        public static final int[] RoundProgressBar = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link com.example.circlepregress.R.attr#max}
          attribute's value can be found in the {@link #RoundProgressBar} array.
        */
        public static final int RoundProgressBar_max = 5;
        /**
          <p>This symbol is the offset where the {@link com.example.circlepregress.R.attr#roundColor}
          attribute's value can be found in the {@link #RoundProgressBar} array.
        */
        public static final int RoundProgressBar_roundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.example.circlepregress.R.attr#roundProgressColor}
          attribute's value can be found in the {@link #RoundProgressBar} array.
        */
        public static final int RoundProgressBar_roundProgressColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.example.circlepregress.R.attr#roundWidth}
          attribute's value can be found in the {@link #RoundProgressBar} array.
        */
        public static final int RoundProgressBar_roundWidth = 2;
        /**
          <p>This symbol is the offset where the {@link com.example.circlepregress.R.attr#style}
          attribute's value can be found in the {@link #RoundProgressBar} array.
        */
        public static final int RoundProgressBar_style = 7;
        /**
          <p>This symbol is the offset where the {@link com.example.circlepregress.R.attr#textColor}
          attribute's value can be found in the {@link #RoundProgressBar} array.
        */
        public static final int RoundProgressBar_textColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.example.circlepregress.R.attr#textIsDisplayable}
          attribute's value can be found in the {@link #RoundProgressBar} array.
        */
        public static final int RoundProgressBar_textIsDisplayable = 6;
        /**
          <p>This symbol is the offset where the {@link com.example.circlepregress.R.attr#textSize}
          attribute's value can be found in the {@link #RoundProgressBar} array.
        */
        public static final int RoundProgressBar_textSize = 4;
    };
}
