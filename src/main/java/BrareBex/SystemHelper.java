/*
 * Static helpers that wrap JDK calls for time, threads, monitors, name resolution, maps, sockets,
 * files and readers. Most are one-line pass-throughs. The ones with logic pick the first address
 * of a wanted IP family, rename files with a copy-and-delete fallback, and join paths using the
 * platform separator. Failures mostly become default results such as false, an empty string or an
 * empty-string array; host-name and address resolution throw DriverException instead.
 */
package BrareBex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

class SystemHelper
{
  public static long nowMillis()
  {
    return System.currentTimeMillis();
  }
  
  public static void copyBytes(byte[] source, int srcOffset, byte[] target, int targetOffset, int bytes) {
    System.arraycopy(source, srcOffset, target, targetOffset, bytes);
  }
  
  public static Thread currentThread() {
    return Thread.currentThread();
  }
  
  public static void notifyWaiters(Object lock)
  {
    // The caller must hold the lock's monitor, or notifyAll throws IllegalMonitorStateException.
    lock.notifyAll();
  }
  
  public static void waitOn(Object lock, int waitTime) {
    // The caller must also hold the monitor here. An interrupt is swallowed and, when
    // CryptoBase.detectThreadInterrupt is true, recorded in javaThreadInterrupted instead.
    try { lock.wait(waitTime);
    } catch (InterruptedException e) {
      if (CryptoBase.detectThreadInterrupt.get().booleanValue()) {
        CryptoBase.javaThreadInterrupted.set(true);
      }
    }
  }
  
  public static String getLocalHostName() throws DriverException
  {
    String hostName;
    try
    {
      hostName = InetAddress.getLocalHost().getHostName();
    } catch (UnknownHostException e) {
      throw new DriverException(e);
    }
    return hostName;
  }
  
  public static boolean isIpv6Address(InetAddress a) {
    return a instanceof Inet6Address;
  }
  
  public static boolean isIpv6Host(String ip) {
    try {
      // Any lookup failure, including an unresolvable name, yields false rather than an exception.
      InetAddress addr = InetAddress.getByName(ip);
      return addr instanceof Inet6Address;
    }
    catch (Exception e) {}
    return false;
  }
  

  public static InetAddress resolveAddress(String hostName, boolean useIpv6)
  {
    InetAddress out = null;
    InetAddress[] allByName;
    try {
      allByName = InetAddress.getAllByName(hostName);
    } catch (Exception ex) {
      throw new DriverException(ex);
    }
    for (int i = 0; i < allByName.length; i++) {
      if ((useIpv6) && (isIpv6Address(allByName[i]))) {
        out = allByName[i];
        break;
      }
      if ((!useIpv6) && (!isIpv6Address(allByName[i]))) {
        out = allByName[i];
        break;
      }
    }
    if (null == out) {
      throw new DriverException(0, "Could not detect an IPv" + (useIpv6 ? "6" : "4") + " address for hostname \"" + hostName + "\".");
    }
    
    return out;
  }
  public static String resolveHostAddress(String hostName, boolean useIpv6) throws DriverException
  {
    return resolveAddress(hostName, useIpv6).getHostAddress();
  }
  
  public static String[] getAllAddresses(String hostname)
  {
    String[] returnString = { "" };
    try {
      InetAddress[] addresses = null;
      addresses = InetAddress.getAllByName(hostname);
      // An empty lookup result or any exception leaves the single empty-string element, so callers
      // always get at least one entry.
      if (addresses.length > 0) {
        returnString = new String[addresses.length];
      }
      for (int i = 0; i < addresses.length; i++) {
        // InetAddress.toString gives the name/literal-address form, so an entry starts with a
        // slash when no host name is known.
        returnString[i] = addresses[i].toString();
      }
    } catch (Exception e) {
      returnString = new String[] { "" };
    }
    return returnString;
  }
  
  public static String getLocalAddress(boolean includeIpv6) throws DriverException
  {
    String hostName = getLocalHostName();
    return resolveHostAddress(hostName, includeIpv6);
  }
  
  public static String getLocalIpv4Address() {
    return getLocalAddress(false);
  }
  
  public static Object mapGet(Map map, Object key) {
    return map.get(key);
  }
  
  public static void mapPut(Map map, Object key, Object value) {
    map.put(key, value);
  }
  
  public static void mapRemove(Map map, Object key) {
    map.remove(key);
  }
  
  public static boolean mapContainsKey(Map map, Object key) {
    return map.containsKey(key);
  }
  
  public static EnumerationAdapter keyIterator(Map map) {
    Map mapInternal = map;
    // Hashtables are cloned so the keys can be walked while the original changes; other maps are
    // iterated directly.
    if ((map instanceof Hashtable)) {
      mapInternal = (Map)((Hashtable)map).clone();
    }
    return iteratorOf(mapInternal.keySet());
  }
  
  public static EnumerationAdapter iteratorOf(Collection list) {
    return new IteratorWrapper(list.iterator());
  }
  
  public static int mapSize(Map map) {
    return map.size();
  }
  
  public static int serverSocketPort(ServerSocket skt) {
    // A null socket gives port 0 here and an empty host string in the host helpers.
    if (skt == null)
      return 0;
    return skt.getLocalPort();
  }
  
  public static String serverSocketHost(ServerSocket skt) {
    if (skt == null)
      return "";
    return skt.getInetAddress().getHostAddress();
  }
  
  public static boolean renameFile(File source, File target) {
    return renameFile(source.getAbsolutePath(), target.getAbsolutePath());
  }
  
  public static boolean renameFile(String from, String to)
  {
    boolean returnVal = false;
    
    File newPath = new File(to);
    
    File path = new File(from);
    
    // Moving into an existing directory keeps the source file's name inside it.
    if (newPath.isDirectory()) {
      returnVal = path.renameTo(new File(newPath, path.getName()));
    }
    else {
      returnVal = path.renameTo(newPath);
    }
    
    // fall back to copying and deleting the source
    if (!returnVal)
    {
      FileInputStream in = null;
      FileOutputStream out = null;
      
      try
      {
        in = new FileInputStream(path);
        // The target is overwritten if it exists. Success then depends on deleting the source, so
        // a source that was copied but cannot be deleted reports false.
        out = new FileOutputStream(newPath);
        byte[] buffer = new byte[4096];
        
        int length;
        while ((length = in.read(buffer)) != -1) {
          out.write(buffer, 0, length);
        }
        returnVal = path.delete();

      }
      catch (Exception e)
      {
        returnVal = false;
      }
      finally
      {
        // Both streams are closed in finally on every path, and errors from close are ignored.
        if (in != null) {
          try {
            in.close();
          }
          catch (IOException localIOException1) {}
        }
        if (out != null) {
          try {
            out.close();
          }
          catch (IOException localIOException2) {}
        }
      }
    }
    return returnVal;
  }
  
  public static String joinPath(String prefix, String suffix) {
    if ((null == prefix) || (0 == prefix.length()))
      return suffix;
    if ((null == suffix) || (0 == suffix.length()))
      return prefix;
    // A suffix that starts with a slash or backslash replaces the prefix entirely.
    if ((suffix.startsWith("\\")) || (suffix.startsWith("/")))
    {
      return suffix;
    }
    
    // Both parts are normalized to forward slashes so that exactly one separator is inserted
    // between them. For example, prefix a\b and suffix c give a/b/c before the native conversion
    // below.
    String resultPath = prefix.replaceAll("\\\\", "/");
    
    String newSufix = suffix.replaceAll("\\\\", "/");
    
    String newPrefix = resultPath;
    if (!newPrefix.endsWith("/")) {
      newPrefix = newPrefix + "/";
    }
    resultPath = newPrefix + newSufix;
    
    if (!File.separator.equals("/")) {
      // The separator is escaped because replaceAll treats backslashes in the replacement
      // specially. Where the separator is a backslash, a/b/c becomes a\b\c.
      resultPath = resultPath.replaceAll("/", File.separator.replaceAll("\\\\", "\\\\\\\\"));
    }
    return resultPath;
  }
  
  public static String socketHost(Socket skt) {
    if (skt == null)
      return "";
    return skt.getInetAddress().getHostAddress();
  }
  
  public static int socketPort(Socket skt) {
    if (skt == null)
      return 0;
    return skt.getPort();
  }
  
  public static boolean fileExists(String filePath) {
    try {
      return new File(filePath).exists();
    }
    catch (Exception ex) {}
    return false;
  }
  
  public static BufferedReader newReader(InputStream reader, String format)
  {
    InputStreamReader isrRef = null;
    try
    {
      // An unknown encoding name falls back to the platform default charset instead of failing.
      isrRef = new InputStreamReader(reader, format);
    }
    catch (UnsupportedEncodingException e) {
      isrRef = new InputStreamReader(reader);
    }
    BufferedReader bbisrRef = new BufferedReader(isrRef);
    return bbisrRef;
  }
}
