// Console example: plays the server's part for one player.
@file:JvmName("Console")
package example

import java.io.File
import net.milkbowl.vault.economy.Economy
import org.bukkit.*
import org.bukkit.command.CommandSender
import org.bukkit.entity.*
import org.bukkit.event.Event
import org.bukkit.event.entity.*
import org.bukkit.event.inventory.*
import org.bukkit.event.inventory.InventoryAction.*
import org.bukkit.event.player.*
import org.bukkit.inventory.*

fun main(args: Array<String>) {
  val server = Server(File(args.getOrElse(0) { "plugins" }))
  val player = Player()
  var balance = 0.0
  server.register(Economy::class.java, object : Economy {
    override fun getBalance(player: Player) = balance
    override fun withdrawPlayer(player: Player, amount: Double) { balance -= amount }
    override fun depositPlayer(player: Player, amount: Double) { balance += amount }
  })
  server.enable()
  val chest = Inventory(InventoryType.CHEST, 27)
  fun call(event: Event) = println("cancelled: " + server.callEvent(event).isCancelled)
  for (line in System.`in`.bufferedReader().lineSequence()) {
    val words = line.split(" ")
    val hand = player.itemInHand
    when (words[0]) {
      "pay" -> balance += words[1].toDouble()
      "give" -> player.inventory.addItem(ItemStack(Material.valueOf(words[1]), words.getOrElse(2) { "1" }.toInt()))
      "throw" -> if (hand?.type == Material.EGG) {
        val egg = Egg(player)
        server.callEvent(ProjectileLaunchEvent(egg))
        hand.amount--
        if (words.size > 1) call(EntityDamageByEntityEvent(egg, if (words[1] == "PLAYER") Player() else Entity(EntityType.valueOf(words[1]))).apply { isCancelled = words.size > 2 })
        println("hatched: " + server.callEvent(PlayerEggThrowEvent(egg)).isHatching)
      }
      "drop" -> call(PlayerDropItemEvent(Item(hand)))
      "put" -> call(InventoryClickEvent(chest, PLACE_ALL, 0, 0, hand, null))
      "shift" -> call(InventoryClickEvent(chest, MOVE_TO_OTHER_INVENTORY, 54, 0, null, hand))
      "drag" -> call(InventoryDragEvent(null, mapOf(0 to hand)))
      else -> server.dispatch(if (line.startsWith("/")) player else CommandSender(::println), line.removePrefix("/"))
    }
    println("$balance " + player.inventory.filter { it != null && it.amount > 0 })
  }
}
