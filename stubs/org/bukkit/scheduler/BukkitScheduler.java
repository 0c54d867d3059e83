// Stand-in for the Bukkit server API: runs tasks on the ticks that the stand-in server advances.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
  private final List<Task> tasks = new ArrayList<Task>();
  private long now;
  
  private static class Task
  {
    Runnable task;
    long next;
    long period;
  }
  
  /** Runs task first after delay ticks, then every period ticks; returns its id. */
  public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period)
  {
    // The plugin argument is ignored here; Bukkit refuses a disabled plug-in.
    Task t = new Task();
    t.task = task;
    t.next = this.now + delay;
    t.period = period;
    this.tasks.add(t);
    return this.tasks.size();
  }
  
  /** Host side: advances the server by n ticks. */
  public void tick(long n)
  {
    for (long i = 0; i < n; i++)
    {
      this.now++;
      for (Task t : new ArrayList<Task>(this.tasks)) {
        if (t.next <= this.now)
        {
          t.next = this.now + t.period;
          t.task.run();
        }
      }
    }
  }
}
