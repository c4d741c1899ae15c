/*
 * Holds one rank's display settings and permission list, as read from and written to the rank
 * collection. Colour strings keep their '&' form, and the getters turn each '&' into '§' when
 * read. Inheritance is resolved by id through the singleton's rank manager on every call, so
 * results follow whatever ranks that manager holds at that moment.
 */
package me.zalnerio.dexter.rank;

import java.util.ArrayList;
import java.util.List;

import me.zalnerio.dexter.Dexter;

public class Rank {

    /**
     * Key under which the manager stores this rank, and the value other ranks list in their
     * inherits to pull in its permissions.
     */
    private String id;
    /**
     * Higher values sort first in the manager's sortedRanks.
     */
    private int displayOrder;
    private List<String> permissions;
    private String suffix;
    private String prefix;
    private String gameColor;
    private List<String> inherits;
    private boolean defaultRank;

    private int weight = 0;

    /**
     * Leaves the lists and strings null; the colour getters throw on a null value, so callers such
     * as the serializer set them before use.
     */
    public Rank(String id) {
        this.id = id;
    }

    /**
     * Builds a fresh list from this rank's own entries, then the full, recursive list of each
     * inherited rank. Duplicates are kept, so a node granted by two inherited ranks appears twice.
     */
    public List<String> getAllPermissions() {
        final List<String> toReturn = new ArrayList<>();
        if (permissions != null) {
            toReturn.addAll(permissions);
        }
        for (final Rank rank : getInheritedRanks()) {
            toReturn.addAll(rank.getAllPermissions());
        }
        return toReturn;
    }

    /**
     * Scans every rank the manager holds and keeps those whose id appears exactly in inherits; an
     * id with no matching rank is skipped, and a null inherits gives an empty list.
     */
    public List<Rank> getInheritedRanks() {
        final List<Rank> toReturn = new ArrayList<>();
        for (final Rank rank : Dexter.getInstance().getRankManager().getRanks()) {
            if (inherits != null && inherits.contains(rank.getId())) {
                toReturn.add(rank);
            }
        }
        return toReturn;
    }

    /**
     * Checks only this rank's own list, not inherited ranks; the admin, owner and donor checks
     * work the same way.
     */
    public boolean isStaff() {
        if (permissions == null) {
            return false;
        }
        return permissions.contains("core.staff");
    }

    public boolean isAdmin() {
        if (permissions == null) {
            return false;
        }
        return permissions.contains("core.admin");
    }

    public boolean isOwner() {
        if (permissions == null) {
            return false;
        }
        return permissions.contains("core.owner");
    }

    public boolean isDonorRank() {
        if (permissions == null) {
            return false;
        }
        return permissions.contains("core.donor");
    }

    /**
     * For gameColor "&a" and id "Admin" this returns "§aAdmin".
     */
    public String getColoredName() {
        return gameColor.replace("&", "§") + id;
    }

    public String getGameColor() {
        return gameColor.replace("&", "§");
    }

    public String getPrefix() {
        return prefix.replace("&", "§");
    }

    public String getSuffix() {
        return suffix.replace("&", "§");
    }

    public Rank(String id, int displayOrder, List<String> permissions, String suffix, String prefix, String gameColor, List<String> inherits, boolean defaultRank, int weight) {
        this.id = id;
        this.displayOrder = displayOrder;
        this.permissions = permissions;
        this.suffix = suffix;
        this.prefix = prefix;
        this.gameColor = gameColor;
        this.inherits = inherits;
        this.defaultRank = defaultRank;
        this.weight = weight;
    }

    public String getId() {
        return id;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public List<String> getInherits() {
        return inherits;
    }

    public boolean isDefaultRank() {
        return defaultRank;
    }

    public int getWeight() {
        return weight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setGameColor(String gameColor) {
        this.gameColor = gameColor;
    }

    public void setInherits(List<String> inherits) {
        this.inherits = inherits;
    }

    public void setDefaultRank(boolean defaultRank) {
        this.defaultRank = defaultRank;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
