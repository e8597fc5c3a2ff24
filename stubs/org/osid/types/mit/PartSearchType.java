// Stand-in for the search type org.osid.types.mit.PartSearchType.
package org.osid.types.mit;

public class PartSearchType extends org.osid.shared.Type {

    public PartSearchType() {
        super("mit.edu", "search", "part");
    }
}
