/*
 * Checks SharedProperties over a one-entry map: the key iterator yields size and then ends, lookup
 * returns the stored value, and getType returns the given Type. The no-argument form reports the
 * mit.edu/shared/empty type, and an absent key throws SharedException with the message "Unknown
 * key ".
 */
package test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.osid.shared.ObjectIterator;
import org.osid.shared.SharedException;
import org.osid.shared.Type;

public class SharedPropertiesTest {

    @Test
    public void propertiesAreReadFromTheMap() throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        map.put("size", "large");
        Type type = new Type2("mit.edu", "shared", "image");
        SharedProperties properties = new SharedProperties(map, type);

        ObjectIterator keys = properties.getKeys();
        assertEquals("size", keys.nextObject());
        assertFalse(keys.hasNextObject());
        assertEquals("large", properties.getProperty("size"));
        assertTrue(properties.getType().isEqual(type));
        assertTrue(new SharedProperties().getType().isEqual(new Type2("mit.edu", "shared", "empty")));
        try {
            properties.getProperty("colour");
            fail("expected Unknown key");
        } catch (SharedException e) {
            // The expected text must match exactly, including its trailing space and the absence
            // of the key name.
            assertEquals("Unknown key ", e.getMessage());
        }
    }
}
