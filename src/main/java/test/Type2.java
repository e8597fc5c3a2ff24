/*
 * Plain Type subclass that passes authority, domain and keyword unchanged to Type.
 */
package test;

public class Type2 extends org.osid.shared.Type {

  public Type2 (String authority, String domain, String keyword) {
    super(authority, domain, keyword);
  }

}
