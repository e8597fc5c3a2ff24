/*
 * Shared JUnit base for the repository tests. Before each test it points the
 * narravision.repository.directory system property at a fresh temporary folder, then builds a
 * manager, so the setting is in place when the manager starts. Helpers turn names into ids, create
 * repositories and filled assets, read a repository's XML file, and check that a call fails with
 * an exact message.
 */
package edu.mit.narravision.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import clouseau.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.osid.OsidContext;
import org.osid.repository.Asset;
import org.osid.repository.AssetIterator;
import org.osid.repository.Record;
import org.osid.shared.SharedException;
import org.osid.shared.Id;

/**
 * Starts a RepositoryManager the way the host does, with the repository directory in a temporary
 * folder.
 */
public abstract class NarraVisionTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected org.osid.repository.RepositoryManager manager;

    @Before
    public void startManager() throws Exception {
        System.setProperty("narravision.repository.directory", folder.getRoot().getPath());
        manager = newManager();
    }

    /**
     * Static so a test can build a second, independent manager, as the search test does for a
     * repository the main manager never made.
     */
    protected static org.osid.repository.RepositoryManager newManager() throws Exception {
        org.osid.repository.RepositoryManager manager = (org.osid.repository.RepositoryManager) Class
            .forName("edu.mit.narravision.repository.RepositoryManager").getDeclaredConstructor().newInstance();
        manager.assignOsidContext(new OsidContext());
        manager.assignConfiguration(new Properties());
        return manager;
    }

    protected static Id id(String idString) {
        return Settings.getInstance().getIdManager().getId(idString);
    }

    /**
     * For example, part("Title") gives the id for "NarraVision.Title.PartStructureId".
     */
    protected static Id part(String name) {
        return id("NarraVision." + name + ".PartStructureId");
    }

    protected org.osid.repository.Repository repository(String name) throws Exception {
        // The description is the name plus " images", so "Maps" gets "Maps images".
        return manager.createRepository(name, name + " images", new NarraVisionRepositoryType());
    }

    /**
     * Repository files are expected as the name plus ".xml" directly in the temporary folder.
     */
    protected File file(String name) {
        return new File(folder.getRoot(), name + ".xml");
    }

    protected String xml(String name) throws Exception {
        return Files.readString(file(name).toPath());
    }

    /** An asset with one record; the record holds a part for each pair of part name and value. */
    protected static Asset asset(org.osid.repository.Repository repository, String displayName, String... parts)
        throws Exception {
        Asset asset = repository.createAsset(displayName, displayName + " description", new NarraVisionAssetType());
        Record record = asset.createRecord(id("NarraVision.RecordStructureId"));
        // parts alternates names and values; an odd count makes parts[i + 1] throw
        // ArrayIndexOutOfBoundsException, and no pairs leaves the record empty.
        for (int i = 0; i < parts.length; i += 2) {
            record.createPart(part(parts[i]), parts[i + 1]);
        }
        return asset;
    }

    protected static List<String> names(AssetIterator assets) throws Exception {
        List<String> names = new ArrayList<String>();
        while (assets.hasNextAsset()) {
            names.add(assets.nextAsset().getDisplayName());
        }
        return names;
    }

    protected interface Call {
        void run() throws Exception;
    }

    /**
     * Passes only if call throws a SharedException with exactly this message; a normal return
     * reaches fail, whose AssertionError is not a SharedException and so escapes the catch, as
     * does any other exception type.
     */
    protected static void fails(String message, Call call) throws Exception {
        try {
            call.run();
            fail("expected " + message);
        } catch (SharedException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
