package com.km.frames.funny;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
