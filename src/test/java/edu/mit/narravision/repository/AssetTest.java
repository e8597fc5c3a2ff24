/*
 * JUnit tests of asset behaviour through the OSID interfaces: creating, finding and deleting
 * records, reading and changing parts, localized part structure names, content held in the small
 * image part, and inheriting or copying another asset's record structure. Each test builds a fresh
 * repository with the base class helpers, and every expected failure is checked by its exact
 * exception message through fails.
 */
package edu.mit.narravision.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.osid.repository.Asset;
import org.osid.repository.Part;
import org.osid.repository.PartIterator;
import org.osid.repository.PartStructure;
import org.osid.repository.Record;
import org.osid.repository.RecordIterator;
import org.osid.repository.Repository;
import org.osid.shared.ObjectIterator;

public class AssetTest extends NarraVisionTestCase {

    /**
     * Drains the iterator into a list so whole record sequences compare with assertEquals; package
     * access lets RepositoryManagerTest reuse it.
     */
    static List<Record> records(RecordIterator records) throws Exception {
        List<Record> list = new ArrayList<Record>();
        while (records.hasNextRecord()) {
            list.add(records.nextRecord());
        }
        return list;
    }

    /**
     * Drains an object iterator so part value sequences compare as lists.
     */
    private static List<Object> values(ObjectIterator values) throws Exception {
        List<Object> list = new ArrayList<Object>();
        while (values.hasNextObject()) {
            list.add(values.nextObject());
        }
        return list;
    }

    @Test
    public void recordsAreCreatedFoundAndDeleted() throws Exception {
        Asset harbor = asset(repository("Maps"), "Harbor");
        // The asset helper has already made one record, so index 0 is that one and second becomes
        // the asset's second record.
        Record first = records(harbor.getRecords()).get(0);
        Record second = harbor.createRecord(id("NarraVision.RecordStructureId"));

        // Both lookups are expected to return the records in creation order, first then second.
        assertEquals(List.of(first, second), records(harbor.getRecordsByRecordStructure(id("NarraVision.RecordStructureId"))));
        assertEquals(List.of(first, second), records(harbor.getRecordsByRecordStructureType(new NarraVisionAssetRecordStructureType())));
        assertSame(second, harbor.getRecord(second.getId()));
        assertEquals("NarraVision.RecordStructureId", harbor.getRecordStructures().nextRecordStructure().getId().getIdString());
        harbor.deleteRecord(first.getId());
        assertEquals(List.of(second), records(harbor.getRecords()));

        // Messages must match exactly, trailing space included; a deleted record's id is expected
        // to be unknown to getRecord and deleteRecord alike, and a structure type other than the
        // asset record structure type is rejected.
        fails("Operation failed ", () -> harbor.createRecord(id("Other.RecordStructureId")));
        fails("Operation failed ", () -> harbor.getRecord(first.getId()));
        fails("Operation failed ", () -> harbor.deleteRecord(first.getId()));
        fails("Operation failed ", () -> harbor.getRecordsByRecordStructure(id("Other.RecordStructureId")));
        fails("Operation failed ", () -> harbor.getRecordsByRecordStructureType(new NarraVisionAssetRecordType()));
        fails("Null argument", () -> harbor.createRecord(null));
    }

    @Test
    public void partsAreCreatedReadUpdatedAndDeleted() throws Exception {
        Asset harbor = asset(repository("Maps"), "Harbor", "Title", "Harbor", "Keywords", "sea");
        Record record = records(harbor.getRecords()).get(0);
        Part boats = record.createPart(part("Keywords"), "boats");
        // Relies on getParts returning parts in creation order, so the first is the Title part
        // made by the helper.
        Part title = record.getParts().nextPart();

        assertSame(title, harbor.getPart(title.getId()));
        assertEquals("Harbor", harbor.getPartValue(title.getId()));
        // Values of one part structure come in creation order: the helper's "sea", then "boats".
        assertEquals(List.of("sea", "boats"), values(harbor.getPartValuesByPartStructure(part("Keywords"))));
        PartIterator keywords = harbor.getPartsByPartStructure(part("Keywords"));
        // Skips "sea" to reach boats; assertSame shows the asset hands out the same Part objects,
        // so updateValue on them shows through getPartValue.
        keywords.nextPart();
        assertSame(boats, keywords.nextPart());
        boats.updateValue("ships");
        assertEquals("ships", harbor.getPartValue(boats.getId()));
        record.deletePart(boats.getId());
        assertEquals(List.of("sea"), values(harbor.getPartValuesByPartStructure(part("Keywords"))));

        // Colour has no part structure, so it is reported as an unknown id, while a null value is
        // a null argument.
        fails("Unknown Id ", () -> record.createPart(part("Colour"), "blue"));
        fails("Null argument", () -> record.createPart(part("Title"), null));
        fails("Operation failed ", () -> record.deletePart(boats.getId()));
        fails("Operation failed ", () -> harbor.getPart(boats.getId()));
    }

    @Test
    public void partStructuresAreLocalized() throws Exception {
        Asset harbor = asset(repository("Maps"), "Harbor", "SourceOfImage", "Library");
        PartStructure structure = harbor.getPartsByPartStructure(part("SourceOfImage")).nextPart().getPartStructure();

        assertEquals("Source of Image", structure.getDisplayName());
        assertEquals("Where the copy of the image came from", structure.getDescription());
    }

    @Test
    public void contentIsTheSmallImagePart() throws Exception {
        Asset harbor = asset(repository("Maps"), "Harbor", "Title", "Harbor");
        // Without a SmallImage part the content is null; once one exists, its value is the
        // content.
        assertNull(harbor.getContent());
        records(harbor.getRecords()).get(0).createPart(part("SmallImage"), "harbor-small.jpg");

        assertEquals("harbor-small.jpg", harbor.getContent());
        // updateContent is expected to accept an ImageSizes object and a String, and to reject an
        // Integer.
        harbor.updateContent(new ImageSizes());
        harbor.updateContent("harbor.jpg");
        fails("Operation failed ", () -> harbor.updateContent(Integer.valueOf(1)));
        fails("Null argument", () -> harbor.updateContent(null));
    }

    @Test
    public void readsOfAnInheritingAssetShowTheSourcesCurrentRecords() throws Exception {
        Repository maps = repository("Maps");
        Asset harbor = asset(maps, "Harbor", "Title", "Harbor");
        Asset copy = asset(maps, "Copy", "Title", "Copy");

        // After inheriting, copy's reads follow harbor: a record added to harbor later appears in
        // copy, and copy's Title reads "Harbor", not its own "Copy".
        copy.inheritRecordStructure(harbor.getId(), id("NarraVision.RecordStructureId"));
        assertEquals(records(harbor.getRecords()), records(copy.getRecords()));
        harbor.createRecord(id("NarraVision.RecordStructureId"));
        assertEquals(2, records(copy.getRecords()).size());
        assertEquals(records(harbor.getRecords()), records(copy.getRecords()));
        assertEquals("Harbor", copy.getPartValuesByPartStructure(part("Title")).nextObject());
        fails("Null argument", () -> copy.inheritRecordStructure(null, id("NarraVision.RecordStructureId")));
    }

    @Test
    public void copyRecordStructureReplacesTheRecords() throws Exception {
        Repository maps = repository("Maps");
        Asset harbor = asset(maps, "Harbor", "Title", "Harbor");
        harbor.createRecord(id("NarraVision.RecordStructureId"));
        Asset copy = asset(maps, "Copy", "Title", "Copy");

        // Copying twice still leaves exactly the source's two records, so each copy replaces
        // earlier records instead of appending; the failed copy below leaves those two in place.
        copy.copyRecordStructure(harbor.getId(), id("NarraVision.RecordStructureId"));
        copy.copyRecordStructure(harbor.getId(), id("NarraVision.RecordStructureId"));

        assertEquals(records(harbor.getRecords()), records(copy.getRecords()));
        assertEquals(2, records(copy.getRecords()).size());
        fails("Operation failed ", () -> copy.copyRecordStructure(harbor.getId(), id("Other.RecordStructureId")));
        assertEquals(2, records(copy.getRecords()).size());
        fails("Null argument", () -> copy.copyRecordStructure(harbor.getId(), null));
    }
}
