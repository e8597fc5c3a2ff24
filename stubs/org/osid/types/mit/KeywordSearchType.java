// Stand-in for the search type org.osid.types.mit.KeywordSearchType.
package org.osid.types.mit;

public class KeywordSearchType extends org.osid.shared.Type {

    public KeywordSearchType() {
        super("mit.edu", "search", "keyword");
    }
}
