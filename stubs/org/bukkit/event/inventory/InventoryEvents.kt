// Bukkit API stand-in.
package org.bukkit.event.inventory

import org.bukkit.event.Event
import org.bukkit.inventory.*

enum class InventoryType { CHEST, CRAFTING, PLAYER }

/**
 * Holds only five of Bukkit's many inventory actions.
 */
enum class InventoryAction { MOVE_TO_OTHER_INVENTORY, PLACE_ALL, PLACE_ONE, PLACE_SOME, SWAP_WITH_CURSOR }

class InventoryClickEvent(
  val inventory: Inventory, val action: InventoryAction, val rawSlot: Int, val slot: Int, val cursor: ItemStack?, val currentItem: ItemStack?,
) : Event()

class InventoryDragEvent(val cursor: ItemStack?, val newItems: Map<Int, ItemStack?>) : Event()
