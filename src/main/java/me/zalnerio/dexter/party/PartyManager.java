/*
 * Keeps every known party in a map from leader UUID to Party, mirrored in a MongoDB collection
 * with one document per party whose id is the leader's UUID string. Parties are loaded at
 * construction and held so that existing objects change in place. They are looked up by leader key
 * or by scanning member sets. updateParty holds a party and then upserts it, and deleteParty
 * removes both the document and the map entry.
 */
package me.zalnerio.dexter.party;

import com.mongodb.client.model.ReplaceOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import me.zalnerio.dexter.mongo.CoreMongo;

import org.bson.Document;

public class PartyManager {

	private final HashMap<UUID, Party> parties;

	public PartyManager() {
		this.parties = new HashMap<>();
		loadParties();

	}

	public void loadParties() {
		// Every document is parsed before any party is held, so a bad document throws before the
		// map changes, and one failure stops the whole load.
		List<Party> freshParties = new ArrayList<>();

		Iterator<Document> iterator = CoreMongo.getInstance().getParties().find().iterator();

		while (iterator.hasNext()) {
			Document document = iterator.next();

			try {
				freshParties.add(PartySerializer.deserialize(document));
			} catch (Exception ex) {
				if (document.containsKey("id")) {
					throw new RuntimeException("Failed to load party from document: " + document.getString("id"), ex);
				} else {
					throw new RuntimeException("Failed to load party from document: Couldn't identify party leader", ex);
				}
			}
		}

		for (Party party : freshParties) {
			holdParty(party);
		}
	}

	/**
	 * Holds the party under its leader. Existing Party objects are updated in place, so references
	 * held elsewhere (an invitation's expiry, another plug-in) stay current.
	 */
	private void holdParty(Party party) {
		Party internalParty = getByLeader(party.getLeader());

		if (internalParty == null) {
			internalParty = party;
		}

		if (party != internalParty) {
			internalParty.setLeader(party.getLeader());
			internalParty.setMembers(party.getMembers());
			internalParty.setInvites(party.getInvites());
		}

		parties.put(party.getLeader(), internalParty);
	}

	public Party getByLeader(UUID uuid) {
		return parties.get(uuid);
	}

	public List<Party> getParties() {
		return new ArrayList<>(parties.values());
	}

	/**
	 * Linear scan over a copy of the values that returns the first party listing the player as a
	 * member, or null.
	 */
	public Party getParty(UUID uuid) {
		for (Party party : getParties()) {
			if (party.getMembers().contains(uuid)) {
				return party;
			}
		}

		return null;
	}

	public boolean isInParty(UUID uuid) {
		for (Party party : getParties()) {
			if (party.getMembers().contains(uuid)) {
				return true;
			}
		}

		return false;
	}

	public void registerParty(Party party) {
		// A leader already held keeps its first object; otherwise the party is held and then
		// stored through updateParty.
		if (parties.containsKey(party.getLeader())) {
			return;
		}

		parties.put(party.getLeader(), party);
		updateParty(party);

	}

	public void updateParty(Party party) {
		// Held before the write, so a stored change is already held here.
		holdParty(party);

		CoreMongo.getInstance().getParties().replaceOne(new Document("id", party.getLeader().toString()), PartySerializer.serialize(party),
				new ReplaceOptions().upsert(true));

	}

	/**
	 * Both steps key on the party's current leader, so this has to run before the leader changes,
	 * or the old leader's record and entry remain.
	 */
	public void deleteParty(Party party) {
		CoreMongo.getInstance().getParties().deleteOne(new Document("id", party.getLeader().toString()));

		parties.remove(party.getLeader());

	}
}
