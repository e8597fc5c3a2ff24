/*
 * Copies a helper-built asset from Plans into a new Maps repository and expects three results: the
 * XML read back for Maps names the asset, the copy keeps its Creator value, and invalidation gives
 * the invalid asset type.
 */
package mit.edu.narravision.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import clouseau.Settings;

import edu.mit.narravision.repository.NarraVisionInvalidAssetType;
import edu.mit.narravision.repository.NarraVisionRepositoryType;
import edu.mit.narravision.repository.NarraVisionTestCase;

import org.junit.Test;
import org.osid.repository.Asset;

public class RepositoryTest extends NarraVisionTestCase {

    @Test
    public void anAssetIsCopiedSavedAndInvalidated() throws Exception {
        Asset harbor = asset(repository("Plans"), "Harbor", "Creator", "Winslow Homer");
        Repository maps = new Repository("Maps", "", new NarraVisionRepositoryType(), manager);
        // Both context entries are set before copyAsset, and the filespec is built from the same
        // name, Maps, that the XML assertion reads.
        Settings.getInstance().getContext().assignContext("NarraVisionSaveXMLFilespec", file("Maps").getPath());
        Settings.getInstance().getContext().assignContext("NarraVisionSaveXMLRepository", maps);

        Asset copy = maps.getAsset(maps.copyAsset(harbor));

        assertTrue(xml("Maps").contains("displayname=\"Harbor\""));
        assertEquals("Winslow Homer", copy.getPartValuesByPartStructure(part("Creator")).nextObject());
        maps.invalidateAsset(copy.getId());
        assertTrue(maps.getStatus(copy.getId()).isEqual(new NarraVisionInvalidAssetType()));
    }
}
