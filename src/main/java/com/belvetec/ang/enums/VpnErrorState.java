package com.belvetec.ang.enums;

import bb.g_2;

import g9.a_2;

/**
 * Built once at class load from values(); getEntries returns this same object on every call.
 */
public enum VpnErrorState {
    NONE,
    ERROR_AUTO_CONNECTION;

    private static final a_2 $ENTRIES = g_2.q(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
