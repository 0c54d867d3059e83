/*
 * Registers two command executors and, when a config flag is on, a repeating task that sends blank
 * lines and a configured notice to every online player. Command names and config keys are stored
 * as byte arrays and turned into text by decryptString. decryptString packs the bytes into
 * big-endian ints, runs a 32-round TEA-style decryption over pairs of words, and reads back as
 * many bytes as the first word states. The key is built from keyBlock through longToBytes and
 * initKey, and kept in the static key field.
 */
package me.C7B;

import me.C7B.commands.ACCCommandClearChat;
import me.C7B.commands.ACCCommandReload;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class ACC
  extends JavaPlugin
  implements Listener
{
  public static ACC instance;
  
  /**
   * key stays null until the first decryptString call fills it through initKey, and every later
   * call reuses it.
   */
  private static final int sumInit = -957401312;private static final int delta = -1640531527;private static final int rounds = 32;private static int[] key;
  
  public void onEnable()
  {
    getCommand(decryptString(new byte[] { 0, 0, 0, 3, 113, 109, -108, 98, -72, 10, -52, 27 })).setExecutor(new ACCCommandReload(this));
    getCommand(decryptString(new byte[] { 0, 0, 0, 2, 51, 40, -25, -18, -24, 92, -59, 35 })).setExecutor(new ACCCommandClearChat(this));
    
    AutoClearChat();
    
    getConfig().options().copyDefaults(true);
    saveConfig();
  }
  
  public void onDisable() {}
  
  public void AutoClearChat()
  {
    // Nothing is scheduled when this boolean is false or absent.
    if (getConfig().getBoolean(decryptString(new byte[] { 0, 0, 0, 13, 93, 47, -21, 63, -102, 55, 107, -2, 110, 98, -11, -103, -28, -24, -73, -72 })))
    {
      BukkitScheduler scheduler = Bukkit.getScheduler();
      Runnable task = new Runnable()
      {
        public void run()
        {
          for (Player all : Bukkit.getOnlinePlayers())
          {
            // One hundred empty lines push earlier chat out of view before the notice is sent.
            for (int i = 0; i < 100; i++) {
              all.sendMessage("");
            }
            all.sendMessage(ChatColor.translateAlternateColorCodes('&', ACC.this.getConfig().getString("Prefix") + "&f " + ACC.this.getConfig().getString("Message.ClearChat")));
          }
        }
      };
      // configured values are in minutes; 1200 ticks per minute
      long delay = 1200L * getConfig().getInt(decryptString(new byte[] { 0, 0, 0, 7, 36, 70, 22, 65, 122, -22, -94, 98 }));
      // Delay and interval read the same key, so the first clear comes one full interval after
      // scheduling. For a value of 5, both are 6000 ticks.
      long interval = 1200L * getConfig().getInt(decryptString(new byte[] { 0, 0, 0, 7, 36, 70, 22, 65, 122, -22, -94, 98 }));
      
      // The task repeats on the server's main thread until the plugin is disabled.
      scheduler.scheduleSyncRepeatingTask(this, task, delay, interval);
    }
  }
  
  // TEA-style block decryption of the words after the leading length word
  static void decipher(int[] v)
  {
    int n = v.length;
    // Word 0 holds the plain byte count, so pairs start at index 1. A 12-byte input gives 3 words
    // and the single pair (1,2).
    for (int i = 1; i < n; i += 2)
    {
      int y = v[i];
      int z = v[(i + 1)];
      int sum = -957401312;int j = 32;
      // Each of the 32 rounds undoes z and then y, with sum stepped by the same constant every
      // time.
      while (j-- > 0)
      {
        z -= ((y << 4) + key[2] ^ y) + (sum ^ y >>> 5) + key[3];
        y -= ((z << 4) + key[0] ^ z) + (sum ^ z >>> 5) + key[1];
        sum += 1640531527;
      }
      v[i] = y;
      v[(i + 1)] = z;
    }
  }
  
  public static String decryptString(byte[] v)
  {
    if (key == null) {
      initKey();
    }
    // Each int holds four input bytes, so a 12-byte array gives 3 words.
    int[] w = new int[v.length / 4];
    packBytes(v, w, 0);
    decipher(w);
    // Only w[0] bytes are read back from word 1 onward, so padding in the last word is dropped.
    byte[] result = unpackBytes(w, 1, w[0]);
    return new String(result);
  }
  
  static void packBytes(byte[] b, int[] v, int off)
  {
    int shift = 24;
    v[off] = 0;
    for (int j = 0; j < b.length; j++)
    {
      // The first byte of each group lands in the top 8 bits. & 0xFF stops a negative byte from
      // sign-extending over the other bytes.
      v[off] |= (b[j] & 0xFF) << shift;
      if (shift == 0)
      {
        shift = 24;
        off++;
        // The guard keeps the step past the last word, taken after the final byte, from writing
        // out of range.
        if (off < v.length) {
          v[off] = 0;
        }
      }
      else
      {
        shift -= 8;
      }
    }
  }
  
  public static byte[] longToBytes(long x)
  {
    // Returns 16 bytes. The first eight are x in big-endian order. The next eight are taken at
    // shifts 60 down to 4, so each overlaps its neighbours by four bits.
    return new byte[] { (byte)(int)(x >> 56 & 0xFF), (byte)(int)(x >> 48 & 0xFF), (byte)(int)(x >> 40 & 0xFF), (byte)(int)(x >> 32 & 0xFF), (byte)(int)(x >> 24 & 0xFF), (byte)(int)(x >> 16 & 0xFF), (byte)(int)(x >> 8 & 0xFF), (byte)(int)(x >> 0 & 0xFF), (byte)(int)(x >> 60 & 0xFF), (byte)(int)(x >> 52 & 0xFF), (byte)(int)(x >> 44 & 0xFF), (byte)(int)(x >> 36 & 0xFF), (byte)(int)(x >> 28 & 0xFF), (byte)(int)(x >> 20 & 0xFF), (byte)(int)(x >> 12 & 0xFF), (byte)(int)(x >> 4 & 0xFF) };
  }
  
  private static long keyBlock()
  {
    return 3224252174298243567L;
  }
  
  static byte[] unpackBytes(int[] v, int off, int count)
  {
    byte[] b = new byte[count];
    int i = 0;int shift = 0;
    for (int j = off; i < count; i++)
    {
      // shift counts bytes within the current word, high byte first, and moves to the next word
      // after four.
      b[i] = ((byte)(v[j] >> 24 - 8 * shift & 0xFF));
      shift++;
      if (shift == 4)
      {
        shift = 0;
        j++;
      }
    }
    return b;
  }
  
  public static void initKey()
  {
    byte[] keyBytes = loadKeyBytes();
    key = new int[4];int shift = 0;
    for (int i = 0; i < 4; i++) {
      // Key words are little-endian, the reverse of packBytes, and the 16 bytes from loadKeyBytes
      // fill exactly four words.
      key[i] = (keyBytes[(shift++)] & 0xFF | (keyBytes[(shift++)] & 0xFF) << 8 | (keyBytes[(shift++)] & 0xFF) << 16 | (keyBytes[(shift++)] & 0xFF) << 24);
    }
  }
  
  private static byte[] loadKeyBytes()
  {
    return longToBytes(keyBlock());
  }
}
