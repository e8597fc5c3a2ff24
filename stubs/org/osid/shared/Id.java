// Stand-in for the OSID interface org.osid.shared.Id.
package org.osid.shared;

public interface Id {

    String getIdString();

    boolean isEqual(Id id);
}
