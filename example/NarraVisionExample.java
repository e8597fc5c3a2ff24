/*
 * Command-line host that loads the repository manager by reflection and gives it an empty context
 * and configuration before any other call, as the tests' newManager does. It then creates a
 * repository named by the first argument and adds one asset per remaining argument, each with one
 * record holding a title part and a creator part. Finally it runs an author search with the second
 * argument and prints each matching display name and the repository's file path.
 */
import clouseau.Settings;

import java.util.Properties;

import edu.mit.narravision.repository.NarraVisionAssetType;
import edu.mit.narravision.repository.NarraVisionRepositoryType;

import org.osid.OsidContext;
import org.osid.id.IdManager;
import org.osid.repository.Asset;
import org.osid.repository.AssetIterator;
import org.osid.repository.Record;
import org.osid.repository.Repository;
import org.osid.repository.RepositoryException;
import org.osid.repository.RepositoryManager;
import org.osid.types.mit.AuthorSearchType;

/**
 * Plays the host: loads the RepositoryManager by class name, creates a repository with one asset
 * per "title:creator" argument and runs an author search on it.
 *
 * Usage: NarraVisionExample <repository name> <author search words> <title>:<creator> ...
 */
public class NarraVisionExample {

    public static void main(String[] args) throws Exception {
        // Only the repository name and search words are required; with exactly two arguments no
        // assets are created before the search.
        if (args.length < 2) {
            System.err.println("usage: NarraVisionExample <repository name> <author search words> <title>:<creator> ...");
            System.exit(2);
        }
        try {
            // A missing class raises ClassNotFoundException, which the RepositoryException handler
            // below does not catch, so it leaves main.
            RepositoryManager manager = (RepositoryManager) Class
                .forName("edu.mit.narravision.repository.RepositoryManager").getDeclaredConstructor().newInstance();
            manager.assignOsidContext(new OsidContext());
            manager.assignConfiguration(new Properties());

            Repository repository = manager.createRepository(args[0], "Made by NarraVisionExample",
                new NarraVisionRepositoryType());
            IdManager ids = Settings.getInstance().getIdManager();
            for (int i = 2; i < args.length; i++) {
                // Limit 2 keeps later colons in the creator, so "Map:A:B" gives title "Map" and
                // creator "A:B"; an argument with no colon yields one element and
                // titleAndCreator[1] throws ArrayIndexOutOfBoundsException.
                String[] titleAndCreator = args[i].split(":", 2);
                Asset asset = repository.createAsset(titleAndCreator[0], "", new NarraVisionAssetType());
                Record record = asset.createRecord(ids.getId("NarraVision.RecordStructureId"));
                record.createPart(ids.getId("NarraVision.Title.PartStructureId"), titleAndCreator[0]);
                record.createPart(ids.getId("NarraVision.Creator.PartStructureId"), titleAndCreator[1]);
            }

            AssetIterator found = repository.getAssetsBySearch(args[1], new AuthorSearchType(), null);
            while (found.hasNextAsset()) {
                System.out.println("found: " + found.nextAsset().getDisplayName());
            }
            // No separator is added, so the directory setting is printed directly followed by the
            // name.
            System.out.println("file: " + Settings.getInstance().getNarraVisionRepositoryDirectory() + args[0] + ".xml");
        } catch (RepositoryException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
