// Stand-in for the search type org.osid.types.mit.TitleSearchType.
package org.osid.types.mit;

public class TitleSearchType extends org.osid.shared.Type {

    public TitleSearchType() {
        super("mit.edu", "search", "title");
    }
}
