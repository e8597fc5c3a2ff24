// Stand-in for the OSID exception org.osid.shared.SharedException.
package org.osid.shared;

/**
 * Extends Exception; the OSID class extends OsidException.
 */
public class SharedException extends Exception {

    public SharedException(String message) {
        super(message);
    }
}
