package mit.edu.narravision.repository;

import static org.junit.Assert.assertTrue;

import clouseau.Settings;

import edu.mit.narravision.repository.NarraVisionAssetType;
import edu.mit.narravision.repository.NarraVisionRepositoryType;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RepositoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theFileHoldsTheNewAsset() throws Exception {
        Repository maps = new Repository("Maps", "", new NarraVisionRepositoryType(), null);
        File file = new File(folder.getRoot(), "Maps.xml");
        Settings.getInstance().getContext().assignContext("NarraVisionSaveXMLFilespec", file.getPath());
        Settings.getInstance().getContext().assignContext("NarraVisionSaveXMLRepository", maps);

        maps.createAsset("Harbor", "", new NarraVisionAssetType());

        assertTrue(Files.readString(file.toPath()).contains("displayname=\"Harbor\""));
    }
}
