package me.zalnerio.dexter.profile;

import com.google.gson.JsonObject;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCursor;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import me.zalnerio.dexter.Dexter;
import me.zalnerio.dexter.mongo.CoreMongo;
import me.zalnerio.dexter.profile.vpn.VPNData;
import me.zalnerio.dexter.punishment.Punishment;
import me.zalnerio.dexter.punishment.PunishmentType;
import me.zalnerio.dexter.rank.Rank;
import me.zalnerio.dexter.shared.api.callback.Callback;
import me.zalnerio.dexter.util.CC;
import me.zalnerio.dexter.util.ItemBuilder;

import org.bson.Document;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;

/**
 * Player profile backed by the Mongo players and punishments collections; each constructed
 * instance registers itself in a shared in-memory cache.
 */
public class Profile {

	/**
	 * Cache of loaded profiles keyed by player UUID, filled only by the constructor and read by
	 * getByUuid and getByUuidIfAvailable.
	 */
	private static Map<UUID, Profile> profiles = new HashMap<>();

	/**
	 * Held only in memory: save() writes neither of these, so they reset on every load.
	 */
	private transient String clientPayload = "N/A";
	private transient Map<String, String> forgeMods = new HashMap<>(); // if the user is on forge, lists mods

	/**
	 * Default profile constructor
	 */
	public Profile(UUID uuid) {
		this.uuid = uuid;
		this.punishments = new ArrayList<>();
		this.staffPunishments = new ArrayList<>();
		this.tags = new HashMap<>();
		this.ignored = new ArrayList<>();
        this.alts = new HashSet<>();
        this.options = new ProfileOptions();

		// Collections must exist before loading, since loadProfile fills tags and the punishment
		// loaders append to their lists.
		loadProfile();
		loadPunishments();
		loadStaffPunishments();

		// Registered only after every query has finished, so a cached profile is always fully
		// loaded.
		profiles.put(this.uuid, this);
	}

    public void setRank(Rank rank) {
        this.rank = rank;
    }

    private UUID uuid;
	private String name;
	private String ip;
	/**
	 * Stays null until loadProfile runs; save() writes the default rank id while it is null.
	 */
	private Rank rank = null;
	/**
	 * lastMessaged, ignored, chatCooldown, chatEnabled and options are not written by save() and
	 * start fresh on each load.
	 */
	private UUID lastMessaged;
	private List<UUID> ignored;
	private long chatCooldown;
	private boolean chatEnabled;
	private String activeTag;
	private int coins = 0;
	private boolean claimReward;
	private List<Punishment> punishments;
	private List<Punishment> staffPunishments;
	private HashMap<String, String> tags;
	private Set<UUID> alts;
	private ProfileOptions options;

	private PermissionAttachment permissionAttachment = null;

	private VPNData vpnData;

	public boolean isMuted() {
		for (Punishment punishment : punishments) {
			if (punishment.getType() == PunishmentType.MUTE && punishment.isActive()) {
				return true;
			}
		}
		return false;
	}

	public boolean isBanned() {
		for (Punishment punishment : punishments) {
			// && binds tighter than ||, so this reads as an active BAN or an active TEMPBAN.
			if (punishment.getType() == PunishmentType.BAN && punishment.isActive()
					|| punishment.getType() == PunishmentType.TEMPBAN && punishment.isActive()) {
				return true;
			}
		}
		return false;
	}

	public boolean isBlacklisted() {
		for (Punishment punishment : punishments) {
			if (punishment.getType() == PunishmentType.BLACKLIST && punishment.isActive()) {
				return true;
			}
		}
		return false;
	}

	public Punishment getMutedPunishment() {
		for (Punishment punishment : punishments) {
			if (punishment.getType() == PunishmentType.MUTE && punishment.isActive()) {
				return punishment;
			}
		}
		return null;
	}

    public Punishment getWarnedPunishment() {
        for (Punishment punishment : punishments) {
            if (punishment.getType() == PunishmentType.WARN && punishment.isActive()) {
                return punishment;
            }
        }
        return null;
    }
	
	public Punishment getBannedPunishment() {
		for (Punishment punishment : punishments) {
			if (punishment.getType() == PunishmentType.BAN && punishment.isActive() 
					|| punishment.getType() == PunishmentType.TEMPBAN && punishment.isActive()) {
				return punishment;
			}
		}
		return null;
	}

	public Punishment getBlacklistedPunishment() {
		for (Punishment punishment : punishments) {
			if (punishment.getType() == PunishmentType.BLACKLIST && punishment.isActive()) {
				return punishment;
			}
		}
		return null;
	}
	
	/**
	 * Matches by name containment, not equality: passing BAN also returns TEMPBAN entries, since
	 * "TEMPBAN" contains "BAN". The result is a new list, newest first.
	 */
	public List<Punishment> getPunishmentsByType(PunishmentType type) {
		List<Punishment> toReturn = new ArrayList<>();
		
		for (Punishment punishment : punishments) {
			if (punishment.getType().name().contains(type.name())) {
				toReturn.add(punishment);
			}
		}
		
		Map<Punishment, Long> toCompare = new HashMap<>();
		for (Punishment punishment : toReturn) {
			toCompare.put(punishment, punishment.getAddedAt());
		}
		
		toReturn.sort(new Comparator<Punishment>() {
			@Override
			public int compare(Punishment punishment, Punishment comparison) {
				// Arguments are reversed for descending order: addedAt 200 sorts before addedAt
				// 100.
				return toCompare.get(comparison).compareTo(toCompare.get(punishment));
			}
		});
		
		return toReturn;
	}

	public boolean hasVpnData() {
		return vpnData != null;
	}

	/**
	 * Load the profile information from the Mongo database
	 * if the profile is new, assign the default rank for the
	 * profile's rank
	 */
	private void loadProfile() {
		if (uuid == null) {
			return;
		}

        // Runs a blocking database query on the calling thread.
        Document document = CoreMongo.getInstance().getPlayers().find(Filters.eq("uuid", uuid.toString())).first();
		// A player with no stored document gets the default rank and no tag.
		if (document == null) {
			this.rank = Dexter.getInstance().getRankManager().getDefaultRank();
			this.activeTag = null;
			return;
		}

		// A stored rank id is resolved through the rank manager; the default rank is used when the
		// key is absent or names no loaded rank.
		Rank storedRank = Dexter.getInstance().getRankManager().getById(document.getString("rank"));
		this.rank = (storedRank == null ? Dexter.getInstance().getRankManager().getDefaultRank() : storedRank);
		this.name = document.getString("name");
		this.ip = !document.containsKey("ip") ? null : document.getString("ip");
		this.activeTag = !document.containsKey("activeTag") ? null : document.getString("activeTag");
		// Coins default to 0 and the reward flag to false when missing; the reward flag is stored
		// under "rankReward".
		this.coins = document.getInteger("coins", 0);
		this.claimReward = document.getBoolean("rankReward", false);

		// Tags are stored as a subdocument of subdocuments; entries without a tagId are skipped.
		Document tagsDocument = (Document) document.get("tags");
		if (null != tagsDocument) {
			tagsDocument.keySet().forEach(key -> {
				Document tagDocument = (Document) tagsDocument.get(key);

				if (tagDocument.containsKey("tagId")) {
					this.tags.put(tagDocument.getString("tagId"), tagDocument.getString("tagName"));
				}
			});
		}
	}

	/**
	 * This method is not ran by default when the profile is loaded,
	 * it must be called explicitly
	 */
	public void loadProfileAlts() {
	    // Requires ip to be set, either from the stored document or through setIp, or no alts are
	    // found.
	    if (ip == null) {
	        return;
        }

        try (MongoCursor<Document> cursor = CoreMongo.getInstance().getPlayers()
                .find(Filters.eq("ip", this.ip))
                .iterator()) {

	        cursor.forEachRemaining(document -> {
                UUID altUUID = UUID.fromString(document.getString("uuid"));
                // Excludes this player's own record; the set already ignores duplicates, so the
                // contains check only skips a redundant add.
                if (!altUUID.equals(this.getUuid()) && !this.alts.contains(altUUID)) {
                    this.alts.add(altUUID);
                }
            });
        }
    }

	/**
	 * Load the profile's punishments from the Mongo database
	 */
	private void loadPunishments() {
        // Loads punishments received by this player, in the order Mongo returns them.
        FindIterable<Document> documents = CoreMongo.getInstance().getPunishments().find(Filters.eq("uuid", uuid.toString()));
		if (documents == null) {
			return;
		}

		Iterator<Document> iterator = documents.iterator();
		while (iterator.hasNext()) {

            Document document = iterator.next();
			Punishment punishment;
			// Only records carrying removed_reason also get their removed_by and removed_at fields
			// read. A malformed id or unknown type name throws and stops the load.
			if (document.containsKey("removed_reason")) {
				punishment = new Punishment(PunishmentType.valueOf(document.getString("type")));

				punishment.setId(UUID.fromString(document.getString("id")));
				punishment.setUuid(UUID.fromString(document.getString("uuid")));
				punishment.setAddedBy(document.getString("added_by") == null ? null : UUID.fromString(document.getString("added_by")));
				punishment.setAddedAt(document.getLong("added_at"));
				punishment.setReason(document.getString("reason"));
				punishment.setRemovedBy(document.getString("removed_by") == null ? null : UUID.fromString(document.getString("removed_by")));
				punishment.setRemovedAt(document.getLong("removed_at"));
				punishment.setRemovedReason(document.getString("removed_reason"));
				punishment.setDuration(document.getLong("duration"));
			} else {
				punishment = new Punishment(PunishmentType.valueOf(document.getString("type")));
				punishment.setId(UUID.fromString(document.getString("id")));
				punishment.setUuid(UUID.fromString(document.getString("uuid")));
				punishment.setAddedBy(document.getString("added_by") == null ? null : UUID.fromString(document.getString("added_by")));
				punishment.setAddedAt(document.getLong("added_at"));
				punishment.setReason(document.getString("reason"));
				punishment.setDuration(document.getLong("duration"));
			}

			punishments.add(punishment);
		}
	}

    /**
     * Load the punishments that the user has given away
     */
	private void loadStaffPunishments() {
	    // Loads punishments this player issued, matched on added_by rather than the target uuid.
	    FindIterable<Document> documents = CoreMongo.getInstance().getPunishments().find(Filters.eq("added_by", uuid.toString()));
        if (documents == null) {
            return;
        }

        Iterator<Document> iterator = documents.iterator();
        while (iterator.hasNext()) {

            Document document = iterator.next();
            Punishment punishment;
            if (document.containsKey("removed_reason")) {
                punishment = new Punishment(PunishmentType.valueOf(document.getString("type")));
                punishment.setId(UUID.fromString(document.getString("id")));
                punishment.setUuid(UUID.fromString(document.getString("uuid")));
                punishment.setAddedBy(document.getString("added_by") == null ? null : UUID.fromString(document.getString("added_by")));
                punishment.setAddedAt(document.getLong("added_at"));
                punishment.setReason(document.getString("reason"));
                punishment.setRemovedBy(document.getString("removed_by") == null ? null : UUID.fromString(document.getString("removed_by")));
                punishment.setRemovedAt(document.getLong("removed_at"));
                punishment.setRemovedReason(document.getString("removed_reason"));
                punishment.setDuration(document.getLong("duration"));
            } else {
                punishment = new Punishment(PunishmentType.valueOf(document.getString("type")));
                punishment.setId(UUID.fromString(document.getString("id")));
                punishment.setUuid(UUID.fromString(document.getString("uuid")));
                punishment.setAddedBy(document.getString("added_by") == null ? null : UUID.fromString(document.getString("added_by")));
                punishment.setAddedAt(document.getLong("added_at"));
                punishment.setReason(document.getString("reason"));
                punishment.setDuration(document.getLong("duration"));
            }

            staffPunishments.add(punishment);
        }
    }

	/**
	 * Save the profile to the Mongo database
	 */
	public void save() {
		// The new document carries only the fields listed below, and replaceOne swaps out the
		// whole stored document. Any other field on the stored record is dropped.
		Document document = new Document();

		// serialize profile alike Map<String, Object>
		document.put("uuid", uuid.toString());
		document.put("name", name);
		document.put("ip", ip);
		document.put("rank", (rank == null ? Dexter.getInstance().getRankManager().getDefaultRank().getId() : rank.getId()));
		document.put("activeTag", activeTag);
		document.put("coins", coins);
		document.put("rankReward", claimReward);

		// Append the tags to the document
		Document tagsDocument = new Document();
		// Each tag is written as a subdocument keyed by its tag id, the same shape loadProfile
		// reads back.
		tags.entrySet().forEach(entry -> {
			Document tagDocument;

			if (tagsDocument.containsKey(entry.getKey())) {
				tagDocument = (Document) tagsDocument.get(entry.getKey());
			} else {
				tagDocument = new Document();
			}

			tagDocument.put("tagId", entry.getKey());
			tagDocument.put("tagName", entry.getValue());
			tagsDocument.put(entry.getKey(), tagDocument);
		});

		document.put("tags", tagsDocument);

        // Upsert creates the record on a player's first save.
        CoreMongo.getInstance().getPlayers().replaceOne(Filters.eq("uuid", uuid.toString()), document, new ReplaceOptions().upsert(true));
    }

	/**
	 * Save the profile to the Mongo database in an async task
	 */
	public void asyncSave() {
		// Runs the blocking write on a Bukkit async thread so the server thread does not wait on
		// Mongo.
		Bukkit.getServer().getScheduler().runTaskAsynchronously(Dexter.getInstance(), () -> save());
	}

	/**
	 * Get a player's username by UUID
	 *
	 * @param uuid the uuid to get the name from
	 * @return the name from the uuid, null if not found
	 */
	public static String getNameByUUID(UUID uuid) {
		// Online players are answered without a database query; returns null if neither lookup
		// finds the player.
		Player player = Bukkit.getPlayer(uuid);
		if (player != null) {
			return player.getName();
		}

        Document document = CoreMongo.getInstance().getPlayers().find(Filters.eq("uuid", uuid.toString())).first();
		if (document == null) {
			return null;
		}

		return document.getString("name");
	}

	/**
     * Get a player's information and pass it to the callback
	 *
	 * @param name The player name to get information about
	 * @param callback The callback, receives null if the player is not found
	 */
	public static void getPlayerInformation(String name, Callback callback) {
        // Both the online lookup and the database query need the exact name.
        Player player = Bukkit.getPlayerExact(name);
		if (player != null) {
			JsonObject retrieved = new JsonObject();
            retrieved.addProperty("uuid", player.getUniqueId().toString());
            retrieved.addProperty("name", player.getName());
            // The callback runs synchronously on the calling thread, receiving a JSON object with
            // "uuid" and "name".
            callback.callback(retrieved);

		} else {
            Document document = CoreMongo.getInstance().getPlayers().find(Filters.eq("name", name)).first();
			if (document == null) {
                callback.callback(null);
				return;
			}

			JsonObject object = new JsonObject();
			object.addProperty("uuid", document.getString("uuid"));
			object.addProperty("name", document.getString("name"));
			callback.callback(object);
		}
	}

	/**
	 * Get a player's UUID by name
	 *
	 * @param name the name to get the UUID from
	 * @return the UUID from the name, null if not found
	 */
	@SuppressWarnings("deprecation")
    public static UUID getUUIDByName(String name) {
		Player player = Bukkit.getPlayerExact(name);
		if (player != null) {
			return player.getUniqueId();
		}

        Document document = CoreMongo.getInstance().getPlayers().find(Filters.eq("name", name)).first();
		if (document == null) {
			return null;
		}

		return UUID.fromString(document.getString("uuid"));
	}

	/**
	 * Get the player associated with this profile
	 *
	 * @return the player associated with this UUID
	 */
	public Player getPlayer() {
		return Dexter.getInstance().getServer().getPlayer(uuid);
	}

	/**
	 * Update the player's tab list for the provided player
	 *
	 * @param player the player to change the tab list for
	 * @param rank the rank to give the player on the tab list
	 */
	public static void updateTabList(Player player, Rank rank) {
		player.setPlayerListName(rank.getGameColor() + player.getName());
	}

	/**
	 * Update the player's tab list for the profile's player
	 */
	public void updateTabList(Rank rank) {
		// Requires the player to be online, since getPlayer is dereferenced directly.
		getPlayer().setPlayerListName(rank.getGameColor() + getPlayer().getName());
	}

	/**
	 * Set the donor armor associated with the player's rank
	 */
	public void setDonorArmor() {
		Player player = getPlayer();
		if (player != null) {
			// Default-rank players have all armor cleared. Other ranks get a leather chestplate,
			// leggings and boots dyed by rank, while the helmet is left alone. Requires rank to be
			// set.
			if (rank.isDefaultRank()) {
				player.getInventory().setArmorContents(null);
			} else {
				player.getInventory().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).color(rank).enchantment(Enchantment.DURABILITY).build());
				player.getInventory().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).color(rank).enchantment(Enchantment.DURABILITY).build());
				player.getInventory().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).color(rank).enchantment(Enchantment.DURABILITY).build());
			}
		}
	}

	/**
	 * Get the punishment by UUID for the profile
	 *
	 * @param uuid the punishment UUID
	 * @return the punishment associated with this UUID
	 */
	public Punishment getPunishmentByUuid(UUID uuid) {
		for (Punishment punishment : punishments) {
			// Compares the punishment id and returns the match or null.
			if (Objects.equals(punishment.getId(), uuid)) {
				return punishment;
			}
		}
		return null;
	}

	/**
	 * Update a player's rank
     * by changing the rank in the players collection
	 *
	 * @param uuidToCheck the UUID to look for
     * @param rankToGive the rank to give the player
	 */
	public static void updateRank(UUID uuidToCheck, Rank rankToGive) {
		if (uuidToCheck == null) {
			return;
		}
        
        Document document = CoreMongo.getInstance().getPlayers().find(Filters.eq("uuid", uuidToCheck.toString())).first();
		if (document == null) {
			return;
		}

		document.put("rank", (rankToGive == null ? Dexter.getInstance().getRankManager().getDefaultRank().getId() : rankToGive.getId()));

		CoreMongo.getInstance().getPlayers().replaceOne(Filters.eq("uuid", uuidToCheck.toString()), document, new ReplaceOptions().upsert(true));
	}

	/**
     * Clear the player's existing permission attachments, apply the rank's
     * permissions and set the display name
	 */
	@SuppressWarnings("deprecation")
	public void apply(Dexter main, Player player) {
		// Clears every permission set on every attachment the player has, not just this plugin's,
		// so only the rank's permissions remain.
		for (PermissionAttachmentInfo attachmentInfo : player.getEffectivePermissions()) {
			if (attachmentInfo.getAttachment() == null) {
				continue;
			}

			attachmentInfo.getAttachment().getPermissions().forEach((permission, value) -> {
				attachmentInfo.getAttachment().unsetPermission(permission);
			});
		}

		// The attachment of the previous call is removed, so each call leaves one attachment.
		if (permissionAttachment != null) {
			permissionAttachment.remove();
		}
		permissionAttachment = player.addAttachment(main);
		for (String perm : getRank().getAllPermissions()) {
			permissionAttachment.setPermission(perm, true);
		}

		// Recalculated after all permissions are set so the effective permissions reflect the new
		// rank.
		player.recalculatePermissions();

		String displayName = getRank().getPrefix() + player.getName();
		player.setDisplayName(displayName);
	}

    /**
     * Get a cached value of a profile
     *
     * @param uuid the uuid to get the profile from
     * @return the profile if available, otherwise null
     */
	public static Profile getByUuidIfAvailable(UUID uuid) {
        return profiles.get(uuid);
    }

	/**
	 * Get a cached value of a profile
	 *
	 * @param uuid the uuid to get the profile from
	 * @return the profile if available, otherwise new profile
	 */
	public static Profile getByUuid(UUID uuid) {
		Profile profile = profiles.get(uuid);
		return profile == null ? new Profile(uuid) : profile;
	}

	/**
	 * Get a Player's rank color
	 *
	 * @param uuid uuid to get color from
	 * @return color for correct prefix
	 */
	public static String getRankColor(UUID uuid) {
		Profile profile = Profile.getByUuidIfAvailable(uuid);
	
		if (profile == null) {
			// Profiles not in the cache show as white.
			return CC.WHITE;
		}
			
		return profile.getRank().getGameColor();
	}

    /**
     * Award a player a specific amount of coins
	 *
     * @param player the player to award the coins to
     * @param coins the amount of coins to be awarded
     */
	public void awardCoins(Player player, int coins) {
		// No bounds check: a negative amount deducts, and the sum can go below zero.
		setCoins(getCoins()+coins);
	}
	
	public String getColoredUsername() {
		return rank.getGameColor() + name;
	}

    public Rank getRank() {
        return rank;
    }

    public String getColoredActiveTag() {
        // Expects a tag to be set; activeTag is null for new profiles and whenever none is stored.
        // '&' color codes are translated.
        return ChatColor.translateAlternateColorCodes('&', activeTag);
    }

    public String getClientPayload() {
        return clientPayload;
    }

    public Map<String, String> getForgeMods() {
        return forgeMods;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public UUID getLastMessaged() {
        return lastMessaged;
    }

    public List<UUID> getIgnored() {
        return ignored;
    }

    public long getChatCooldown() {
        return chatCooldown;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public String getActiveTag() {
        return activeTag;
    }

    public int getCoins() {
        return coins;
    }

    public List<Punishment> getPunishments() {
        return punishments;
    }

    public List<Punishment> getStaffPunishments() {
        return staffPunishments;
    }

    public HashMap<String, String> getTags() {
        return tags;
    }

    public Set<UUID> getAlts() {
        return alts;
    }

    public ProfileOptions getOptions() {
        return options;
    }

    public PermissionAttachment getPermissionAttachment() {
        return permissionAttachment;
    }

    public VPNData getVpnData() {
        return vpnData;
    }

    public static Map<UUID, Profile> getProfiles() {
        return profiles;
    }

    public void setClientPayload(String clientPayload) {
        this.clientPayload = clientPayload;
    }

    public void setForgeMods(Map<String, String> forgeMods) {
        this.forgeMods = forgeMods;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLastMessaged(UUID lastMessaged) {
        this.lastMessaged = lastMessaged;
    }

    public void setIgnored(List<UUID> ignored) {
        this.ignored = ignored;
    }

    public void setChatCooldown(long chatCooldown) {
        this.chatCooldown = chatCooldown;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public void setActiveTag(String activeTag) {
        this.activeTag = activeTag;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public boolean isClaimReward() {
        return claimReward;
    }

    public void setClaimReward(boolean claimReward) {
        this.claimReward = claimReward;
    }

    public void setVpnData(VPNData vpnData) {
        this.vpnData = vpnData;
    }
}
