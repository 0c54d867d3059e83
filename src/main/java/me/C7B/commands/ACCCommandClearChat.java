/*
 * Handles a chat-clearing command. A player with the checked permission blanks the chat of every
 * online player, and replies are built from a prefix entry plus a message entry in the plugin's
 * config. The command label, permission node and config keys are byte arrays passed through this
 * class's own copy of the decryption routine. That routine has a separate static key that is
 * filled on the first decryptString call. The plugin passed to the constructor is the source of
 * all configuration.
 */
package me.C7B.commands;

import me.C7B.ACC;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ACCCommandClearChat
  implements CommandExecutor
{
  /**
   * key is this class's own cache, separate from the one in ACC, so each class derives the key
   * once for itself.
   */
  private static final int sumInit = -957401312;private static final int delta = -1640531527;private static final int rounds = 32;private static int[] key;
  
  public ACCCommandClearChat(ACC instance)
  {
    // The plugin reference is kept only for config lookups in onCommand.
    this.plugin = instance;
  }
  
  public ACC plugin;
  
  public boolean onCommand(CommandSender s, Command cmd, String label, String[] args)
  {
      // Only a Player whose label matches the decrypted name enters here. A non-player skips to
      // the next check.
      if ((label.equalsIgnoreCase(decryptString(new byte[] { 0, 0, 0, 2, 51, 40, -25, -18, -24, 92, -59, 35 }))) && ((s instanceof Player)) && (args.length >= 0)) {
        // A failed permission check still returns true below, so Bukkit shows no usage text for
        // it.
        if (s.hasPermission(decryptString(new byte[] { 0, 0, 0, 7, 57, -76, 80, 76, -51, 49, 39, 76 })))
        {
          // Every online player is cleared, the sender included, but only the sender receives the
          // reply.
          for (Player all : Bukkit.getOnlinePlayers())
          {
            int i = 0;
            while (i < 100)
            {
              all.sendMessage("");i++;
            }
          }
          // The reply is the prefix, a decrypted separator and a message entry, with & codes
          // turned into colours. String.valueOf turns a missing prefix into the text null.
          s.sendMessage(ChatColor.translateAlternateColorCodes('&', new StringBuilder(String.valueOf(this.plugin.getConfig().getString(decryptString(new byte[] { 0, 0, 0, 6, -91, -60, 91, 74, 1, 120, 77, 94 })))).append(decryptString(new byte[] { 0, 0, 0, 3, -55, 127, 50, 30, -36, 105, 5, 7 }))
            .append(this.plugin.getConfig().getString(decryptString(new byte[] { 0, 0, 0, 17, -67, -54, -84, -101, -20, 61, 10, 88, -93, -33, 73, -114, -84, 13, 62, -99, 35, -81, -78, 52, -123, 57, 68, -50 }))).toString()));
        }
        else
        {
          // The refusal reply is built the same way from a different config entry.
          s.sendMessage(ChatColor.translateAlternateColorCodes('&', new StringBuilder(String.valueOf(this.plugin.getConfig().getString(decryptString(new byte[] { 0, 0, 0, 6, -91, -60, 91, 74, 1, 120, 77, 94 })))).append(decryptString(new byte[] { 0, 0, 0, 3, -55, 127, 50, 30, -36, 105, 5, 7 }))
            .append(this.plugin.getConfig().getString(decryptString(new byte[] { 0, 0, 0, 20, -67, -54, -84, -101, -20, 61, 10, 88, -54, -106, -78, 126, -75, 34, -100, 58, 55, 28, 59, -109, -65, -10, 97, -57 }))).toString()));
        }
        // Returning true tells Bukkit the command was handled.
        return true;
      }
      // A non-player sender gets a reply and returns true.
      if (!(s instanceof Player))
      {
        // A non-player gets its own config message in the same prefix-separator-message form.
        s.sendMessage(ChatColor.translateAlternateColorCodes('&', new StringBuilder(String.valueOf(this.plugin.getConfig().getString(decryptString(new byte[] { 0, 0, 0, 6, -91, -60, 91, 74, 1, 120, 77, 94 })))).append(decryptString(new byte[] { 0, 0, 0, 3, -55, 127, 50, 30, -36, 105, 5, 7 }))
          .append(this.plugin.getConfig().getString(decryptString(new byte[] { 0, 0, 0, 28, -67, -54, -84, -101, -20, 61, 10, 88, 27, 14, -56, 58, 51, 34, 71, 33, 2, -45, -123, 10, -48, 56, -94, 58, -94, -28, 123, 114, -69, -66, -65, -56 }))).toString()));
        return true;
      }
    // Only a player whose label is not the decrypted name reaches this line.
    return false;
  }
  
  // TEA-style block decryption of the words after the leading length word
  static void decipher(int[] v)
  {
    int n = v.length;
    // Word 0 holds the byte count, so decryption pairs start at index 1. A 28-byte input gives 7
    // words and pairs (1,2), (3,4) and (5,6).
    for (int i = 1; i < n; i += 2)
    {
      int y = v[i];
      int z = v[(i + 1)];
      int sum = -957401312;int j = 32;
      while (j-- > 0)
      {
        // Each line undoes one half-step, using key words 2 and 3 for z and key words 0 and 1 for
        // y.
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
    int[] w = new int[v.length / 4];
    packBytes(v, w, 0);
    decipher(w);
    // w[0] sets how many bytes are read from word 1 onward, which drops any padding.
    byte[] result = unpackBytes(w, 1, w[0]);
    return new String(result);
  }
  
  static void packBytes(byte[] b, int[] v, int off)
  {
    int shift = 24;
    v[off] = 0;
    for (int j = 0; j < b.length; j++)
    {
      // Bytes a, b, c, d become (a<<24)|(b<<16)|(c<<8)|d. & 0xFF keeps negative bytes from
      // sign-extending.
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
    // The output is 16 bytes: x in big-endian order, then eight bytes taken at shifts 60 down to
    // 4.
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
      // Bytes are read high byte first, and j moves to the next word after every fourth byte.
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
      // Each key word is assembled little-endian from four consecutive bytes, and exactly 16 bytes
      // are consumed.
      key[i] = (keyBytes[(shift++)] & 0xFF | (keyBytes[(shift++)] & 0xFF) << 8 | (keyBytes[(shift++)] & 0xFF) << 16 | (keyBytes[(shift++)] & 0xFF) << 24);
    }
  }
  
  private static byte[] loadKeyBytes()
  {
    return longToBytes(keyBlock());
  }
}
