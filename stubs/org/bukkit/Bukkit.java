// Stand-in for the Bukkit server API: the online players and the scheduler that the stand-in server keeps.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
  private static final Collection<Player> players = new ArrayList<Player>();
  private static final BukkitScheduler scheduler = new BukkitScheduler();
  
  public static Collection<Player> getOnlinePlayers()
  {
    // A mutable list here; Bukkit returns a read-only view.
    return players;
  }
  
  public static BukkitScheduler getScheduler()
  {
    return scheduler;
  }
}
