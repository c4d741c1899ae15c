/*
 * The kinds a Punishment can have.
 */
package me.zalnerio.dexter.punishment;

public enum PunishmentType {

    BAN,
    TEMPBAN,
    MUTE,
    WARN,
    BLACKLIST

}
