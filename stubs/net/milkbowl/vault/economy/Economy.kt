// Vault economy API stand-in.
package net.milkbowl.vault.economy

import org.bukkit.entity.Player

interface Economy {
  fun getBalance(player: Player): Double
  /**
   * Returns nothing and never fails, unlike Vault, which returns an EconomyResponse.
   */
  fun withdrawPlayer(player: Player, amount: Double)
  fun depositPlayer(player: Player, amount: Double)
}
