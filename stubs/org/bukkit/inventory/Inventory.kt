// Bukkit API stand-in.
package org.bukkit.inventory

import org.bukkit.Material
import org.bukkit.event.inventory.InventoryType
import org.bukkit.inventory.meta.ItemMeta

class ItemStack @JvmOverloads constructor(val type: Material, var amount: Int = 1, val data: Any? = null) {
  var itemMeta: ItemMeta? = null

  fun isSimilar(other: ItemStack) = type == other.type && data == other.data && itemMeta?.displayName == other.itemMeta?.displayName

  override fun toString() = listOfNotNull(type, data, amount, itemMeta?.displayName).joinToString(" ")
}

class Inventory(val type: InventoryType, size: Int) : Iterable<ItemStack?> {
  private val contents = arrayOfNulls<ItemStack>(size)

  fun getItem(slot: Int) = contents[slot]

  /**
   * Never splits a stack across slots, unlike Bukkit, which tops up partial stacks first.
   */
  fun addItem(item: ItemStack) = HashMap<Int, ItemStack>().also { left ->
    val stack = contents.firstOrNull { it != null && it.amount in 1..64 - item.amount && it.isSimilar(item) }
    val free = contents.indexOfFirst { it == null || it.amount <= 0 }
    when {
      stack != null -> stack.amount += item.amount
      free >= 0 -> contents[free] = item
      else -> left[0] = item
    }
  }

  override fun iterator() = contents.iterator()
}
