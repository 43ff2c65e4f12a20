package com.telsano.tuhogar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
