// Stand-in (not the real Bukkit): a plain chest-like inventory; getItem returns the stored stack (like a mirror).
package standin;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.*;

public class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] items;
    private final List<HumanEntity> viewers = new CopyOnWriteArrayList<>();

    public StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.items = new ItemStack[size];
    }

    static ItemStack copy(ItemStack item) {
        return item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item.clone();
    }

    @Override public int getSize() { return items.length; }
    @Override public String getName() { return title; }
    @Override public String getTitle() { return title; }
    @Override public InventoryHolder getHolder() { return holder; }
    @Override public synchronized ItemStack getItem(int index) { return items[index]; }
    @Override public synchronized void setItem(int index, ItemStack item) { items[index] = copy(item); }
    @Override public synchronized ItemStack[] getContents() { return items.clone(); }

    @Override
    public synchronized void setContents(ItemStack[] contents) {
        if (contents.length > items.length) throw new IllegalArgumentException("Invalid inventory size; expected " + items.length + " or less");
        for (int i = 0; i < items.length; i++) items[i] = i < contents.length ? copy(contents[i]) : null;
    }

    @Override
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... toAdd) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < toAdd.length; i++) {
            ItemStack item = toAdd[i];
            // A null element throws only when the loop reaches it, so the stacks before it in the
            // array have already been added; CraftBukkit checks the whole array for null elements
            // before it adds anything.
            if (item == null) throw new IllegalArgumentException("Item cannot be null");
            int remaining = item.getAmount();
            int max = item.getMaxStackSize();
            for (int slot = 0; slot < items.length && remaining > 0; slot++) {
                ItemStack existing = items[slot];
                if (existing != null && existing.isSimilar(item) && existing.getAmount() < max) {
                    int moved = Math.min(max - existing.getAmount(), remaining);
                    existing.setAmount(existing.getAmount() + moved);
                    remaining -= moved;
                }
            }
            for (int slot = firstEmpty(); slot >= 0 && remaining > 0; slot = firstEmpty()) {
                ItemStack stack = item.clone();
                stack.setAmount(Math.min(max, remaining));
                items[slot] = stack;
                remaining -= stack.getAmount();
            }
            if (remaining > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(remaining);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public synchronized int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) return i;
        }
        return -1;
    }

    @Override public synchronized void clear() { java.util.Arrays.fill(items, null); }
    @Override public List<HumanEntity> getViewers() { return viewers; }
    @Override public String toString() { return "StandInInventory{" + title + ", " + items.length + "}"; }
}
