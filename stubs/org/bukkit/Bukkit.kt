// Bukkit server stand-in.
package org.bukkit

import java.io.File
import org.bukkit.command.*
import org.bukkit.event.*
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.ItemMeta
import org.bukkit.plugin.*
import org.bukkit.plugin.java.JavaPlugin
import org.yaml.snakeyaml.Yaml

object Bukkit {
  @JvmStatic lateinit var server: Server
  @JvmStatic fun getPluginManager() = server
  @JvmStatic fun getItemFactory() = server
}

class Server(private val pluginsFolder: File) {
  private val description = Yaml().load<Map<String, Any>>(javaClass.getResourceAsStream("/plugin.yml"))
  private val services = HashMap<Class<*>, Any>()
  private val listeners = ArrayList<Listener>()
  private lateinit var plugin: JavaPlugin

  init { Bukkit.server = this }

  fun enable() {
    plugin = Class.forName(description["main"] as String).getDeclaredConstructor().newInstance() as JavaPlugin
    plugin.server = this
    plugin.dataFolder = File(pluginsFolder, description["name"] as String)
    plugin.onEnable()
  }

  fun getServicesManager() = this
  fun <T : Any> register(service: Class<T>, provider: T) { services[service] = provider }
  fun <T> getRegistration(service: Class<T>) = services[service]?.let { RegisteredServiceProvider(service.cast(it)) }
  fun getItemMeta(type: Material) = ItemMeta()
  fun registerEvents(listener: Listener, plugin: JavaPlugin) { listeners += listener }

  /**
   * Runs handlers in registration and reflection order, unlike Bukkit, which orders them by
   * EventPriority.
   */
  fun <E : Event> callEvent(event: E): E {
    for (listener in listeners) for (method in listener.javaClass.methods) {
      val handler = method.getAnnotation(EventHandler::class.java) ?: continue
      if (method.parameterTypes[0].isInstance(event) && !(handler.ignoreCancelled && event.isCancelled)) method.invoke(listener, event)
    }
    return event
  }

  fun dispatch(sender: CommandSender, line: String) {
    val words = line.split(" ")
    val command = (description["commands"] as Map<*, *>)[words[0]] as Map<*, *>? ?: return
    if (!plugin.onCommand(sender, Command(), words[0], words.drop(1).toTypedArray())) {
      sender.sendMessage("${command["usage"]}".replace("<command>", words[0]))
    }
  }
}

object ChatColor {
  const val COLOR_CHAR = '\u00A7'
  const val RED = "\u00A7c"
  const val RESET = "\u00A7r"

  /**
   * Only lowercase codes become the section sign, unlike Bukkit, which also takes uppercase codes.
   */
  @JvmStatic fun translateAlternateColorCodes(altColorChar: Char, text: String) = text.replace(Regex("$altColorChar(?=[0-9a-fk-or])"), "$COLOR_CHAR")
}

enum class Material { EGG, MONSTER_EGG, STONE }

class Location

class World {
  fun dropItemNaturally(location: Location, item: ItemStack) = println("dropped $item")
}
