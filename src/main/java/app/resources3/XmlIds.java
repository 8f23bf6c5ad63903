/*
 * Holds three int IDs as mutable static fields, consecutive from 2132213761 to 2132213763.
 */
package app.resources3;

public abstract class XmlIds
{
  public static int network_security_config = 2132213761;
  public static int options = 2132213762;
  public static int provider_paths = 2132213763;
}
