/*
 * Models one party of players, kept under its leader's UUID, with its member and
 * pending-invitation sets. Each change (join, leave, kick, invite, disband) edits the local sets,
 * sends a chat line through message, and writes the party to Redis through the plugin's
 * RedisManager. PartyManager is asked to refuse players already in a party, and it holds the party
 * again under a new leader. toJson and fromJson convert it to and from a Gson object with leader,
 * members and invites keys, and a delayed Bukkit task removes each invitation.
 */
package me.zalnerio.dexter.party;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.profile.Profile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Party {

	/**
	 * Public and mutable, and read by joinPlayer as the cap: a party holding 6 members refuses a
	 * seventh.
	 */
	public int MAXIMUM_SIZE = 6;

	private UUID leader;
	/**
	 * leavePlayer treats a leader leaving with members.size() == 1 as leaving alone, so the leader
	 * counts among these UUIDs.
	 */
	private Set<UUID> members = new HashSet<>();
	/**
	 * getInvitation and the expiry task find entries by target UUID, not by object identity.
	 */
	private Set<PartyInvitation> invites = new HashSet<>();

	public Party(UUID leader) {
		this.leader = leader;

	}

	public void removeInvitation(PartyInvitation invitation) {
		invites.remove(invitation);

	}

	/**
	 * Linear search that returns the first invitation whose target matches, or null if there is
	 * none; with two entries for one target, the one found follows HashSet order.
	 */
	public PartyInvitation getInvitation(UUID target) {
		for(PartyInvitation invite : invites) {
			if(invite.getTarget().equals(target)) {
				return invite;

			}

		}

		return null;
	}

	/**
	 * Adds a player only if they are not already a member, are not in any party PartyManager
	 * knows, and the party is below MAXIMUM_SIZE; each refusal returns silently, with no message
	 * and no write.
	 */
	public void joinPlayer(UUID uuid) {
		if(members.contains(uuid)) {
			return;

		}

		if(Dexter.getInstance().getPartyManager().isInParty(uuid)) {
			return;

		}

		if(getMembers().size() >= MAXIMUM_SIZE){
			return;

		}

		// Joining uses up a pending invitation, so it is dropped before the member is added;
		// joining without one is not refused here.
		PartyInvitation invitation = getInvitation(uuid);

		if(invitation != null) {
			removeInvitation(invitation);

		}

		members.add(uuid);
		message(ChatColor.YELLOW + Profile.getNameByUUID(uuid) + ChatColor.GRAY + " has joined the party.");

		Dexter.getInstance().getRedisManager().writePartyUpdate(this);

	}

	/**
	 * A leader who is the only member disbands the party instead of leaving it.
	 */
	public void leavePlayer(UUID uuid) {
		if(isLeader(uuid) && members.size() == 1) {
			removeParty();
			return;

		}

		// Written before the removal, while the leaving player is still in members.
		message(ChatColor.YELLOW + Profile.getNameByUUID(uuid) + ChatColor.GRAY + " has left the party.");

		members.remove(uuid);

		if(leader.equals(uuid)) {
			// Parties are kept under their leader, so the one under the leaving leader goes first.
			Dexter.getInstance().getRedisManager().writePartyDelete(this);

			// Picks evenly among the remaining members; for example with three left, nextInt(3)
			// yields index 0, 1 or 2.
			UUID[] membersArray = members.toArray(new UUID[members.size()]);
			UUID newLeader = membersArray[new Random().nextInt(membersArray.length)];

			leader = newLeader;

			// Held here under the new leader at once, so the update from Redis changes this object
			// in place rather than holding a new one (an invitation's expiry keeps this object).
			Dexter.getInstance().getPartyManager().registerParty(this);

			message(ChatColor.YELLOW + Profile.getNameByUUID(newLeader) + ChatColor.GRAY + " has been promoted to leader of the party.");

		}

		// Both paths end with an update, so the new member set, and any new leader, are written.
		Dexter.getInstance().getRedisManager().writePartyUpdate(this);

	}

	/**
	 * Announces first, then removes; no check is made here that the player is a member or is not
	 * the leader.
	 */
	public void kickPlayer(UUID uuid) {
		message(ChatColor.YELLOW + Profile.getNameByUUID(uuid) + ChatColor.GRAY + " has been kicked from your party.");

		members.remove(uuid);

		Dexter.getInstance().getRedisManager().writePartyUpdate(this);

	}

	/**
	 * Sends the notice and the delete write only; the local sets are left as they are.
	 */
	public void removeParty() {
		message(ChatColor.RED + "Your party has been disbanded.");

		Dexter.getInstance().getRedisManager().writePartyDelete(this);
	}

	public void invitePlayer(UUID uuid) {
		// 600 becomes the Bukkit delay below, counted in server ticks: about 30 seconds at 20
		// ticks per second.
		PartyInvitation invite = new PartyInvitation(uuid, 600L);

		invites.add(invite);

		message(ChatColor.YELLOW + Profile.getNameByUUID(uuid) + ChatColor.GRAY + " has been invited to join your party.");

		// Falls back to a fixed name when the leader is not online on this server.
		String leaderName = Bukkit.getPlayer(leader) == null ? "Someone" : Bukkit.getPlayer(leader).getName();

		Dexter.getInstance().getRedisManager().writePartyUpdate(this);
		Dexter.getInstance().getRedisManager().writePartyInvite(leaderName, uuid);

		// Removes the player's invitation after the delay. Updates replace the invitation objects,
		// so it is found by its target. If the player has already joined, the removal does
		// nothing, but an update is still written.
		Bukkit.getServer().getScheduler().runTaskLater(Dexter.getInstance(), () -> {
            removeInvitation(getInvitation(uuid));
            Dexter.getInstance().getRedisManager().writePartyUpdate(this);
        }, invite.getExpiry());

	}

	public boolean isMember(UUID uuid) {
		return members.contains(uuid);

	}

	public boolean isLeader(UUID uuid) {
		return leader.equals(uuid);

	}

	/**
	 * Goes through Redis rather than straight to players, after turning '&' colour codes into
	 * Bukkit colour codes.
	 */
	public void message(String message) {
		Dexter.getInstance().getRedisManager().writePartyMessage(this, ChatColor.translateAlternateColorCodes('&', message));

	}

	/**
	 * Reaches only members who are online on this server, found through Bukkit.getPlayer.
	 */
	public void messageOnline(String message) {
		forMembersOnline(player -> player.sendMessage(ChatColor.translateAlternateColorCodes('&', message)));

	}

	public int getMaxSize() {
		return MAXIMUM_SIZE;
	}
	
	private void forMembersOnline(Consumer<Player> consumer) {
		for(UUID member : members) {
			Player player = Bukkit.getPlayer(member);

			if(player != null) {
				consumer.accept(player);

			}

		}

    }

    /**
     * Members are stored as a JSON object whose keys and values are both the UUID string; invites
     * map each target UUID string to its expiry.
     */
    public JsonObject toJson() {
        JsonObject object = new JsonObject();
        JsonObject members = new JsonObject();
        JsonObject invites = new JsonObject();

        for (UUID uuid : this.members) {
            members.addProperty(uuid.toString(), uuid.toString());
        }

        for (PartyInvitation invitation : this.invites) {
            invites.addProperty(invitation.getTarget().toString(), invitation.getExpiry());
        }

        object.addProperty("leader", getLeader().toString());
        object.add("members", members);
        object.add("invites", invites);

        return object;
    }

    /**
     * Member UUIDs are read from the keys only, so the values toJson writes are ignored; a missing
     * members or invites object leaves getAsJsonObject returning null, and its loop then throws.
     */
    public static Party fromJson(JsonObject object) {
        UUID leader = UUID.fromString(object.get("leader").getAsString());
        Party party = new Party(leader);
        JsonObject members = object.getAsJsonObject("members");

        for (Map.Entry<String, JsonElement> entry : members.entrySet()) {
            party.getMembers().add(UUID.fromString(entry.getKey()));
        }

        JsonObject invites = object.getAsJsonObject("invites");

        for (Map.Entry<String, JsonElement> entry : invites.entrySet()) {
            party.getInvites().add(new PartyInvitation(UUID.fromString(entry.getKey()), entry.getValue().getAsLong()));
        }

        return party;
    }

	public int getMAXIMUM_SIZE() {
		return this.MAXIMUM_SIZE;
	}

	public UUID getLeader() {
		return this.leader;
	}

	public Set<UUID> getMembers() {
		return this.members;
	}

	public Set<PartyInvitation> getInvites() {
		return this.invites;
	}

	public void setMAXIMUM_SIZE(int MAXIMUM_SIZE) {
		this.MAXIMUM_SIZE = MAXIMUM_SIZE;
	}

	public void setLeader(UUID leader) {
		this.leader = leader;
	}

	public void setMembers(Set<UUID> members) {
		this.members = members;
	}

	public void setInvites(Set<PartyInvitation> invites) {
		this.invites = invites;
	}
}
