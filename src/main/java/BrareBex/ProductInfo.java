/*
 * Static, reassignable strings holding the product name, version and default encoding.
 */
package BrareBex;

public class ProductInfo
{
  public static String productName = "Acme MySQL Remoting";
  public static String productVersion = "5.0.0";
  public static String defaultEncoding = "utf8";
}
