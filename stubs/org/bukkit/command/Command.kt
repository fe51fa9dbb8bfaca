// Bukkit API stand-in.
package org.bukkit.command

class Command

fun interface CommandSender {
  fun sendMessage(message: String)
}
