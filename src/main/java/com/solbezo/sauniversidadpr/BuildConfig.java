package com.solbezo.sauniversidadpr;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
