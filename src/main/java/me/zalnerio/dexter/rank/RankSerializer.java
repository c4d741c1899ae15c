/*
 * Converts ranks to and from Mongo documents, turning '§' back into '&' on save so stored colours
 * round-trip: "&a" reads as "§a" and is saved again as "&a".
 */
package me.zalnerio.dexter.rank;

import java.util.ArrayList;

import org.bson.Document;

public class RankSerializer {

    public static Rank deserialize(Document document) {
        final Rank rank = new Rank(document.getString("id"));
        // A fresh list means a document with no permissions key yields an empty list, not null.
        rank.setPermissions(new ArrayList<>());
        // Unboxing a missing displayOrder, default or weight throws, which loadRanks wraps with
        // the rank id.
        rank.setDisplayOrder(document.getInteger("displayOrder"));
        rank.setSuffix(document.getString("suffix"));
        rank.setPrefix(document.getString("prefix"));
        rank.setGameColor(document.getString("gameColor"));
        rank.setDefaultRank(document.getBoolean("default"));
        rank.setInherits(document.getList("inherits", String.class));
        rank.setWeight(document.getInteger("weight"));
        if (document.containsKey("permissions")) {
            rank.getPermissions().addAll(document.getList("permissions", String.class));
        }
        return rank;
    }

    public static Document serialize(Rank rank) {
        final Document document = new Document("id", rank.getId());
        document.put("displayOrder", rank.getDisplayOrder());
        document.put("suffix", rank.getSuffix().replace('§', '&'));
        document.put("prefix", rank.getPrefix().replace('§', '&'));
        document.put("gameColor", rank.getGameColor().replace('§', '&'));
        document.put("inherits", rank.getInherits());
        document.put("default", rank.isDefaultRank());
        document.put("weight", rank.getWeight());
        document.put("permissions", rank.getPermissions());
        return document;
    }
}
