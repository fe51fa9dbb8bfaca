/*
 * A Bukkit plugin that sells specially named eggs for Vault economy money and turns a non-player
 * entity hit by one of them into a spawn egg for the thrower. The "catch" subcommand charges
 * eggPrice and adds a named egg, and "return" removes one and refunds the same price. onLaunch
 * records in launchedEggs which player threw a named egg, onDamage reads that map to convert the
 * entity it hits, and onHit removes the entry and stops chicks hatching. Drop, click and drag
 * handlers stop named eggs from leaving the player's inventory. Every check depends on isEgg
 * matching the display name exactly to eggName.
 */
package org.telnetia.mobs_to_eggs;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerEggThrowEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.SpawnEgg;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.projectiles.ProjectileSource;

public class Main extends JavaPlugin implements Listener {

    private double eggPrice;

    private String eggName;

    private String eggPurchased;

    private String noMoney;

    private String eggReturn;

    private String noPlaceInInventory;

    private String noEggInInventory;


    private Economy economy;

    /**
     * Maps each thrown egg projectile to its thrower. Entries are added in onLaunch and removed
     * only in onHit, while onDamage reads them without removing.
     */
    private final Map<Entity, Player> launchedEggs = new HashMap<>();


    @Override
    public void onEnable() {
        // Without an economy provider this returns before registering listeners or reading the
        // config, so no event handler runs.
        if (!setupEconomy() ) {
            System.out.println("Need Vault and Economy plugins!");
            return;
        }

        Bukkit.getPluginManager().registerEvents(this, this);

        saveDefaultConfig();

        String configuredEggName = ChatColor.translateAlternateColorCodes('&', getConfig().getString("eggName", "Ловушка для моба"));
        // A name with no colour code gets a RESET prefix, so "Trap" is stored as RESET plus "Trap"
        // while "&aTrap" is kept as translated. isEgg compares against this exact string, so
        // changing the prefix makes already issued eggs stop matching.
        eggName = configuredEggName.indexOf(ChatColor.COLOR_CHAR) >= 0 ? configuredEggName : ChatColor.RESET + configuredEggName;
        eggPurchased = ChatColor.translateAlternateColorCodes('&', getConfig().getString("eggPurchased", "Вы купили яйцо!"));
        noMoney = ChatColor.translateAlternateColorCodes('&', getConfig().getString("noMoney", "Недостаточно средств."));
        eggReturn = ChatColor.translateAlternateColorCodes('&', getConfig().getString("eggReturn", "Яйцо возвращено."));
        noPlaceInInventory = ChatColor.translateAlternateColorCodes('&', getConfig().getString("noPlaceInInventory", "В вашем инвентаре нет места!"));
        noEggInInventory = ChatColor.translateAlternateColorCodes('&', getConfig().getString("noEggInInventory", "В вашем инвентаре нет яйца на продажу."));
        eggPrice = getConfig().getDouble("eggPrice", 5.5);
    }

    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);

        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }

        return (economy != null);
    }
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player player = null;
        if (sender instanceof Player) {
            player = (Player) sender;
        }
        // Console senders get a message and true, so Bukkit does not also print the usage text.
        // Returning false below does print it.
        if (player == null) {
            sender.sendMessage(ChatColor.RED + "This command only for player.");
            return true;
        }
        if (args.length < 1) {
            return false;
        }
        switch (args[0].toLowerCase()) {
            case "catch":
                commandCatch(player);
                break;
            case "return":
                commandReturn(player);
                break;
            default:
                return false;
        }

        return true;
    }
    private void commandCatch(Player player) {
        // The balance is only checked here; the money is withdrawn later, once the egg has
        // actually been added.
        if (economy.getBalance(player) < eggPrice) {
            player.sendMessage(noMoney);
            return;
        }

        ItemStack item = new ItemStack(Material.EGG);
        ItemMeta meta = Bukkit.getItemFactory().getItemMeta(Material.EGG);
        meta.setDisplayName(eggName);
        item.setItemMeta(meta);
        Map<Integer,ItemStack> items = player.getInventory().addItem(item);

        // addItem returns the stacks that did not fit, so a non-empty map means the single egg was
        // not added and the player is not charged.
        if (!items.isEmpty() ) {
            player.sendMessage(noPlaceInInventory);
            return;
        }

        economy.withdrawPlayer(player, eggPrice);
        player.sendMessage(eggPurchased);
    }

    private void commandReturn(Player player) {
        Inventory inventory = player.getInventory();
        ItemStack egg = null;
        // Empty inventory slots come through as null, which isEgg rejects.
        for (ItemStack item : inventory  ) {
            if (isEgg(item) && item.getAmount() > 0) {
                egg = item;
                break;
            }
        }

        if (egg == null) {
            player.sendMessage(noEggInInventory);
            return;
        }

        // Only one egg is taken from the first matching stack, so a stack of 3 becomes 2, and the
        // full eggPrice is refunded.
        egg.setAmount(egg.getAmount() - 1);

        economy.depositPlayer(player, eggPrice);
        player.sendMessage(eggReturn);
    }

    @EventHandler(
            ignoreCancelled = true
    )
    public void onLaunch(ProjectileLaunchEvent event) {
        ProjectileSource source = event.getEntity().getShooter();
        if (!(source instanceof Player)) {
            return;
        }
        Player player = (Player) source;
        // The item in hand at launch time decides whether the projectile is tracked.
        if (isEgg(player.getItemInHand())) {
            launchedEggs.put(event.getEntity(), player);
        }
    }

    @EventHandler
    public void onHit(PlayerEggThrowEvent event) {
        // remove returns the thrower only for tracked eggs, so plain eggs still hatch normally.
        if (launchedEggs.remove(event.getEgg()) != null) {
            event.setHatching(false);
        }
    }

    @EventHandler(
            ignoreCancelled = true
    )
    public void onDamage(EntityDamageByEntityEvent event) {
        Player player = launchedEggs.get(event.getDamager());
        // Players hit by a tracked egg are left alone. Any other entity has the damage cancelled,
        // is replaced by a spawn egg of its type, and is then removed from the world.
        if (player != null && !(event.getEntity() instanceof Player)) {
            event.setCancelled(true);
            Map<Integer,ItemStack> items = player.getInventory().addItem(new SpawnEgg(event.getEntityType()).toItemStack(1));
            // Whatever does not fit in the inventory is dropped at the player's location instead
            // of being lost.
            for (ItemStack item : items.values() ) {
                player.getWorld().dropItemNaturally(player.getLocation(), item);
            }
            event.getEntity().remove();
        }
    }

    @EventHandler(
            ignoreCancelled = true
    )
    public void onDrop(PlayerDropItemEvent event) {
        if (isEgg(event.getItemDrop().getItemStack())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(
            ignoreCancelled = true
    )
    public void inventoryClick(InventoryClickEvent event) {

        // When the open view has no separate container, clicks are ignored, so eggs can still be
        // rearranged inside the player's own inventory.
        if ( event.getInventory().getType() == InventoryType.CRAFTING || event.getInventory().getType() == InventoryType.PLAYER)
            return;

        if (event.getAction() == InventoryAction.PLACE_ONE || event.getAction() == InventoryAction.SWAP_WITH_CURSOR ||
                event.getAction() == InventoryAction.PLACE_SOME || event.getAction() == InventoryAction.PLACE_ALL) {
            // Equal raw and local slot numbers are treated as a click in the top inventory, so
            // placing an egg from the cursor there is cancelled.
            if (event.getRawSlot() - event.getSlot() == 0) {
                if ( isEgg(event.getCursor())) {
                    event.setCancelled(true);
                }
            }
        } else if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
            // A shift-click whose slot numbers differ is treated as coming from the player's own
            // inventory, and moving an egg from there into the container is cancelled.
            if (event.getRawSlot() - event.getSlot() != 0) {
                if ( isEgg(event.getCurrentItem())) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler(
            ignoreCancelled = true
    )
    public void inventoryDrag(InventoryDragEvent event) {
        // Drags are cancelled if either the cursor or any item being placed is a named egg. Unlike
        // clicks, this applies even inside the player's own inventory.
        if ( isEgg(event.getCursor())) {
            event.setCancelled(true);
            return;
        }

        for (ItemStack item : event.getNewItems().values()) {
            if ( isEgg(item) ){
                event.setCancelled(true);
                return;
            }
        }
    }

    private boolean isEgg( ItemStack item) {
        if ( item == null )
            return false;

        ItemMeta meta = item.getItemMeta();
        // The item must be of type EGG and its display name must equal eggName exactly, so a plain
        // egg renamed to the configured text without the RESET prefix does not count.
        return meta != null && item.getType() == Material.EGG && meta.getDisplayName() != null && meta.getDisplayName().equals(eggName);

    }

}
