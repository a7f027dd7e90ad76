package com.belberio.apps.quiztube;

/**
 * The styleable arrays of the custom views (R.styleable), under the names their callers use.
 * Callers read the attributes by position, in the order res/values/attrs.xml declares them.
 */
public final class AppStyleables {

    public static final class Styleable {
        public static final int[] PointProgressView = R.styleable.PointProgressView;
    }

    public static final class MessageViewStyleables {
        public static final int[] SunshineRay = R.styleable.SunshineRay;
        public static final int[] ThemeView = R.styleable.ThemeView;
        public static final int[] OnboardingMessageView = R.styleable.OnboardingMessageView;
        public static final int[] GradientProgressView = R.styleable.GradientProgressView;
        public static final int[] BonusView = R.styleable.BonusView;
        public static final int[] AchievementProgressView = R.styleable.AchievementProgressView;
        public static final int[] StarProgressView = R.styleable.StarProgressView;
    }
}
