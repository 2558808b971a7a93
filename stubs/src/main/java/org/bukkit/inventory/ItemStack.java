// Stand-in for the server's org.bukkit.inventory.ItemStack (Bukkit API): type, amount and a copied meta.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    // The damage value is legacy data; the stand-in does not keep it.
    @Deprecated
    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    // A copy of the stored meta, or a fresh one for the type (none for AIR, as on the server).
    public ItemMeta getItemMeta() {
        if (meta != null) {
            return meta.clone();
        }
        if (type == null || type == Material.AIR) {
            return null;
        }
        return type == Material.PLAYER_HEAD ? new StandInSkullMeta() : new StandInItemMeta();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        // Always true here; the server returns false for meta that does not fit the item's type.
        return true;
    }

    public boolean hasItemMeta() {
        return nonEmpty(meta) != null;
    }

    // Same type and meta; the amount is ignored.
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(nonEmpty(meta), nonEmpty(other.meta));
    }

    private static ItemMeta nonEmpty(ItemMeta meta) {
        return meta instanceof StandInItemMeta m && m.isEmpty() ? null : meta;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    // As on the server, equal stacks also have the same amount.
    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack s && amount == s.amount && isSimilar(s);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, nonEmpty(meta));
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
    }
}
