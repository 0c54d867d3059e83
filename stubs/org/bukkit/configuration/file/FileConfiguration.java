// Stand-in for the Bukkit server API: a plug-in's config, read from YAML over its defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
  private final Map<String, Object> defaults;
  private Map<String, Object> values = new LinkedHashMap<String, Object>();
  private final Options options = new Options();
  
  public FileConfiguration(InputStream defaults)
  {
    this.defaults = read(defaults);
  }
  
  public static class Options
  {
    private boolean copyDefaults;
    
    public Options copyDefaults(boolean value)
    {
      this.copyDefaults = value;
      return this;
    }
  }
  
  public Options options()
  {
    return this.options;
  }
  
  /** A dotted path walks the sections; a path that the file lacks falls back to the defaults. */
  private Object get(String path)
  {
    Object value = find(this.values, path);
    return value != null ? value : find(this.defaults, path);
  }
  
  private static Object find(Object section, String path)
  {
    for (String key : path.split("\\.")) {
      section = section instanceof Map ? ((Map<?, ?>)section).get(key) : null;
    }
    return section;
  }
  
  public boolean getBoolean(String path)
  {
    Object value = get(path);
    return value instanceof Boolean && ((Boolean)value).booleanValue();
  }
  
  public int getInt(String path)
  {
    Object value = get(path);
    return value instanceof Number ? ((Number)value).intValue() : 0;
  }
  
  public String getString(String path)
  {
    Object value = get(path);
    return value == null ? null : String.valueOf(value);
  }
  
  /** Host side: reads the file, or nothing where it is missing. */
  public void load(File file)
  {
    this.values = new LinkedHashMap<String, Object>();
    // A missing file leaves the values empty in this stub, unlike Bukkit, whose load(File) throws
    // FileNotFoundException.
    if (!file.exists()) {
      return;
    }
    try (InputStream in = new FileInputStream(file))
    {
      this.values = read(in);
    }
    catch (IOException e)
    {
      // I/O failures come out unchecked here, while Bukkit's load and save declare a checked
      // IOException.
      throw new UncheckedIOException(e);
    }
  }
  
  /** Host side: writes the values, with the defaults copied in where options().copyDefaults(true) was set. */
  public void save(File file)
  {
    if (this.options.copyDefaults) {
      copy(this.defaults, this.values);
    }
    file.getParentFile().mkdirs();
    DumperOptions style = new DumperOptions();
    style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))
    {
      new Yaml(style).dump(this.values, out);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }
  
  @SuppressWarnings("unchecked")
  private static void copy(Map<String, Object> from, Map<String, Object> into)
  {
    for (Map.Entry<String, Object> e : from.entrySet())
    {
      Object mine = into.get(e.getKey());
      if (mine == null) {
        into.put(e.getKey(), e.getValue());
      } else if (mine instanceof Map && e.getValue() instanceof Map) {
        copy((Map<String, Object>)e.getValue(), (Map<String, Object>)mine);
      }
    }
  }
  
  private static Map<String, Object> read(InputStream in)
  {
    Map<String, Object> map = new Yaml().load(in);
    return map == null ? new LinkedHashMap<String, Object>() : map;
  }
}
