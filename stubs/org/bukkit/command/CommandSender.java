// Stand-in for the Bukkit server API: a player or the console.
package org.bukkit.command;

public interface CommandSender
{
  void sendMessage(String message);
  
  boolean hasPermission(String name);
}
