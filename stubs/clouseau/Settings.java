// Stand-in for the host program's settings (clouseau.Settings): the Id manager, the process-wide
// OsidContext and the repository directory that the host hands to this code.
package clouseau;

import java.io.File;
import java.util.UUID;

import org.osid.OsidContext;
import org.osid.id.IdManager;
import org.osid.shared.Id;

public class Settings {

    private static final Settings instance = new Settings();

    private OsidContext context = new OsidContext();

    private IdManager idManager = new IdManager() {
        public Id createId() {
            return new StringId(UUID.randomUUID().toString());
        }

        public Id getId(String idString) {
            return new StringId(idString);
        }
    };

    public static Settings getInstance() {
        return instance;
    }

    public IdManager getIdManager() {
        return idManager;
    }

    public OsidContext getContext() {
        return context;
    }

    /**
     * The directory named by the system property narravision.repository.directory, else the
     * working directory, always ending with a file separator.
     */
    public String getNarraVisionRepositoryDirectory() {
        String directory = System.getProperty("narravision.repository.directory", System.getProperty("user.dir"));
        return directory.endsWith(File.separator) ? directory : directory + File.separator;
    }

    private static class StringId implements Id {

        private String idString;

        StringId(String idString) {
            this.idString = idString;
        }

        public String getIdString() {
            return idString;
        }

        public boolean isEqual(Id id) {
            return id != null && idString.equals(id.getIdString());
        }

        public boolean equals(Object other) {
            return other instanceof Id && isEqual((Id) other);
        }

        public int hashCode() {
            return idString.hashCode();
        }
    }
}
