// Stand-in for the host program's utilities (clouseau.util.UtilityServices): localized text from
// narravision.properties, and Types written as "authority/domain/keyword" and read back.
package clouseau.util;

import java.util.ResourceBundle;

import org.osid.shared.Type;

public class UtilityServices {

    public static String localize(String key) {
        return ResourceBundle.getBundle("narravision").getString(key);
    }

    public static String type2ToString(Type type) {
        return type.getAuthority() + "/" + type.getDomain() + "/" + type.getKeyword();
    }

    public static Type stringToType2(String string) {
        String[] parts = string.split("/", 3);
        return new Type(parts[0], parts[1], parts[2]) {
        };
    }
}
