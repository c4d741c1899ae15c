/*
 * Holds one invitation: the invited player's UUID and a Long expiry that Party passes to the
 * scheduler as a delay and also writes to JSON and BSON.
 */
package me.zalnerio.dexter.party;

import java.util.UUID;

public class PartyInvitation {

	private UUID target;
	private Long expiry;
	
	public PartyInvitation(UUID target, Long expiry) {
		this.target = target;
		this.expiry = expiry;

	}

	/**
	 * @return Target's UUID
	 */
	public UUID getTarget() {
		return target;
	}

	/**
	 * @return Expiry time
	 */
	public Long getExpiry() {
		return expiry;
	}

	public void setTarget(UUID target) {
		this.target = target;
	}

	public void setExpiry(Long expiry) {
		this.expiry = expiry;
	}
}
