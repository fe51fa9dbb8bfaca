// Bukkit API stand-in.
package org.bukkit.event.player

import org.bukkit.entity.*
import org.bukkit.event.Event

class PlayerEggThrowEvent(val egg: Egg) : Event() {
  /**
   * Starts true here, while Bukkit's server sets it by chance.
   */
  var isHatching = true
}

class PlayerDropItemEvent(val itemDrop: Item) : Event()
