// Bukkit API stand-in.
package org.bukkit.material

import org.bukkit.Material
import org.bukkit.entity.EntityType
import org.bukkit.inventory.ItemStack

class SpawnEgg(private val spawnedType: EntityType) {
  fun toItemStack(amount: Int) = ItemStack(Material.MONSTER_EGG, amount, spawnedType)
}
