/*
 * Lists each purchasable chat tag as an enum constant carrying a display name, a fixed lore list,
 * an item type and a price; every constant here costs 500 coins. Each constant overrides approve
 * with its own purchase body, which uses its own key into the Profile's tag map. TagMenu turns
 * every constant into a TagButton, and toButton offers the same conversion. approve reads and
 * changes the buyer's Profile and then starts an async save.
 */
package me.zalnerio.dexter.shop.shop.tags;

import com.google.common.collect.ImmutableList;

import java.util.Collection;

import me.zalnerio.dexter.profile.Profile;
import me.zalnerio.dexter.shop.shop.tags.button.TagButton;
import me.zalnerio.dexter.util.CC;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public enum Tags {

    /**
     * Every approve body follows the same order: balance check, ownership check, message, store
     * tag, deduct coins, save.
     */
    GG(CC.PRIMARY + "Hype Tag",
            ImmutableList.of(
                    "",
                    CC.GRAY + "Price: " + CC.SECONDARY + 500,
                    ""), Material.NAME_TAG, 500)  {
        // A player with exactly 500 coins passes the balance check. With 499 coins they get the
        // not-enough message and nothing changes.
        @Override
        public void approve(Player player) {
            Profile profile = Profile.getByUuid(player.getUniqueId());

            if (profile.getCoins() < getCoins()) {
                player.sendMessage(CC.RED + "You do not have enough coins for this!");
                return;
            }

            // Ownership is decided by the key alone, so any stored entry under this key blocks a
            // repeat purchase, whatever its value.
            if (profile.getTags().containsKey("8E605")) {
                player.sendMessage(CC.RED + "You already have that tag.");
                return;
            }
            player.sendMessage(CC.SECONDARY + "You have purchased " + getName() + CC.SECONDARY + ".");
            // The map returned by getTags is changed in place; this put is the entry that a later
            // containsKey check finds.
            profile.getTags().put("8E605", "Hype");
            // The coins are deducted before the save is started, so the save holds the new balance.
            profile.setCoins(profile.getCoins() - getCoins());
            profile.asyncSave();
        }
    },
    GF(CC.PRIMARY + "L Tag",
            ImmutableList.of(
                    "",
                    CC.GRAY + "Price: " + CC.SECONDARY + 500,
                    ""), Material.NAME_TAG, 500)  {
        // Follows the same flow as GG, but with its own key and the value "L". For example, a
        // buyer with 1,200 coins ends at 700.
        @Override
        public void approve(Player player) {
            Profile profile = Profile.getByUuid(player.getUniqueId());

            if (profile.getCoins() < getCoins()) {
                player.sendMessage(CC.RED + "You do not have enough coins for this!");
                return;
            }

            if (profile.getTags().containsKey("75CB9")) {
                player.sendMessage(CC.RED + "You already have that tag.");
                return;
            }
            player.sendMessage(CC.SECONDARY + "You have purchased " + getName() + CC.SECONDARY + ".");
            profile.getTags().put("75CB9", "L");
            profile.setCoins(profile.getCoins() - getCoins());
            profile.asyncSave();
        }
    },
    USA(CC.PRIMARY + "USA Tag",
            ImmutableList.of(
                    "",
                    CC.GRAY + "Price: " + CC.SECONDARY + 500,
                    ""), Material.NAME_TAG, 500)  {
        // The checks run in balance-then-ownership order. A player who is short of coins and
        // already owns this tag sees the coins message, not the ownership one.
        @Override
        public void approve(Player player) {
            Profile profile = Profile.getByUuid(player.getUniqueId());

            if (profile.getCoins() < getCoins()) {
                player.sendMessage(CC.RED + "You do not have enough coins for this!");
                return;
            }

            if (profile.getTags().containsKey("ED0AB")) {
                player.sendMessage(CC.RED + "You already have that tag.");
                return;
            }
            player.sendMessage(CC.SECONDARY + "You have purchased " + getName() + CC.SECONDARY + ".");
            profile.getTags().put("ED0AB", "USA");
            profile.setCoins(profile.getCoins() - getCoins());
            profile.asyncSave();
        }
    },
    NA(CC.PRIMARY + "NA Tag",
            ImmutableList.of(
                    "",
                    CC.GRAY + "Price: " + CC.SECONDARY + 500,
                    ""), Material.NAME_TAG, 500)  {
        // The confirmation message is sent before the tag is stored and the coins deducted. It
        // uses getName, which holds the colored display name.
        @Override
        public void approve(Player player) {
            Profile profile = Profile.getByUuid(player.getUniqueId());

            if (profile.getCoins() < getCoins()) {
                player.sendMessage(CC.RED + "You do not have enough coins for this!");
                return;
            }

            if (profile.getTags().containsKey("19627")) {
                player.sendMessage(CC.RED + "You already have that tag.");
                return;
            }
            player.sendMessage(CC.SECONDARY + "You have purchased " + getName() + CC.SECONDARY + ".");
            profile.getTags().put("19627", "NA");
            profile.setCoins(profile.getCoins() - getCoins());
            profile.asyncSave();
        }
    },
    EU(CC.PRIMARY + "EU Tag",
            ImmutableList.of(
                    "",
                    CC.GRAY + "Price: " + CC.SECONDARY + 500,
                    ""), Material.NAME_TAG, 500)  {
        // Apart from the name, key and stored value, this body matches the other constants. The
        // price comes from getCoins, so changing the constructor argument changes both the check
        // and the deduction.
        @Override
        public void approve(Player player) {
            Profile profile = Profile.getByUuid(player.getUniqueId());

            if (profile.getCoins() < getCoins()) {
                player.sendMessage(CC.RED + "You do not have enough coins for this!");
                return;
            }

            if (profile.getTags().containsKey("E5A72")) {
                player.sendMessage(CC.RED + "You already have that tag.");
                return;
            }
            player.sendMessage(CC.SECONDARY + "You have purchased " + getName() + CC.SECONDARY + ".");
            profile.getTags().put("E5A72", "EU");
            profile.setCoins(profile.getCoins() - getCoins());
            profile.asyncSave();
        }
    },
    SA(CC.PRIMARY + "SA Tag",
            ImmutableList.of(
                    "",
                    CC.GRAY + "Price: " + CC.SECONDARY + 500,
                    ""), Material.NAME_TAG, 500)  {
        // A return after a failed check leaves the profile untouched and skips the save.
        @Override
        public void approve(Player player) {
            Profile profile = Profile.getByUuid(player.getUniqueId());

            if (profile.getCoins() < getCoins()) {
                player.sendMessage(CC.RED + "You do not have enough coins for this!");
                return;
            }

            if (profile.getTags().containsKey("58AB3")) {
                player.sendMessage(CC.RED + "You already have that tag.");
                return;
            }
            player.sendMessage(CC.SECONDARY + "You have purchased " + getName() + CC.SECONDARY + ".");
            profile.getTags().put("58AB3", "SA");
            profile.setCoins(profile.getCoins() - getCoins());
            profile.asyncSave();
        }
    },
    /**
     * AU is the last constant declared, so TagMenu places it in slot 16.
     */
    AU(CC.PRIMARY + "AU Tag",
            ImmutableList.of(
                    "",
                    CC.GRAY + "Price: " + CC.SECONDARY + 500,
                    ""), Material.NAME_TAG, 500)  {
        @Override
        public void approve(Player player) {
            Profile profile = Profile.getByUuid(player.getUniqueId());

            if (profile.getCoins() < getCoins()) {
                player.sendMessage(CC.RED + "You do not have enough coins for this!");
                return;
            }

            if (profile.getTags().containsKey("026A5")) {
                player.sendMessage(CC.RED + "You already have that tag.");
                return;
            }
            player.sendMessage(CC.SECONDARY + "You have purchased " + getName() + CC.SECONDARY + ".");
            profile.getTags().put("026A5", "AU");
            profile.setCoins(profile.getCoins() - getCoins());
            profile.asyncSave();
        }
    };



    /**
     * Each field is set once in the constructor and exposed only through getters; the enum has no
     * setters.
     */
    private String name;
    /**
     * Every constant passes an ImmutableList here, so callers of getDescription get a list they
     * cannot modify.
     */
    private Collection<String> description;
    private Material item;
    /**
     * Holds the price in coins. approve uses it for both the balance check and the deduction,
     * while the lore repeats 500 as a separate literal.
     */
    private int coins;

    /**
     * Builds a new TagButton for this constant on every call; TagMenu constructs its buttons
     * directly instead.
     */
    public TagButton toButton() {
        return new TagButton(this);
    }

    /**
     * Because this method is abstract, every constant must supply its own body, and a new constant
     * without one will not compile.
     */
    public abstract void approve(Player player);

    /**
     * Enum constructors are implicitly private, so these four values are fixed for each constant
     * when the class loads.
     */
    Tags(String name, Collection<String> description, Material item, int coins) {
        this.name = name;
        this.description = description;
        this.item = item;
        this.coins = coins;

    }

    public String getName() {
        return this.name;
    }

    public Collection<String> getDescription() {
        return this.description;
    }

    public Material getItem() {
        return this.item;
    }

    public int getCoins() {
        return this.coins;
    }
}
