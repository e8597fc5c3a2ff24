// Stand-in for the OSID interface org.osid.shared.PropertiesIterator; the code only names it.
package org.osid.shared;

/**
 * The OSID interface declares hasNextProperties and nextProperties.
 */
public interface PropertiesIterator {
}
