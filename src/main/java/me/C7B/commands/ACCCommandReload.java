/*
 * Handles the reload command by rereading the config from disk and confirming to the sender,
 * behind the configured Prefix.
 */
package me.C7B.commands;

import me.C7B.ACC;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ACCCommandReload
  implements CommandExecutor
{
  public ACCCommandReload(ACC instance)
  {
    this.plugin = instance;
  }
  
  public ACC plugin;
  
  /**
   * Reloads the config from disk and confirms to whoever sent the command.
   */
  public boolean onCommand(CommandSender s, Command cmd, String label, String[] args)
  {
    this.plugin.reloadConfig();
    // The Prefix is read after reloadConfig, so a changed prefix already shows here.
    s.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.getConfig().getString("Prefix") + "&f The config has been reloaded."));
    return true;
  }
}
