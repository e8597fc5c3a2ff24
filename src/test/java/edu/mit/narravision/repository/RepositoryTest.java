/*
 * JUnit tests of a single repository. They cover creating, listing, updating, deleting and copying
 * assets, the types and record structures it reports, and the fields each search type matches.
 * They also check that every change reaches the XML file at once and that asset status follows
 * invalidate and validate. Each test works on a repository made by the base class helper in the
 * temporary folder.
 */
package edu.mit.narravision.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.osid.repository.Asset;
import org.osid.repository.Part;
import org.osid.repository.Record;
import org.osid.repository.RecordStructureIterator;
import org.osid.repository.Repository;
import org.osid.shared.Type;
import org.osid.shared.TypeIterator;
import org.osid.types.mit.AuthorSearchType;
import org.osid.types.mit.FullTextSearchType;
import org.osid.types.mit.KeywordSearchType;
import org.osid.types.mit.PartSearchType;
import org.osid.types.mit.TitleSearchType;

public class RepositoryTest extends NarraVisionTestCase {

    /**
     * Checks that the iterator yields the expected types in this order and then ends.
     */
    private static void assertTypes(TypeIterator types, Type... expected) throws Exception {
        for (Type type : expected) {
            assertTrue(types.nextType().isEqual(type));
        }
        assertFalse(types.hasNextType());
    }

    @Test
    public void assetsAreCreatedListedUpdatedAndDeleted() throws Exception {
        Repository maps = repository("Maps");
        Asset harbor = asset(maps, "Harbor");
        Asset river = asset(maps, "River");

        assertSame(harbor, maps.getAsset(harbor.getId()));
        // Assets of a type are listed in creation order.
        assertEquals(List.of("Harbor", "River"), names(maps.getAssetsByType(new NarraVisionAssetType())));
        harbor.updateDisplayName("Boston Harbor");
        harbor.updateDescription("From the water");
        assertEquals("From the water", maps.getAsset(harbor.getId()).getDescription());
        maps.deleteAsset(river.getId());
        assertEquals(List.of("Boston Harbor"), names(maps.getAssets()));

        // A removed asset gives different messages: "Unknown Id " from getAsset but "Operation
        // failed " from deleteAsset.
        fails("Unknown Id ", () -> maps.getAsset(river.getId()));
        fails("Operation failed ", () -> maps.deleteAsset(river.getId()));
        fails("Unknown Type ", () -> maps.createAsset("Plan", "", new NarraVisionInvalidAssetType()));
        fails("Null argument", () -> maps.createAsset(null, "", new NarraVisionAssetType()));
    }

    @Test
    public void typesAndRecordStructuresAreReported() throws Exception {
        Repository maps = repository("Maps");

        assertTypes(maps.getAssetTypes(), new NarraVisionAssetType());
        // Four search types are expected, in this order.
        assertTypes(maps.getSearchTypes(), new AuthorSearchType(), new FullTextSearchType(),
            new KeywordSearchType(), new TitleSearchType());
        assertTypes(maps.getStatusTypes(), new NarraVisionValidAssetType(), new NarraVisionInvalidAssetType());
        // Both the repository's record structures and the mandatory ones for the asset type are
        // expected to hold exactly the one NarraVision record structure.
        for (RecordStructureIterator structures : List.of(maps.getRecordStructures(),
                 maps.getMandatoryRecordStructures(new NarraVisionAssetType()))) {
            assertEquals("NarraVision.RecordStructureId", structures.nextRecordStructure().getId().getIdString());
            assertFalse(structures.hasNextRecordStructure());
        }
        fails("Unknown Type ", () -> maps.getMandatoryRecordStructures(new NarraVisionInvalidAssetType()));
    }

    @Test
    public void searchMatchesEachSearchTypesFields() throws Exception {
        Repository maps = repository("Maps");
        asset(maps, "Harbor", "Creator", "Winslow Homer", "Keywords", "sea, boats");
        asset(maps, "Boston Common", "Creator", "John Smith", "Subject", "park");
        asset(maps, "Homer's Farm", "Keywords", "field");

        // Full text ignores case and covers display names and parts: "HOMER" finds Harbor by its
        // creator and Homer's Farm by its name; a null search type behaves the same.
        assertEquals(List.of("Harbor", "Homer's Farm"), names(maps.getAssetsBySearch("HOMER", new FullTextSearchType(), null)));
        assertEquals(List.of("Harbor", "Homer's Farm"), names(maps.getAssetsBySearch("HOMER", null, null)));
        assertEquals(List.of("Boston Common"), names(maps.getAssetsBySearch("park", new FullTextSearchType(), null)));
        // Author search looks only at the creator, so Homer's Farm is left out.
        assertEquals(List.of("Harbor"), names(maps.getAssetsBySearch("homer", new AuthorSearchType(), null)));
        // Keyword criteria split on commas, and any one may match; "boat" matches inside "sea,
        // boats" and "FIELD" matches "field".
        assertEquals(List.of("Harbor", "Homer's Farm"),
            names(maps.getAssetsBySearch("boat,FIELD", new KeywordSearchType(), null)));
        assertEquals(List.of("Boston Common"), names(maps.getAssetsBySearch("common", new TitleSearchType(), null)));
        // Part search criteria give a part structure id, then "::", then comma-separated values;
        // "Park" matches the Subject "park", while "lake" matches nothing.
        assertEquals(List.of("Boston Common"), names(maps.getAssetsBySearch(
            "NarraVision.Subject.PartStructureId::lake,Park", new PartSearchType(), null)));

        // Criteria that are not a String fail, and a type that is not a search type is rejected.
        fails("Operation failed ", () -> maps.getAssetsBySearch(Integer.valueOf(1), new TitleSearchType(), null));
        fails("Unknown Type ", () -> maps.getAssetsBySearch("homer", new NarraVisionAssetType(), null));
    }

    @Test
    public void copyAssetCopiesWithinTheRepository() throws Exception {
        Repository maps = repository("Maps");
        Asset harbor = asset(maps, "Harbor", "Title", "Harbor", "Keywords", "sea");

        Asset copy = maps.getAsset(maps.copyAsset(harbor));

        assertNotSame(harbor, copy);
        // The copy keeps the display name, so "Harbor" appears twice.
        assertEquals(List.of("Harbor", "Harbor"), names(maps.getAssets()));
        assertEquals(harbor.getDescription(), copy.getDescription());
        assertEquals("sea", copy.getPartValuesByPartStructure(part("Keywords")).nextObject());
        fails("Null argument", () -> maps.copyAsset(null));
    }

    @Test
    public void everyChangeIsInTheFileRightAway() throws Exception {
        Repository maps = repository("Maps");

        Asset harbor = maps.createAsset("Harbor", "", new NarraVisionAssetType());
        // Each change is expected in the file straight away, with no separate save call.
        assertTrue(xml("Maps").contains("displayname=\"Harbor\""));
        Record record = harbor.createRecord(id("NarraVision.RecordStructureId"));
        // A record with no parts is written as an empty element.
        assertTrue(xml("Maps").contains("<record/>"));
        record.createPart(part("Title"), "Harbor");
        Part creator = record.createPart(part("Creator"), "Winslow Homer");
        assertTrue(xml("Maps").contains("value=\"Winslow Homer\""));
        creator.updateValue("John Smith");
        assertTrue(xml("Maps").contains("value=\"John Smith\""));

        // A part without a value is saved with the rest.
        creator.updateValue(null);
        assertTrue(xml("Maps").contains("<part/>"));
        record.createPart(part("Keywords"), "sea");
        assertTrue(xml("Maps").contains("value=\"sea\""));
        harbor.createRecord(id("NarraVision.RecordStructureId"));
        assertTrue(xml("Maps").contains("<record/>"));
        maps.createAsset("River", "", new NarraVisionAssetType());
        assertTrue(xml("Maps").contains("displayname=\"River\""));

        // A file that cannot be written fails the change.
        assertTrue(file("Maps").delete() && file("Maps").mkdir());
        fails("Operation failed ", () -> maps.createAsset("Plan", "", new NarraVisionAssetType()));
        fails("Operation failed ", () -> harbor.createRecord(id("NarraVision.RecordStructureId")));
        fails("Operation failed ", () -> record.createPart(part("Title"), "Harbor"));
        fails("Operation failed ", () -> creator.updateValue("John Smith"));
    }

    @Test
    public void statusFollowsInvalidateAndValidate() throws Exception {
        Repository maps = repository("Maps");
        Asset harbor = asset(maps, "Harbor");
        // The description is a single space, which validation treats as no description.
        Asset river = maps.createAsset("River", " ", new NarraVisionAssetType());

        maps.invalidateAsset(harbor.getId());
        assertTrue(maps.getStatus(harbor.getId()).isEqual(new NarraVisionInvalidAssetType()));
        assertTrue(maps.validateAsset(harbor.getId()));
        assertTrue(maps.getStatus(harbor.getId()).isEqual(new NarraVisionValidAssetType()));

        maps.invalidateAsset(river.getId());
        // System.err is captured to read the validation message and restored in finally, so later
        // output goes back to the console.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            assertFalse(maps.validateAsset(river.getId()));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("The asset has no description."));
        assertTrue(maps.getStatus(river.getId()).isEqual(new NarraVisionInvalidAssetType()));
        fails("Null argument", () -> maps.getStatus(null));
    }
}
