// Stand-in for the OSID context (org.osid.OsidContext): a keyed store of Serializable values.
package org.osid;

import java.io.Serializable;
import java.util.HashMap;

public class OsidContext implements Serializable {

    private HashMap<String, Serializable> contextInfo = new HashMap<String, Serializable>();

    public Serializable getContext(String key) {
        return contextInfo.get(key);
    }

    public void assignContext(String key, Serializable value) {
        contextInfo.put(key, value);
    }
}
