// Stand-in for the OSID interface org.osid.shared.LongValueIterator.
package org.osid.shared;

public interface LongValueIterator {

    boolean hasNextLongValue() throws SharedException;

    long nextLongValue() throws SharedException;
}
