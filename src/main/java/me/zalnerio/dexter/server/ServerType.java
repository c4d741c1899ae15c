package me.zalnerio.dexter.server;

/**
 * Enum object used to possess different server types.
 */
public enum ServerType {

    HUB,
    PRACTICE,
    UHC,
    UHC_MEETUP,
    HCFACTIONS,
    UHCFACTIONS,
    KITPVP,
    KITMAP,
    /**
     * Any server that matches none of the listed types.
     */
    OTHER

}
