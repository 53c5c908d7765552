package com.drataren.core;

public class CommBuildConfig {
    /**
     * DEBUG is parsed from a string, so it is not a compile-time constant.
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    /**
     * DrataRen copies this profile to pick every server URL.
     */
    public static final Profile profile = Profile.prod;
}
