// Stand-in for the Bukkit server API: chat colour and format codes.
package org.bukkit;

public final class ChatColor
{
  private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";
  
  /** Turns altChar followed by a colour or format code into the section-sign code; any other altChar stays. */
  public static String translateAlternateColorCodes(char altChar, String text)
  {
    char[] c = text.toCharArray();
    for (int i = 0; i + 1 < c.length; i++) {
      if (c[i] == altChar && CODES.indexOf(c[i + 1]) >= 0)
      {
        c[i] = '\u00a7';
        c[i + 1] = Character.toLowerCase(c[i + 1]);
      }
    }
    return new String(c);
  }
}
