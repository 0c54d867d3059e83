// Stand-in for the Bukkit server API: the base of a plug-in, given its data folder and commands by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin
{
  private File dataFolder;
  private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
  private FileConfiguration config;
  
  /** Host side: the server hands on the data folder and the command names that plugin.yml declares. */
  public final void setup(File dataFolder, Collection<?> commandNames)
  {
    this.dataFolder = dataFolder;
    for (Object name : commandNames) {
      this.commands.put(String.valueOf(name), new PluginCommand());
    }
  }
  
  public void onEnable() {}
  
  public void onDisable() {}
  
  /** The command that plugin.yml declares under this name, or null. */
  public PluginCommand getCommand(String name)
  {
    return this.commands.get(name);
  }
  
  public FileConfiguration getConfig()
  {
    if (this.config == null) {
      reloadConfig();
    }
    return this.config;
  }
  
  /** Reads config.yml in the data folder over the config.yml inside the plug-in. */
  public void reloadConfig()
  {
    this.config = new FileConfiguration(getClass().getResourceAsStream("/config.yml"));
    this.config.load(new File(this.dataFolder, "config.yml"));
  }
  
  public void saveConfig()
  {
    // Write errors propagate here; Bukkit's saveConfig logs them instead.
    getConfig().save(new File(this.dataFolder, "config.yml"));
  }
}
