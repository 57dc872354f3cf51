package com.alvenia.ankkkwanzzsk.apken;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
