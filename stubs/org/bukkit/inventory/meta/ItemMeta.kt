// Bukkit API stand-in.
package org.bukkit.inventory.meta

class ItemMeta {
  var displayName: String? = null
}
