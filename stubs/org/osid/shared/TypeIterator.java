// Stand-in for the OSID interface org.osid.shared.TypeIterator.
package org.osid.shared;

public interface TypeIterator {

    boolean hasNextType() throws SharedException;

    Type nextType() throws SharedException;
}
