// Bukkit API stand-in.
package org.bukkit.event

annotation class EventHandler(val ignoreCancelled: Boolean = false)

interface Listener

open class Event {
  /**
   * Every stub event can be cancelled, unlike Bukkit, where only Cancellable events can.
   */
  var isCancelled = false
}
