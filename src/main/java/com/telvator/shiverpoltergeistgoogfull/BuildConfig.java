package com.telvator.shiverpoltergeistgoogfull;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
