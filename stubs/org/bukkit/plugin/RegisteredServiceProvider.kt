// Bukkit API stand-in.
package org.bukkit.plugin

class RegisteredServiceProvider<T>(val provider: T)
