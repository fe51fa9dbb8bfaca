// Bukkit API stand-in.
package org.bukkit.event.entity

import org.bukkit.entity.*
import org.bukkit.event.Event

/**
 * Takes only an Egg, unlike Bukkit, where any launched projectile fires this event.
 */
class ProjectileLaunchEvent(val entity: Egg) : Event()

class EntityDamageByEntityEvent(val damager: Entity, val entity: Entity) : Event() {
  fun getEntityType() = entity.type
}
