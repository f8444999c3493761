package com.synedor.rakluke;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
