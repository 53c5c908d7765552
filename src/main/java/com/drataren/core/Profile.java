package com.drataren.core;

/**
 * Server environments; each needs its own case in the DrataRen static block.
 */
public enum Profile {
    dev,
    test,
    prod
}
