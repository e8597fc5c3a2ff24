// Stand-in for the OSID interface org.osid.shared.Properties.
package org.osid.shared;

public interface Properties {

    ObjectIterator getKeys() throws SharedException;

    java.io.Serializable getProperty(java.io.Serializable key) throws SharedException;

    Type getType() throws SharedException;
}
