/*
 * Keeps an in-memory map of ranks keyed by id, filled from the Mongo rank collection on
 * construction and on each loadRanks call. Writes go to the collection first and then to the map,
 * and lookups read only the map.
 */
package me.zalnerio.dexter.rank;

import com.mongodb.client.model.ReplaceOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zalnerio.dexter.mongo.CoreMongo;

import org.bson.Document;

public class RankManager {

    private HashMap<String, Rank> ranks = new HashMap<>();
    // Fallback used when no stored rank is flagged as default
    private Rank defaultRank = new Rank("Default", Integer.MAX_VALUE, new ArrayList<>(), "", "&a", "&a", new ArrayList<>(), true, 0);

    public RankManager() {
        loadRanks();
    }

    /**
     * Returns a copy, so callers may change the list without touching the map.
     */
    public List<Rank> getRanks() {
        return new ArrayList<>(this.ranks.values());
    }

    public Rank getById(String id) {
        return this.ranks.get(id);
    }

    /**
     * Linear, case-insensitive match on id, unlike the exact map lookup in getById.
     */
    public Rank getByName(String name) {
        for (final Rank rank : this.ranks.values()) {
            if (rank.getId().equalsIgnoreCase(name)) {
                return rank;
            }
        }
        return null;
    }

    /**
     * Returns the first flagged rank in map iteration order, so with several flagged ranks the
     * choice is not fixed.
     */
    public Rank getDefaultRank() {
        for (final Rank rank : this.ranks.values()) {
            if (rank.isDefaultRank()) {
                return rank;
            }
        }
        return this.defaultRank;
    }

    /**
     * Deserializes every document before touching the map, so one bad document throws and leaves
     * the current ranks as they were.
     */
    public void loadRanks() {
        final ArrayList<Rank> freshRanks = new ArrayList<>();
        for (final Iterator<Document> iterator = CoreMongo.getInstance().getRanks().find().iterator(); iterator.hasNext();) {
            final Document document = iterator.next();
            try {
                freshRanks.add(RankSerializer.deserialize(document));
            } catch (final Exception ex) {
                if (document.containsKey("id")) {
                    throw new RuntimeException("Failed to load rank from document: " + document.getString("id"), ex);
                } else {
                    throw new RuntimeException("Failed to load rank from document: Couldn't identify rank ID", ex);
                }
            }
        }
        for (final Rank rank : freshRanks) {
            Rank internalRank = getById(rank.getId());
            if (internalRank == null) {
                internalRank = rank;
            }
            // An already known rank is updated in place so references held elsewhere stay valid.
            // Its prefix, suffix and colour are copied through the getters, so they now hold '§'
            // instead of '&'.
            if (rank != internalRank) {
                internalRank.setDefaultRank(rank.isDefaultRank());
                internalRank.setDisplayOrder(rank.getDisplayOrder());
                internalRank.setId(rank.getId());
                internalRank.setPrefix(rank.getPrefix());
                internalRank.setSuffix(rank.getSuffix());
                internalRank.setGameColor(rank.getGameColor());
                internalRank.setPermissions(rank.getPermissions());
                internalRank.setInherits(rank.getInherits());
                internalRank.setWeight(rank.getWeight());
            }
            this.ranks.put(rank.getId(), internalRank);
        }
    }

    public List<Rank> sortedRanks() {
        final List<Rank> sorted = new ArrayList<>(ranks.values());
        // Descending order: displayOrder 10 comes before 1.
        sorted.sort((o1, o2) -> o2.getDisplayOrder() - o1.getDisplayOrder());
        return sorted;
    }

    /**
     * Upserts by id, then puts the given object in the map, replacing any earlier instance.
     */
    public void updateRank(Rank rank) {
        CoreMongo.getInstance().getRanks().replaceOne(new Document("id", rank.getId()), RankSerializer.serialize(rank), new ReplaceOptions().upsert(true));
        this.ranks.put(rank.getId(), rank);
    }

    public void deleteRank(Rank rank) {
        CoreMongo.getInstance().getRanks().deleteOne(new Document("id", rank.getId()));
        this.ranks.remove(rank.getId());
    }
}
