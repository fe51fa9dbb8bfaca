// Bukkit API stand-in.
package org.bukkit.projectiles

interface ProjectileSource
