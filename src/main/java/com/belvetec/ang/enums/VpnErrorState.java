package com.belvetec.ang.enums;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * Built once at class load from values(); getEntries returns this same object on every call.
 */
public enum VpnErrorState {
    NONE,
    ERROR_AUTO_CONNECTION;

    private static final EnumEntries<VpnErrorState> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<VpnErrorState> getEntries() {
        return ENTRIES;
    }
}
