package me.zalnerio.dexter.punishment;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

/**
 * One punishment as stored in the punishments collection; times and durations in milliseconds.
 */
@Getter
@Setter
public class Punishment {

    private final PunishmentType type;
    private UUID id;
    private UUID uuid;
    private UUID addedBy;
    private long addedAt;
    private String reason;
    private UUID removedBy;
    private Long removedAt;
    private String removedReason;
    /**
     * Negative: permanent.
     */
    private long duration;

    public Punishment(PunishmentType type) {
        this.type = type;
    }

    /**
     * Not removed, and either permanent or not yet expired.
     */
    public boolean isActive() {
        return removedReason == null && (duration < 0 || System.currentTimeMillis() < addedAt + duration);
    }
}
