// Stand-in for the OSID exception org.osid.repository.RepositoryException.
package org.osid.repository;

/**
 * Lacks the message constants of the OSID class.
 */
public class RepositoryException extends org.osid.shared.SharedException {

    public RepositoryException(String message) {
        super(message);
    }
}
