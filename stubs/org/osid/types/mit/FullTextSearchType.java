// Stand-in for the search type org.osid.types.mit.FullTextSearchType.
package org.osid.types.mit;

public class FullTextSearchType extends org.osid.shared.Type {

    public FullTextSearchType() {
        super("mit.edu", "search", "full_text");
    }
}
