// Stand-in for the OSID interface org.osid.shared.ObjectIterator.
package org.osid.shared;

public interface ObjectIterator {

    boolean hasNextObject() throws SharedException;

    java.io.Serializable nextObject() throws SharedException;
}
