// Stand-in for the search type org.osid.types.mit.AuthorSearchType.
package org.osid.types.mit;

public class AuthorSearchType extends org.osid.shared.Type {

    public AuthorSearchType() {
        super("mit.edu", "search", "author");
    }
}
