package com.sollevo.en.pword4;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
