// Bukkit API stand-in.
package org.bukkit.entity

import org.bukkit.*
import org.bukkit.command.CommandSender
import org.bukkit.event.inventory.InventoryType
import org.bukkit.inventory.*
import org.bukkit.projectiles.ProjectileSource

enum class EntityType { COW, PIG }

open class Entity(val type: EntityType? = null) {
  fun remove() = println("$type removed")
}

class Egg(val shooter: ProjectileSource) : Entity()

class Item(val itemStack: ItemStack?) : Entity()

class Player : Entity(), CommandSender, ProjectileSource {
  val inventory = Inventory(InventoryType.PLAYER, 36)
  val world = World()
  val location = Location()
  /**
   * Always reads slot 0, unlike Bukkit, which returns the selected hotbar slot.
   */
  val itemInHand get() = inventory.getItem(0)?.takeIf { it.amount > 0 }

  override fun sendMessage(message: String) = println(message)
}
