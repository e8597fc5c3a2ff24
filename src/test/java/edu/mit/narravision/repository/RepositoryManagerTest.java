/*
 * JUnit tests of the repository manager. They cover creating, listing, finding and deleting
 * repositories together with their XML files, and finding and copying assets across repositories.
 * They also cover searching several repositories at once, saving a repository through context
 * entries, and reading a saved file back with openXML. Each test starts from the base class's
 * empty temporary folder and a fresh manager.
 */
package edu.mit.narravision.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.osid.OsidContext;
import org.osid.repository.Asset;
import org.osid.repository.Repository;
import org.osid.repository.RepositoryIterator;
import org.osid.shared.TypeIterator;
import org.osid.types.mit.FullTextSearchType;

public class RepositoryManagerTest extends NarraVisionTestCase {

    /**
     * Drains the iterator so catalog contents compare as lists.
     */
    private static List<Repository> list(RepositoryIterator repositories) throws Exception {
        List<Repository> list = new ArrayList<Repository>();
        while (repositories.hasNextRepository()) {
            list.add(repositories.nextRepository());
        }
        return list;
    }

    @Test
    public void createRepositoryJoinsTheCatalogAndWritesItsFile() throws Exception {
        Repository maps = repository("Maps");

        assertEquals(List.of(maps), list(manager.getRepositories()));
        assertTrue(xml("Maps").contains("displayname=\"Maps\""));

        // A repeated name and a name that would climb out of the folder are both expected to fail,
        // and the next line checks that no file appeared in the parent folder.
        fails("Operation failed ", () -> repository("Maps"));
        fails("Operation failed ", () -> repository("../Outside"));
        assertFalse(new File(folder.getRoot().getParentFile(), "Outside.xml").exists());
        // A type other than the repository type and a null name are rejected, and no failed call
        // may join the catalog, so the count stays at 1.
        fails("Unknown Type ", () -> manager.createRepository("Plans", "", new NarraVisionAssetType()));
        fails("Null argument", () -> manager.createRepository(null, "", new NarraVisionRepositoryType()));
        assertEquals(1, list(manager.getRepositories()).size());
    }

    @Test
    public void repositoriesAreListedAndFound() throws Exception {
        Repository maps = repository("Maps");
        Repository plans = repository("Plans");

        assertEquals(List.of(maps, plans), list(manager.getRepositoriesByType(new NarraVisionRepositoryType())));
        // The id is rebuilt from its string, so lookup by an equal Id rather than the same object
        // is tested.
        assertSame(plans, manager.getRepository(id(plans.getId().getIdString())));
        TypeIterator types = manager.getRepositoryTypes();
        // Exactly one repository type is expected.
        assertTrue(types.nextType().isEqual(new NarraVisionRepositoryType()));
        assertFalse(types.hasNextType());

        fails("Unknown Type ", () -> manager.getRepositoriesByType(new NarraVisionAssetType()));
        fails("Operation failed ", () -> manager.getRepository(id("no such repository")));
        fails("Null argument", () -> manager.getRepository(null));
    }

    @Test
    public void deleteRepositoryRemovesItAndItsFile() throws Exception {
        Repository maps = repository("Maps");
        Repository plans = repository("Plans");

        // Deleting one repository is expected to remove only its own file and catalog entry.
        manager.deleteRepository(maps.getId());

        assertFalse(file("Maps").exists());
        assertTrue(file("Plans").exists());
        assertEquals(List.of(plans), list(manager.getRepositories()));
        fails("Operation failed ", () -> manager.getRepository(maps.getId()));
        fails("Operation failed ", () -> manager.deleteRepository(maps.getId()));
        fails("Null argument", () -> manager.deleteRepository(null));
    }

    @Test
    public void getAssetFindsAnAssetInAnyRepository() throws Exception {
        repository("Maps");
        Asset harbor = asset(repository("Plans"), "Harbor");

        assertSame(harbor, manager.getAsset(harbor.getId()));
        fails("Operation failed ", () -> manager.getAsset(id("no such asset")));
    }

    @Test
    public void searchCoversSeveralRepositories() throws Exception {
        Repository maps = repository("Maps");
        Repository plans = repository("Plans");
        asset(maps, "Charles River");
        asset(plans, "River Walk");
        asset(plans, "Harbor");

        // "river" matches in both repositories, with results in repository order and then asset
        // order; Harbor does not match.
        assertEquals(List.of("Charles River", "River Walk"),
            names(manager.getAssetsBySearch(new Repository[] {maps, plans}, "river", new FullTextSearchType(), null)));

        // A repository made by another manager is unknown to this one, so a search naming it
        // fails.
        Repository stranger = newManager().createRepository("Stranger", "", new NarraVisionRepositoryType());
        fails("Unknown Repository ", () -> manager.getAssetsBySearch(new Repository[] {maps, stranger}, "river",
            new FullTextSearchType(), null));
    }

    @Test
    public void copyAssetCopiesIntoAnotherRepository() throws Exception {
        Asset harbor = asset(repository("Maps"), "Harbor", "Title", "Harbor", "Creator", "Winslow Homer");
        Repository plans = repository("Plans");

        // copyAsset returns the new asset's id, which fetches the copy from the target repository.
        Asset copy = plans.getAsset(manager.copyAsset(plans, harbor.getId()));

        assertEquals("Harbor", copy.getDisplayName());
        assertEquals(harbor.getDescription(), copy.getDescription());
        assertEquals("Winslow Homer", copy.getPartValuesByPartStructure(part("Creator")).nextObject());
        fails("Operation failed ", () -> manager.copyAsset(plans, id("no such asset")));
        fails("Null argument", () -> manager.copyAsset(null, harbor.getId()));
    }

    @Test
    public void theContextSavesAGivenRepositoryToAGivenFile() throws Exception {
        Repository maps = repository("Maps");
        // Emptying the Title value makes the saved file include a part without a value.
        asset(maps, "Harbor", "Title", "Harbor").getPartsByPartStructure(part("Title")).nextPart().updateValue(null);
        File saved = new File(folder.getRoot(), "copy.xml");
        OsidContext context = new OsidContext();
        // Assigning a context with both entries is expected to write that repository to that file;
        // pointing the filename at a folder makes the write fail.
        context.assignContext("NarraVisionSaveRepository", maps);
        context.assignContext("NarraVisionSaveFilename", saved.getPath());

        manager.assignOsidContext(context);

        String xml = Files.readString(saved.toPath());
        assertTrue(xml.contains("displayname=\"Maps\"") && xml.contains("displayname=\"Harbor\""));
        context.assignContext("NarraVisionSaveFilename", folder.getRoot().getPath());
        fails("Operation failed ", () -> manager.assignOsidContext(context));
    }

    @Test
    public void openXMLBringsBackASavedRepository() throws Exception {
        Repository maps = repository("Maps");
        Asset harbor = asset(maps, "Harbor", "Title", "Harbor", "Creator", "Winslow Homer");
        // River's Title is emptied so the file read back holds a part with no value.
        asset(maps, "River", "Title", "River").getPartsByPartStructure(part("Title")).nextPart().updateValue(null);
        // Cast to this package's RepositoryManager class, on which openXML is called.
        RepositoryManager reader = (RepositoryManager) newManager();

        try (InputStream in = new FileInputStream(file("Maps"))) {
            reader.openXML(in);
        }

        // The reader is a separate manager, so finding the repository by the writer's id shows the
        // id was restored from the file.
        Repository opened = reader.getRepository(maps.getId());
        assertEquals("Maps", opened.getDisplayName());
        assertTrue(opened.getType().isEqual(new NarraVisionRepositoryType()));
        Asset asset = opened.getAsset(harbor.getId());
        assertEquals("Harbor description", asset.getDescription());
        assertEquals(1, AssetTest.records(asset.getRecords()).size());
        assertEquals("Harbor", asset.getPartValuesByPartStructure(part("Title")).nextObject());
        assertEquals("Winslow Homer", asset.getPartValuesByPartStructure(part("Creator")).nextObject());
        // Truncated XML is expected to fail as "Operation failed ".
        fails("Operation failed ", () -> reader.openXML(new ByteArrayInputStream("<repository".getBytes())));
    }
}
