// Stand-in for the OSID type org.osid.shared.Type: an authority, a domain and a keyword.
package org.osid.shared;

public abstract class Type implements java.io.Serializable {

    private String authority;
    private String domain;
    private String keyword;

    /**
     * Unlike the OSID Type, this stub has no description or getDescription.
     */
    public Type(String authority, String domain, String keyword) {
        this.authority = authority;
        this.domain = domain;
        this.keyword = keyword;
    }

    public String getAuthority() {
        return authority;
    }

    public String getDomain() {
        return domain;
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isEqual(Type type) {
        return type != null && authority.equals(type.getAuthority())
            && domain.equals(type.getDomain()) && keyword.equals(type.getKeyword());
    }
}
