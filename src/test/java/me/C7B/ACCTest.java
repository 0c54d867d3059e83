package me.C7B;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import me.C7B.commands.ACCCommandClearChat;
import me.C7B.commands.ACCCommandReload;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** The plug-in as the stand-in server loads it; no text that comes through decryptString is asserted. */
public class ACCTest
{
  /**
   * The plug-in's data folder; config.yml written here is what reload reads, and JUnit deletes it
   * after each test.
   */
  @Rule
  public TemporaryFolder dataFolder = new TemporaryFolder(new File("target"));
  
  private final ByteArrayOutputStream output = new ByteArrayOutputStream();
  private StandInServer server;
  private ACC plugin;
  
  @Before
  public void load()
    throws Exception
  {
    // The online player list is static, so players from an earlier test would otherwise remain.
    Bukkit.getOnlinePlayers().clear();
    this.server = new StandInServer(new PrintStream(this.output, true, "UTF-8"));
    this.plugin = (ACC)this.server.load(this.dataFolder.getRoot());
    // Drops whatever loading printed, so output holds only what the test itself causes.
    this.output.reset();
  }
  
  /** Runs input lines as the server reads them, and returns all printed since loading. */
  private String run(String lines)
    throws Exception
  {
    this.server.run(new BufferedReader(new StringReader(lines)));
    return this.output.toString("UTF-8");
  }
  
  /**
   * Counts captured lines starting with prefix, such as "[console] " for every console reply.
   */
  private int lines(String prefix)
    throws Exception
  {
    int n = 0;
    for (String line : this.output.toString("UTF-8").split("\n")) {
      if (line.startsWith(prefix)) {
        n++;
      }
    }
    return n;
  }
  
  @Test
  public void clearChatRepliesOnceToTheConsole()
    throws Exception
  {
    run("join alex");
    assertTrue(new ACCCommandClearChat(this.plugin).onCommand(this.server.console, null, "clearchat", new String[0]));
    assertEquals(1, lines("[console] "));
    assertEquals(0, lines("[alex] "));
  }
  
  @Test
  public void clearChatIgnoresAPlayerWithAnotherLabel()
    throws Exception
  {
    run("join alex");
    Player alex = Bukkit.getOnlinePlayers().iterator().next();
    assertFalse(new ACCCommandClearChat(this.plugin).onCommand(alex, null, "clearchat", new String[0]));
    assertEquals("", this.output.toString("UTF-8"));
  }
  
  @Test
  public void autoClearChatIsOffWithTheShippedConfig()
    throws Exception
  {
    run("join alex");
    this.plugin.AutoClearChat();
    // With the shipped config, advancing 72000 ticks after AutoClearChat must print nothing at
    // all.
    assertEquals("", run("tick 72000"));
  }
  
  @Test
  public void reloadReadsTheConfigAgain()
    throws Exception
  {
    assertEquals("&8[&bACC&8]", this.plugin.getConfig().getString("Prefix"));
    Files.write(new File(this.dataFolder.getRoot(), "config.yml").toPath(), "Prefix: '&aNew'\n".getBytes("UTF-8"));
    assertTrue(new ACCCommandReload(this.plugin).onCommand(this.server.console, null, "reload", new String[0]));
    assertEquals("&aNew", this.plugin.getConfig().getString("Prefix"));
    assertEquals(1, lines("[console] "));
    // The prefix is translated together with the rest of the reply: "&aNew" followed by "&f The
    // config..." becomes "§aNew§f The config...", so exactly one console line carries the new
    // prefix.
    assertEquals(1, lines("[console] \u00a7aNew\u00a7f "));
  }
}
