// Stand-in for the Bukkit server: loads the plug-in that plugin.yml names, then runs players, ticks and commands from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer
{
  private final PrintStream out;
  public final CommandSender console = new Sender("console", true);
  private JavaPlugin plugin;
  private boolean enabled;
  
  public StandInServer(PrintStream out)
  {
    this.out = out;
  }
  
  public static void main(String[] args)
    throws Exception
  {
    StandInServer server = new StandInServer(System.out);
    server.load(new File("target/plugins/ACC"));
    server.run(new BufferedReader(new InputStreamReader(System.in)));
  }
  
  /** Creates the main class of plugin.yml, hands it the data folder and declared commands, and enables it. */
  public JavaPlugin load(File dataFolder)
    throws Exception
  {
    Map<?, ?> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    this.plugin = (JavaPlugin)Class.forName((String)description.get("main")).getDeclaredConstructor().newInstance();
    Map<?, ?> commands = (Map<?, ?>)description.get("commands");
    this.plugin.setup(dataFolder, commands == null ? Collections.emptySet() : commands.keySet());
    try
    {
      this.plugin.onEnable();
      this.enabled = true;
    }
    catch (Throwable e)
    {
      this.out.println("Could not enable " + description.get("name") + ", which stays disabled:");
      e.printStackTrace(this.out);
    }
    return this.plugin;
  }
  
  /** Reads lines until their end: join NAME, op NAME, tick N, /LABEL ARGS, NAME /LABEL ARGS. */
  public void run(BufferedReader in)
    throws IOException
  {
    String line;
    while ((line = in.readLine()) != null)
    {
      String[] words = line.trim().split(" +");
      Player player = words.length > 1 && words[1].startsWith("/") ? player(words[0]) : null;
      if (words.length == 2 && (words[0].equals("join") || words[0].equals("op"))) {
        Bukkit.getOnlinePlayers().add(new OnlinePlayer(words[1], words[0].equals("op")));
      } else if (words.length == 2 && words[0].equals("tick")) {
        Bukkit.getScheduler().tick(Long.parseLong(words[1]));
      } else if (words[0].startsWith("/")) {
        command(this.console, words, 0);
      } else if (player != null) {
        command(player, words, 1);
      } else if (!line.trim().isEmpty()) {
        this.out.println("Not understood: " + line);
      }
    }
    if (this.enabled) {
      this.plugin.onDisable();
    }
  }
  
  private Player player(String name)
  {
    for (Player p : Bukkit.getOnlinePlayers()) {
      if (((Sender)p).name.equals(name)) {
        return p;
      }
    }
    return null;
  }
  
  private void command(CommandSender sender, String[] words, int at)
  {
    String label = words[at].substring(1);
    // A command of a plug-in that failed to enable answers Unknown command here, whereas Bukkit's
    // PluginCommand refuses with a CommandException when its plug-in is disabled.
    PluginCommand command = this.enabled ? this.plugin.getCommand(label) : null;
    if (command == null) {
      sender.sendMessage("Unknown command");
    } else {
      // The executor's false result is dropped here; Bukkit would send the usage text that
      // plugin.yml gives.
      command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
    }
  }
  
  private class Sender
    implements CommandSender
  {
    final String name;
    final boolean op;
    
    Sender(String name, boolean op)
    {
      this.name = name;
      this.op = op;
    }
    
    public void sendMessage(String message)
    {
      StandInServer.this.out.println("[" + this.name + "] " + message);
    }
    
    /** An operator, and the console, have every permission; anyone else none. */
    public boolean hasPermission(String node)
    {
      // The node is ignored here; in Bukkit an operator still lacks a node declared with default
      // false.
      return this.op;
    }
  }
  
  private class OnlinePlayer
    extends Sender
    implements Player
  {
    OnlinePlayer(String name, boolean op)
    {
      super(name, op);
    }
  }
}
