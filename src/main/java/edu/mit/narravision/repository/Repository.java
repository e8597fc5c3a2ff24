/*
 * Keeps a collection of NarraVision assets in memory behind the OSID repository interface, with
 * create, delete, lookup, copy, status and search operations. Assets live in assetVector in
 * insertion order, and ids marked invalid live in a separate vector that getStatus, validateAsset
 * and invalidateAsset share. createAsset appends an asset and then writes an XML snapshot through
 * saveXML, which reads the target file and the repository to serialize from the shared Settings
 * context. getAssetsBySearch splits the criteria into comma tokens stored in fields, then scans
 * assets by display name, description or part values, with matchSearch doing case-insensitive
 * substring tests against those tokens. Most failures are logged through GUIServices and rethrown
 * as RepositoryException.
 */
package edu.mit.narravision.repository;

import clouseau.Settings;
import clouseau.ui.GUIServices;
import clouseau.util.UtilityServices;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.osid.repository.RepositoryException;
import org.osid.shared.Id;
import org.osid.shared.Properties;
import org.osid.shared.PropertiesIterator;
import org.osid.types.mit.AuthorSearchType;
import org.osid.types.mit.FullTextSearchType;
import org.osid.types.mit.KeywordSearchType;
import org.osid.types.mit.PartSearchType;
import org.osid.types.mit.TitleSearchType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds its assets, status list and search tokens in fields; the only file output in this class is
 * the XML snapshot written by saveXML.
 */
public class Repository
   implements org.osid.repository.Repository {
   /**
    * Settings and GUIServices are shared singletons; settings supplies the IdManager used for
    * every id lookup and the context map read by saveXML.
    */
   private Settings settings = Settings.getInstance();
   private GUIServices guiServices = GUIServices.getInstance();
   /**
    * Assets in insertion order; lookups and deletes scan it linearly comparing ids with isEqual,
    * and search results keep this order.
    */
   private Vector assetVector = new Vector();
   private org.osid.repository.RepositoryManager repositoryManager = null;
   private Id repositoryId = null;
   private String idString = null;
   private String displayName = null;
   private String description = null;
   private org.osid.shared.Type repositoryType = null;
   private String fileExtension = ".xml";
   /**
    * Ids of assets marked invalid, each listed at most once; an id absent here reads as valid.
    * Membership is tested with Vector.indexOf, so it depends on the Id's equals method rather than
    * isEqual.
    */
   private Vector invalidStatusAssetIdVector = new Vector();
   /**
    * Comma-separated tokens from the latest getAssetsBySearch call; matchSearch reads these fields
    * instead of taking arguments, so tokenizing must run before any matching.
    */
   private String[] tokens = null;
   /**
    * Number of filled entries in tokens; matchSearch loops only up to this count.
    */
   private int numTokens = 0;

   protected Repository (String displayName,
                         String description,
                         org.osid.shared.Type repositoryType,
                         org.osid.repository.RepositoryManager repositoryManager)
      throws RepositoryException {
      this.displayName = displayName;
      this.description = description;
      this.repositoryType = repositoryType;
      this.repositoryManager = repositoryManager;

      try {
         // The id comes from the shared IdManager; setId may replace it later.
         this.repositoryId = settings.getIdManager().createId ();
      }
      catch (Throwable t) {
         guiServices.log (t);
         guiServices.debugTrace (t);
         // The cause is logged, then replaced by a generic message, so callers see only "Operation
         // failed ".
         throw new RepositoryException ("Operation failed ");
      }
   }

   public String getDisplayName ()
      throws RepositoryException {
      return (this.displayName);
   }

   public void updateDisplayName (String displayName)
      throws RepositoryException {
      if (displayName == null) {
         throw new RepositoryException ("Null argument");
      }
      this.displayName = displayName;
   }

   public String getDescription ()
      throws RepositoryException {
      return (this.description);
   }

   public void updateDescription (String description)
      throws RepositoryException {
      if (description == null) {
         throw new RepositoryException ("Null argument");
      }
      this.description = description;
   }

   public Id getId ()
      throws RepositoryException {
      return (this.repositoryId);
   }

   /**
    * Replaces the id created in the constructor; getId and the XML snapshot then report the new
    * value.
    */
   protected void setId (Id repositoryId)
      throws RepositoryException {
      this.repositoryId = repositoryId;
   }

   public org.osid.shared.Type getType ()
      throws RepositoryException {
      return (this.repositoryType);
   }

   public org.osid.repository.Asset createAsset (String displayName,
                                                 String description,
                                                 org.osid.shared.Type assetType)
      throws RepositoryException {
      // Checks run in order: null arguments, then asset type, then permission. Only the
      // NarraVision asset type is accepted, so any other type fails with "Unknown Type ".
      if ((displayName == null) || (description == null) || (assetType == null)) {
         throw new RepositoryException ("Null argument");
      }
         if (!assetType.isEqual (new NarraVisionAssetType ())) {
            throw new RepositoryException ("Unknown Type ");
         }
      if (!authorizedToMaintain ()) {
            throw new RepositoryException ("Permission denied");
      }

      // The new asset is appended to the vector before the XML snapshot is written, so the saved
      // file holds it.
      try {
         Asset a = new Asset (displayName, description, assetType,
             this.repositoryId, this.repositoryManager);

         this.assetVector.addElement (a);

	 // Any failure here, including the save, is printed and reported as "Operation failed".
	 this.saveXML ();

         return (a);
      }
      catch (Throwable t) {
	t.printStackTrace ();
         // If saveXML throws, the asset has already been appended, so it stays in assetVector
         // although the caller gets this exception.
         throw new RepositoryException ("Operation failed ");
      }
   }

   public void deleteAsset (Id assetId)
      throws RepositoryException {
      if (assetId == null) {
         throw new RepositoryException ("Null argument");
      }
      if (!authorizedToMaintain ()) {
            throw new RepositoryException ("Permission denied");
      }

      try {
         int size = this.assetVector.size ();

         for (int i = 0; i < size; i++) {
            org.osid.repository.Asset a = (org.osid.repository.Asset) this.assetVector.elementAt (i);

            if (a.getId ().isEqual (assetId)) {
               // Only the first asset with a matching id is removed, and only the in-memory vector
               // changes; this path writes no XML snapshot.
               this.assetVector.removeElementAt (i);
               return;
            }
         }
         // Thrown inside the try, so the catch below turns an unknown id into "Operation failed "
         // as well.
         throw new RepositoryException ("Unknown Id ");
      }
      catch (Throwable t) {
         guiServices.log (t);
         guiServices.debugTrace (t);
         throw new RepositoryException ("Operation failed ");
      }
   }

   public org.osid.repository.AssetIterator getAssets ()
      throws RepositoryException {
      if (!authorizedToView ()) {
            throw new RepositoryException ("Permission denied");
      }
      // Hands assetVector itself to the iterator, so assets come back in insertion order.
      return (new AssetIterator (this.assetVector));
   }

   public org.osid.repository.AssetIterator getAssetsByType (org.osid.shared.Type assetType)
      throws RepositoryException {
      if (assetType == null) {
         throw new RepositoryException ("Null argument");
      }
      Vector results = new Vector ();

      try {
         // Going through getAssets applies the same view check; a refusal there is caught below
         // and surfaces as "Operation failed ".
         org.osid.repository.AssetIterator ai = this.getAssets ();

         while (ai.hasNextAsset ()) {
            org.osid.repository.Asset a = ai.nextAsset ();

            if (a.getAssetType ().isEqual (assetType)) {
               results.addElement (a);
            }
         }
      }
      catch (Throwable t) {
         guiServices.log (t);
         guiServices.debugTrace (t);
         throw new RepositoryException ("Operation failed ");
      }
      return (new AssetIterator (results));
   }

   public org.osid.shared.TypeIterator getAssetTypes ()
      throws RepositoryException {
      Vector results = new Vector ();

      try {
         // Only one asset type is offered, the same one createAsset accepts.
         results.addElement (new NarraVisionAssetType ());

         return (new TypeIterator (results));
      }
      catch (Throwable t) {
         guiServices.log (t);
         guiServices.debugTrace (t);
         throw new RepositoryException ("Operation failed ");
      }
   }

   public org.osid.repository.RecordStructureIterator getRecordStructures ()
      throws RepositoryException {
      Vector results = new Vector ();

      // The NarraVision record structure is the single structure listed here and the single
      // mandatory one for the single asset type below.
      results.addElement (new NarraVisionRecordStructure ());

      return (new RecordStructureIterator (results));
   }

   public org.osid.repository.RecordStructureIterator getMandatoryRecordStructures (org.osid.shared.Type assetType)
      throws RepositoryException {
      if (assetType == null) {
         throw new RepositoryException ("Null argument");
      }
      if (assetType.isEqual (new NarraVisionAssetType ())) {
         Vector results = new Vector ();

         results.addElement (new NarraVisionRecordStructure ());

         return (new RecordStructureIterator (results));
      }
      else {
         // Any other type fails, matching the type rule in createAsset.
         throw new RepositoryException ("Unknown Type ");
      }
   }

   public org.osid.shared.TypeIterator getSearchTypes ()
      throws RepositoryException {
      Vector results = new Vector ();

      try {
System.out.println ("being called");
         // Four search types are listed; getAssetsBySearch also accepts PartSearchType and a null
         // type, which do not appear here.
         results.addElement (new AuthorSearchType ());
         results.addElement (new FullTextSearchType ());
         results.addElement (new KeywordSearchType ());
         results.addElement (new TitleSearchType ());

System.out.println ("returning " + results.size ());
         return (new TypeIterator (results));
      }
      catch (Throwable t) {
         guiServices.log (t);
         guiServices.debugTrace (t);
         throw new RepositoryException ("Operation failed ");
      }
   }

   public org.osid.shared.TypeIterator getStatusTypes ()
      throws RepositoryException {
      Vector results = new Vector ();

      try {
         // Two status types; getStatus picks between them by checking the invalid list.
         results.addElement (new NarraVisionValidAssetType ());
         results.addElement (new NarraVisionInvalidAssetType ());

         return (new TypeIterator (results));
      }
      catch (Throwable t) {
         guiServices.log (t);
         guiServices.debugTrace (t);
         throw new RepositoryException ("Operation failed ");
      }
   }

   public org.osid.shared.Type getStatus (Id assetId)
      throws RepositoryException {
      if (assetId == null) {
         throw new RepositoryException ("Null argument");
      }
      if (!authorizedToView (assetId)) {
            throw new RepositoryException ("Permission denied");
      }

      // Example: after invalidateAsset(x), getStatus(x) returns the invalid type until
      // validateAsset(x) succeeds.
      if (this.invalidStatusAssetIdVector.indexOf (assetId) != -1) {
         return (new NarraVisionInvalidAssetType ());
      }
      return (new NarraVisionValidAssetType ());
   }

   public boolean validateAsset (Id assetId)
      throws RepositoryException {

      if (assetId == null) {
         throw new RepositoryException ("Null argument");
      }

      if (!authorizedToMaintain (assetId)) {
            throw new RepositoryException ("Permission denied");
      }

      // An id not in the invalid list returns true at once, with no lookup or field checks.
      if (this.invalidStatusAssetIdVector.indexOf (assetId) == -1) {
         return (true);
      }

      try {
         // getAsset throws for an unknown id, and the catch below reports that as "Operation
         // failed ".
         org.osid.repository.Asset a = getAsset (assetId);
         boolean valid = true;

         // Every check runs even after an earlier one fails, so each failure is logged. Example:
         // only the description is blank, so one message is logged, false is returned and the id
         // stays invalid.
         String displayName = a.getDisplayName ();
         if ((displayName == null) || (displayName.trim ().length () == 0)) {
            guiServices.log (UtilityServices.localize ("VALIDATION_FAILURE_DISPLAY_NAME"));
            valid = false;
         }

         String description = a.getDescription ();
         if ((description == null) || (description.trim ().length () == 0)) {
            guiServices.log (UtilityServices.localize ("VALIDATION_FAILURE_DESCRIPTION"));
            valid = false;
         }

         org.osid.shared.Type assetType = a.getAssetType ();
            if (!assetType.isEqual (new NarraVisionAssetType ())) {
            guiServices.log (UtilityServices.localize ("VALIDATION_FAILURE_ASSET_TYPE"));
            valid = false;
         }

         String idString = a.getId ().getIdString ();
         if ((idString == null) || (idString.trim ().length () == 0)) {
            guiServices.log (UtilityServices.localize("VALIDATION_FAILURE_ID"));
            valid = false;
         }

         if (valid) {
            // The id leaves the invalid list only when all four checks pass.
            this.invalidStatusAssetIdVector.removeElement (assetId);
         }

         return (valid);
      }
      catch (Throwable t) {
         guiServices.log (t);
         guiServices.debugTrace (t);
         throw new RepositoryException ("Operation failed ");
      }
   }

   public void invalidateAsset (Id assetId)
      throws RepositoryException {
      if (assetId == null) {
         throw new RepositoryException ("Null argument");
      }
      if (!authorizedToMaintain (assetId)) {
            throw new RepositoryException ("Permission denied");
      }
      // The id is listed once, so one successful validation removes it.
      if (this.invalidStatusAssetIdVector.indexOf (assetId) == -1) {
         this.invalidStatusAssetIdVector.addElement (assetId);
      }
   }

   public org.osid.repository.Asset getAsset (Id assetId)
      throws RepositoryException {
      if (assetId == null) {
         throw new RepositoryException ("Null argument");
      }
      if (!authorizedToView (assetId)) {
            throw new RepositoryException ("Permission denied");
      }

      try {
         // Linear scan; the first asset whose id isEqual to the argument is returned.
         int size = this.assetVector.size ();

         for (int i = 0; i < size; i++) {
            org.osid.repository.Asset a = (org.osid.repository.Asset) this.assetVector.elementAt (i);

            if (a.getId ().isEqual (assetId)) {
               return (a);
            }
         }
      }
      catch (Throwable t) {
t.printStackTrace ();
         guiServices.log (t);
         guiServices.debugTrace (t);
         throw new RepositoryException ("Operation failed ");
      }
      // Reached only when the scan finds nothing; it sits outside the try, so it keeps its
      // "Unknown Id " message.
      throw new RepositoryException ("Unknown Id ");
   }

   public org.osid.repository.Asset getAssetByDate (Id assetId,
                                                    long date)
      throws RepositoryException {
      throw new RepositoryException ("Unimplemented method ");
   }

   public org.osid.shared.LongValueIterator getAssetDates (Id assetId)
      throws RepositoryException {
      throw new RepositoryException ("Unimplemented method ");
   }

   public org.osid.repository.AssetIterator getAssetsBySearch (java.io.Serializable searchCriteria,
                                                               org.osid.shared.Type searchType,
                                                               Properties searchProperties)
      throws RepositoryException {

      if (searchCriteria == null) {
         throw new RepositoryException ("Null argument");
      }

      // Only String criteria are handled; anything else is logged and rejected.
      if (!(searchCriteria instanceof String)) {
         guiServices.log (UtilityServices.localize("CRITERIA_CANNOT_BE_CAST_TO_STRING"));
         throw new RepositoryException ("Operation failed ");
      }

      String criteria = (String) searchCriteria;

      if (!authorizedToView ()) {
            throw new RepositoryException ("Permission denied");
      }


      String criteriaPartStructureId = null;

      // part searches use the form "<partStructureId>::<criteria>"
      if ((searchType != null) && searchType.isEqual (new PartSearchType ())) {
         // The text before the first "::" becomes the part structure id and the rest becomes the
         // criteria. With "abc::red,blue" the id is "abc" and the tokens are "red" and "blue".
         // Criteria with no "::" fail as "Operation failed ".
         if (criteria.indexOf ("::") == -1) {
            throw new RepositoryException ("Operation failed ");
         }
         criteriaPartStructureId = criteria.substring (0, criteria.indexOf ("::"));
         criteria = criteria.substring (criteria.indexOf ("::") + 2);
      }

      // StringTokenizer drops empty fields, so "red,,blue" yields two tokens. Spaces around tokens
      // are kept here and trimmed later in matchSearch, so "red, blue" stores " blue" and matches
      // as "blue".
      StringTokenizer st = new StringTokenizer (criteria, ",");
      // countTokens sizes the array exactly, so tokenNum ends equal to its length.
      this.tokens = new String [st.countTokens ()];
      int tokenNum = 0;

      while (st.hasMoreTokens ()) {
         String nextToken = st.nextToken ();
         this.tokens[tokenNum++] = nextToken;
      }

      // Tokens are stored in fields before any branch runs, and they remain set after this call
      // returns.
      this.numTokens = tokenNum;

      Vector results = new Vector ();

      try {
         // A null search type falls back to full text.
         if ((searchType == null) ||
             (searchType.isEqual (new FullTextSearchType ())) ) {

            // An asset matches on display name or description first; only when both miss are its
            // String part values checked.
            int size = this.assetVector.size ();

            for (int i = 0; i < size; i++) {
               boolean match = false;
               org.osid.repository.Asset a =
                  (org.osid.repository.Asset) this.assetVector.elementAt (i);

               String displayName = a.getDisplayName ();
               String description = a.getDescription ();

               if (matchSearch(displayName) || matchSearch(description)) {
                  results.addElement (a);
                  match = true;
               }

               if (!match) {
                  org.osid.repository.RecordIterator recordIterator = a.getRecords ();

                  // The !match test ends the record loop once the inner break has recorded a
                  // match, so each asset is added at most once; part values that are not Strings
                  // are skipped.
                  while (recordIterator.hasNextRecord () && (!match)) {
                     org.osid.repository.Record r = recordIterator.nextRecord ();

                     org.osid.repository.PartIterator partIterator = r.getParts ();

                     while (partIterator.hasNextPart ()) {
                        org.osid.repository.Part p = partIterator.nextPart ();

                        Serializable value = p.getValue ();

                        if (value instanceof String) {
                           String s = (String) value;
                           if (matchSearch(s)) {
                              results.addElement (a);
                              match = true;
                              break;
                           }
                        }
                     }
                  }
               }
            }
         }
         else if (searchType.isEqual (new AuthorSearchType ())) {

            int size = this.assetVector.size ();

            for (int i = 0; i < size; i++) {
               org.osid.repository.Asset a =
                  (org.osid.repository.Asset) this.assetVector.elementAt (i);

               // The creator part structure id is resolved by name through the IdManager; only
               // String values among this asset's values for that structure are compared, and the
               // break keeps each asset to one entry.
               Id partStructureId = settings.getIdManager ()
                  .getId ("NarraVision.Creator.PartStructureId");
               org.osid.shared.ObjectIterator objectIterator =
                  a.getPartValuesByPartStructure (partStructureId);

               while (objectIterator.hasNextObject ()) {
                  Object o = objectIterator.nextObject ();

                  if (o instanceof String) {
                     String s = (String) o;
                     if (matchSearch (s)) {
                        results.addElement (a);
                        break;
                     }
                  }
               }
            }
         }
         else if (searchType.isEqual (new KeywordSearchType ())) {
            int size = this.assetVector.size ();

            for (int i = 0; i < size; i++) {
               org.osid.repository.Asset a =
                  (org.osid.repository.Asset) this.assetVector.elementAt (i);

               // Same scan as the author search, over the keywords part structure.
               Id partStructureId = settings.getIdManager ()
                  .getId ("NarraVision.Keywords.PartStructureId");
               org.osid.shared.ObjectIterator objectIterator =
                  a.getPartValuesByPartStructure (partStructureId);

               while (objectIterator.hasNextObject ()) {
                  Object o = objectIterator.nextObject ();

                  if (o instanceof String) {
                     String s = (String) o;
                     if (matchSearch (s)) {
                        results.addElement (a);
                        break;
                     }
                  }
               }
            }
         }
         else if (searchType.isEqual (new TitleSearchType ())) {
            int size = this.assetVector.size ();

            for (int i = 0; i < size; i++) {
               org.osid.repository.Asset a =
                  (org.osid.repository.Asset) this.assetVector.elementAt (i);

               // Title search tests only the display name.
               String displayName = a.getDisplayName ();

               if (matchSearch (displayName)) {
                  results.addElement (a);
               }
            }
         }
         else if (searchType.isEqual (new PartSearchType ())) {
            int size = this.assetVector.size ();

            for (int i = 0; i < size; i++) {
               org.osid.repository.Asset a =
                  (org.osid.repository.Asset) this.assetVector.elementAt (i);

               // Resolves the id text taken before "::" in the criteria, such as "abc" for
               // "abc::red,blue".
               Id partStructureId = settings.getIdManager ()
                  .getId (criteriaPartStructureId);
               org.osid.shared.ObjectIterator objectIterator =
                  a.getPartValuesByPartStructure (partStructureId);

               while (objectIterator.hasNextObject ()) {
                  Object o = objectIterator.nextObject ();

                  if (o instanceof String) {
                     String s = (String) o;
                     if (matchSearch (s)) {
                        results.addElement (a);
                        break;
                     }
                  }
               }
            }
         }
         else {
            // Thrown inside the try; the catch rethrows with t.getMessage (), so this "Unknown
            // Type " text reaches the caller, unlike most methods here that replace the message.
            throw new RepositoryException ("Unknown Type ");
         }

         return (new AssetIterator (results));
      }
      catch (Throwable t) {
         guiServices.log (t);
         guiServices.debugTrace (t);
         throw new RepositoryException (t.getMessage ());
      }
   }

   public Id copyAsset (org.osid.repository.Asset asset)
      throws RepositoryException {
      if (asset == null) {
         throw new RepositoryException ("Null argument");
      }
      // The source asset may belong to any repository; only its name, description, type and
      // records are used.
      if (!authorizedToView (asset.getId ())) {
            throw new RepositoryException ("Permission denied");
      }

      try {
         String displayName = asset.getDisplayName ();
         String description = asset.getDescription ();
         org.osid.shared.Type type = asset.getAssetType ();
         // createAsset checks that the type is the NarraVision asset type.
         org.osid.repository.Asset a = createAsset (displayName, description, type);
         // createAsset has already appended and saved the new asset, so the snapshot written there
         // is taken before these records are copied from the source asset's id.
         a.copyRecordStructure (asset.getId (),
                                settings.getIdManager ()
                                   .getId ("NarraVision.RecordStructureId"));

         // Returns the new asset's id, not the source's.
         return (a.getId ());
      }
      catch (Throwable t) {
         guiServices.log (t);
         guiServices.debugTrace (t);
         throw new RepositoryException ("Operation failed ");
      }
   }

   public boolean supportsUpdate ()
      throws RepositoryException {
      return (true);
   }

   public boolean supportsVersioning ()
      throws RepositoryException {
      return (false);
   }
   
   public org.osid.repository.RecordStructureIterator getRecordStructuresByType (org.osid.shared.Type recordStructureType)
      throws RepositoryException {
      throw new RepositoryException ("Unimplemented method ");
    } 

   public PropertiesIterator getProperties ()
      throws RepositoryException {
      throw new RepositoryException ("Unimplemented method ");
    } 

   public Properties getPropertiesByType (org.osid.shared.Type propertiesType)
      throws RepositoryException {
      throw new RepositoryException ("Unimplemented method ");
    } 


   public org.osid.shared.TypeIterator getPropertyTypes ()
      throws RepositoryException {
      throw new RepositoryException ("Unimplemented method ");
    } 

   // true if any of the current search tokens occurs, ignoring case, in the criterion
   private boolean matchSearch (String criterion)
      throws RepositoryException {
      for (int j = 0; j < this.numTokens; j++) {
         int criterionLength = criterion.length ();
         // Tokens are trimmed and lower-cased here, so a stored " Blue" is compared as "blue".
         String nextToken = this.tokens[j].trim ().toLowerCase ();
         int tokenLength = nextToken.length ();

         // A blank token matches nothing, and a token longer than the criterion can never be a
         // substring of it, so both are skipped.
         if ((tokenLength == 0) || (tokenLength > criterionLength)) {
            continue;
         }

         else if (nextToken.equals (criterion.toLowerCase ())) {
            return (true);
         }
         else {
            // Slides a window of the token's length across the criterion, lower-casing each slice.
            // Example: token "red" and criterion "Bored" give endPosition 5 - 3 = 2, slices "Bor",
            // "ore" and "red", and the third matches.
            int endPosition = criterionLength - tokenLength;

            for (int startPosition = 0; startPosition <= endPosition; startPosition++) {
               String nextSubstring =
                  criterion.substring (startPosition, startPosition + tokenLength);

               if (nextSubstring.toLowerCase ().equals (nextToken)) {
                  return (true);
               }
            }
         }
      }
      // Also returned when there are no tokens, as for criteria made only of commas.
      return (false);
   }

   private boolean authorizedToMaintain ()
      throws RepositoryException {
      return (true);
   }

   private boolean authorizedToView ()
      throws RepositoryException {
      return (true);
   }

   private boolean authorizedToMaintain (Id assetId)
      throws RepositoryException {
      return (true);
   }

   private boolean authorizedToView (Id assetId)
      throws RepositoryException {
      return (true);
   }

   /**
    * This writes one repository element. Each asset becomes a child element holding record and
    * part elements. Attributes whose value is null are omitted. Errors are logged and reported as
    * "Operation failed".
    */
   private void saveXML (String filename, org.osid.repository.Repository repository) 
      throws RepositoryException {
      try {
         DocumentBuilderFactory dbf = null;
         DocumentBuilder db = null;
         Document document = null;

         dbf = DocumentBuilderFactory.newInstance ();
         db = dbf.newDocumentBuilder ();
         document = db.newDocument ();

         String attribute = null;
         Element repositoryElement = document.createElement ("repository");

         attribute = repository.getId ().getIdString ();
         if (attribute != null) {
            repositoryElement.setAttribute ("id", attribute);
         }

         attribute = repository.getDisplayName ();
         if (attribute != null) {
            repositoryElement.setAttribute ("displayname", attribute);
         }

         attribute = repository.getDescription ();
         if (attribute != null) {
            repositoryElement.setAttribute ("description", attribute);
         }

         attribute = UtilityServices.type2ToString (repository.getType ());
         if (attribute != null) {
            repositoryElement.setAttribute ("type", attribute);
         }

         // Assets are read through the given repository's own getAssets, so its view check and its
         // order decide what is written.
         org.osid.repository.AssetIterator assetIterator = repository.getAssets ();

         while (assetIterator.hasNextAsset ()) {
            org.osid.repository.Asset nextAsset = assetIterator.nextAsset ();

            Element assetElement = document.createElement ("asset");

            attribute = nextAsset.getId ().getIdString ();
            if (attribute != null) {
               assetElement.setAttribute ("id", attribute);
            }

            attribute = nextAsset.getDisplayName ();
            if (attribute != null) {
               assetElement.setAttribute ("displayname", attribute);
            }

            attribute = nextAsset.getDescription ();
            if (attribute != null) {
               assetElement.setAttribute ("description", attribute);
            }

            attribute = UtilityServices.type2ToString (nextAsset.getAssetType ());
            if (attribute != null) {
               assetElement.setAttribute ("type", attribute);
            }

            org.osid.repository.RecordIterator recordIterator =
               nextAsset.getRecords ();

            while (recordIterator.hasNextRecord ()) {
               org.osid.repository.Record record =
                  recordIterator.nextRecord ();

               // Record elements carry no attributes; they only group part elements in record
               // order.
               Element recordElement = document.createElement ("record");

               org.osid.repository.PartIterator pi = record.getParts ();

               while (pi.hasNextPart ()) {
                  org.osid.repository.Part nextPart = pi.nextPart ();

                  Element partElement = document.createElement ("part");

                  // A null part value gives a null attribute, so the part is written without
                  // partId and value.
                  attribute = java.util.Objects.toString (nextPart.getValue (), null);

                  if (attribute != null) {
                     // partId holds the id string of the part's structure, and value holds the
                     // part value as a string.
                     partElement.setAttribute (
                        "partId",
                        nextPart.getPartStructure ().getId ().getIdString ());
                     partElement.setAttribute ("value", attribute);
                  }

                  recordElement.appendChild (partElement);
               }

               assetElement.appendChild (recordElement);
            }

            repositoryElement.appendChild (assetElement);
         }

         document.appendChild (repositoryElement);

         // A Transformer made without a stylesheet performs an identity transform, copying the DOM
         // to the output as built.
         TransformerFactory tf = TransformerFactory.newInstance ();
         Transformer transformer = tf.newTransformer ();

         DOMSource domSource = new DOMSource (document);
         // StreamResult takes the string as the system id naming the output target.
         StreamResult result = new StreamResult (filename);
      
         transformer.transform (domSource, result);
      }
      catch (Throwable t) {
         guiServices.log ("Save XML failed");
         guiServices.log (t);
         throw new RepositoryException ("Operation failed ");
      }
   }

   private void saveXML () 
      throws RepositoryException {
      try {
         // Both the file spec and the repository to write come from the shared Settings context,
         // so the serialized repository is whatever object is stored there, not necessarily this
         // one.
         Serializable fs =  
            settings.getContext().getContext ("NarraVisionSaveXMLFilespec");

         // If either context entry is missing, nothing is written and no error is raised.
         if (fs != null) {
            Serializable r =  
               settings.getContext().getContext ("NarraVisionSaveXMLRepository");

            if (r != null) {
               // The stored values are cast to String and Repository; a value of another class
               // throws ClassCastException, reported as "Operation failed ".
               saveXML ((String) fs, (org.osid.repository.Repository) r);
            }
         }
      }
      catch (Throwable t) {
         guiServices.log (t);
         throw new RepositoryException ("Operation failed ");
      }
   }
}
