// Bukkit API stand-in.
package org.bukkit.plugin.java

import java.io.File
import java.nio.file.Files
import org.bukkit.Server
import org.bukkit.command.*
import org.yaml.snakeyaml.Yaml

abstract class JavaPlugin {
  lateinit var server: Server
  lateinit var dataFolder: File
  private val configFile get() = File(dataFolder, "config.yml")
  /**
   * Loaded once, with no defaults from the bundled config.yml, unlike Bukkit's getConfig.
   */
  val config by lazy { Configuration(configFile.reader().use { Yaml().load<Map<String, Any?>>(it) } ?: emptyMap()) }

  open fun onEnable() {}

  open fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>) = false

  fun saveDefaultConfig() {
    if (configFile.exists()) return
    dataFolder.mkdirs()
    javaClass.getResourceAsStream("/config.yml")!!.use { Files.copy(it, configFile.toPath()) }
  }
}

class Configuration(private val values: Map<String, Any?>) {
  fun getString(path: String, def: String?) = values[path]?.toString() ?: def
  fun getDouble(path: String, def: Double) = (values[path] as? Number)?.toDouble() ?: def
}
