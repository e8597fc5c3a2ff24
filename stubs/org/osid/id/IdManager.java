// Stand-in for the OSID interface org.osid.id.IdManager.
package org.osid.id;

import org.osid.shared.Id;

public interface IdManager {

    Id createId();

    Id getId(String idString);
}
