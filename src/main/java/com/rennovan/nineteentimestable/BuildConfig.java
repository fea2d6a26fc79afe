package com.rennovan.nineteentimestable;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
