/*
 * Holds one static int that is shared rather than per instance and starts at 0.
 */
package com.drataren.network.model;

public class CommonVar {
    public static int requestPending;
}
