package com.almebex.faranumar;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
