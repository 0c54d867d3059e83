// Stand-in for the Bukkit server API: a command that a plug-in declares in its plugin.yml.
package org.bukkit.command;

public class PluginCommand
  extends Command
{
  private CommandExecutor executor;
  
  public void setExecutor(CommandExecutor executor)
  {
    this.executor = executor;
  }
  
  /** Host side: the server runs the command through its executor. */
  public boolean execute(CommandSender sender, String label, String[] args)
  {
    // Unlike Bukkit, this skips the permission test and the usage reply.
    return this.executor.onCommand(sender, this, label, args);
  }
}
