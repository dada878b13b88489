package dk.torbevia.evedroid.evemodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import dk.torbevia.evedroid.evemodel.dbinfo.DBGroups;
import dk.torbevia.evedroid.evemodel.dbinfo.DBMarketGroups;
import dk.torbevia.evedroid.evemodel.dbinfo.DBSkills;
import dk.torbevia.evedroid.evemodel.dbinfo.DBSkillsForType;
import dk.torbevia.evedroid.evemodel.dbinfo.DBTypeAttributes;
import dk.torbevia.evedroid.evemodel.dbinfo.DBTypes;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Read-only access to two SQLite files copied from the app assets into the files directory. Every
 * query reopens the main database if it is closed, so close() is safe to call between uses.
 */
public class Repository
{
  //The Android's default system path of your application database.
  private String DB_PATH = "";
 
  /**
   * The stored version must equal this value, or both asset files are copied again on the next
   * open. Raising it forces a fresh copy on every device.
   */
  private static final int DB_VERSION = 57;
  private String DB_NAME = "sqlite.db";
  private String DB_NAME_ASSETS = "sqlitedb.mp3";

  private String EUFE_NAME = "callania.db";
  private String EUFE_NAME_ASSETS = "callania.mp3";

  private SQLiteDatabase mDataBase;
  private Context myContext;
 
  /**
   * Constructor
   * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
   * @param context
   */
  public Repository(Context context)
  {
    // Set before open(), since every database path is built from this prefix.
    this.DB_PATH = context.getFilesDir().getPath() + "/";
    this.myContext = context;
    // Opening here means the first instance may copy both asset files and may throw Error if
    // copying fails.
    open();
  }
  
  public void open()
  {
    // Does nothing while the database is already open, so it can run before every query.
    if (mDataBase == null || ! mDataBase.isOpen())
    {
      boolean dbExist = checkDataBase();
      
      if (dbExist == false)
      {
        try
        {
          // checkDataBase() runs again after the copy so mDataBase is opened, with a direct open
          // as fallback.
          copyDataBase();
          checkDataBase();
          if (mDataBase == null)
            mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
          
        }
        catch (IOException e)
        {
          // A failed copy is turned into an Error, so callers cannot recover from it with a normal
          // catch.
          throw new Error("Error copying database");
        }
      }
    }    
  }
  
  public void close()
  {
      // Later queries reopen the database through open(), so closing does not end this object's
      // use.
      if (mDataBase != null && mDataBase.isOpen())
      {
          Log.d("EVEDROID", "Closing database");
          mDataBase.close();
      }
  }


  /**
   * Copies database from local assets-folder to the just created empty database in the
   * system folder, from where it can be accessed and handled.
   * This is done by transferring byte stream.
   * */
  private void copyDataBase() throws IOException
  {
    //Open your local db as the input stream
    InputStream myInput = myContext.getAssets().open(DB_NAME_ASSETS);

    // Path to the just created empty db
    String outFileName = DB_PATH + DB_NAME;

   //Open the empty db as the output stream
    Log.d("EVEDROID", "Copying database to: " + outFileName);

    OutputStream myOutput = new FileOutputStream(outFileName);

    //transfer bytes from the inputfile to the outputfile
    byte[] buffer = new byte[1024];
    int length;
    // read returns -1 at the end of the stream, which ends the loop.
    while ((length = myInput.read(buffer)) > 0) {
      myOutput.write(buffer, 0, length);
    }

    //Close the streams
    myOutput.flush();
    myOutput.close();
    myInput.close();
    
    // EUFE Database
    //Open your local db as the input stream
    myInput = myContext.getAssets().open(EUFE_NAME_ASSETS);

    // Path to the just created empty db
    outFileName = DB_PATH + EUFE_NAME;

   //Open the empty db as the output stream
    Log.d("EVEDROID", "Copying eufe database to: " + outFileName);

    myOutput = new FileOutputStream(outFileName);

    //transfer bytes from the inputfile to the outputfile
    buffer = new byte[1024];
    while ((length = myInput.read(buffer)) > 0) {
      myOutput.write(buffer, 0, length);
    }

    //Close the streams
    myOutput.flush();
    myOutput.close();
    myInput.close();

    // The version is written only after both files are fully copied. An interrupted copy keeps the
    // old version, so the next open copies again.
    SharedPreferences settings = myContext.getSharedPreferences("db", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putInt("dbversion", DB_VERSION);
    editor.commit();   
  }
 
  /**
   * Check if the database already exist to avoid re-copying the file each time you open the application.
   * Checks the stored database version and that both databases can be opened.
   * @return true if it exists, false if it doesn't
   */
  private boolean checkDataBase()
  {
    // check for the existence of the database and version 
    SharedPreferences settings = myContext.getSharedPreferences("db", 0);
    
    // Check for database version
    if (settings.getInt("dbversion", 0) == DB_VERSION)
    {
      // Either it will return null here or it will throw an error if DB file does not exist
      SQLiteDatabase testConn = null;
      try
      {
        // This also leaves the main database open in mDataBase on success, which open() relies on.
        mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        // The second database is opened only to prove the file exists and opens, then closed.
        testConn =  SQLiteDatabase.openDatabase(DB_PATH + EUFE_NAME, null, SQLiteDatabase.OPEN_READONLY);
        testConn.close();
      }
      catch (Exception e)
      {
    	// If database does not exist we end here
        // do nothing - database does'nt exist yet.
      }
      
      // Both files must open for the copy to be skipped. A missing or broken file means a recopy.
      return (mDataBase == null || testConn == null) ? false : true;
    }
    else
      return false;
  }
  
  private Cursor query(String table, String[] columns, String selection,
      String[] selectionArgs, String groupBy, String having,
      String orderBy)
  {
    // Reopens the database if close() was called earlier.
    open();
    return mDataBase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);  
  }

  private Cursor rawQuery(String sql, String [] selectionArgs)
  {
    try
    {
      open();
      return mDataBase.rawQuery(sql, selectionArgs);
    }
    catch (NullPointerException err)
    {
      // Builds a comma list of the arguments so the rethrown exception shows the failing SQL and
      // its parameters.
      String sa = "";
      for (String s: selectionArgs)
        sa += s + ",";
      throw new RuntimeException("rawQuery. sql: " + sql + "  - sel args: " + sa, err);
    }
  }
  

  /**
   * This method returns the list of market groups (folders) for the selected parent id
   * @param parentid 
   * @return A list of market groups or empty list
   */
  public List<Item> getMarketGroups(int parentid)
  {
    List<Item> marketgroups = null;
    Cursor cur = null;
    try
    {
      marketgroups = new ArrayList<Item>();

      // A negative parentid selects the top-level groups, whose parent is null. That WHERE clause
      // has no placeholder, so no arguments are passed.
      String where = (parentid < 0) ? DBMarketGroups.WHERE_PARENT_NULL : DBMarketGroups.WHERE_PARENT_EQUALS;
      String[] wargs = (parentid < 0) ? null : new String[] { "" + parentid };
      cur = query(DBMarketGroups.TABLE_MARKET_GROUPS,
                                DBMarketGroups.SELECT_WITHOUT_DESCRIPTION,
                                where,
                                wargs,
                                null,
                                null,
                                DBMarketGroups.ORDER_BY_NAME);

      // process
      cur.moveToFirst();
      while (cur.isAfterLast() == false)
      {
        MarketGroup mg = DBMarketGroups.cursorToMarketGroup(cur);
        MarketGroupProcessor.Process(mg);
        marketgroups.add(mg);
        cur.moveToNext();
      }
    }
    finally
    {
      if (cur != null && cur.isClosed() == false)
          cur.close();
    }    

    return marketgroups;    
  }

  public List<Item> getTypes(int marketGroupId)
  {
    // Only negative ids are rejected; 0 passes.
    if (marketGroupId < 0)
      throw new AssertionError("marketGroupId must be above 0 in getTypes");
    
    List<Item> items = null;
    Cursor cur = null;
    try
    {
      items = new ArrayList<Item>();
      cur = rawQuery(DBTypes.SQL_SELECT_LIST, new String[]{"" + marketGroupId});

      // process
      cur.moveToFirst();
      while (cur.isAfterLast() == false)
      {
        Type t = DBTypes.cursorToType(cur);
        // Modules get cpu, power and calibration filled in, at the cost of one extra attribute
        // query per row.
        AddModuleDetails(t);
        items.add(t);
        cur.moveToNext();
      }
    }
    finally
    {
      if (cur != null && cur.isClosed() == false)
          cur.close();
    }    

    return items;    
  }
  
  private void AddModuleDetails(Type t)
  {
    if (t instanceof TypeModule)
    {
      // Unprocessed attributes, so the raw numeric values are read. Only attributes that pass the
      // display-name and id filters of getTypeAttributes can be found here.
      List<TypeAttribute> tas = getTypeAttributes(t.getId(), false);

      boolean foundcpu = false;
      boolean foundpower = false;
      // The loop returns early only once cpu, power and upgradeCost are all seen. Calibration is
      // optional, so a module without it reads all its rows. Rows are ordered by category, then
      // attribute id.
      boolean foundcalibration = false;
      for (TypeAttribute ta: tas)
      {
        if (ta.getAttributeName().equals("cpu"))
        {
          ((TypeModule)t).setCpu(ta.getValueFloat());
          foundcpu = true;
          if (foundpower && foundcalibration)
            return;
        }
        else if (ta.getAttributeName().equals("power"))
        {
         ((TypeModule)t).setPower(ta.getValueFloat());
         foundpower = true;
         if (foundcpu && foundcalibration)
           return;
        }
        else if (ta.getAttributeName().equals("upgradeCost"))
        {
          ((TypeModule)t).setCalibration(ta.getValueFloat());
          foundcalibration = true;
          if (foundcpu && foundpower)
            return;
        }
      }
    }
  }
  
  public Type getType(int typeId)
  {
    if (typeId < 0)
      throw new AssertionError("typeId must be above 0 in getType");
    
    Type item = null;
    Cursor cur = null;
    try
    {
      cur = rawQuery(DBTypes.SQL_SELECT_FROM_ID, new String[]{"" + typeId});

      // process
      cur.moveToFirst();
      if (cur.isAfterLast() == false)
      {
        item = DBTypes.cursorToType(cur);
        AddModuleDetails(item);
      }
      else
        item = new Type(0, "N/A"); // In case someone cannot handle null from db lookup
    }
    finally
    {
      if (cur != null && cur.isClosed() == false)
          cur.close();
    }    

    return item;    
  }

  /**
   * Get type from a name
   * @param typeName The name to search for, must be the full name
   * @return Type with the matching name or null
   */
  public Type getTypeFromName(String typeName, boolean withDetails)
  {
    if (typeName == null)
      throw new AssertionError("typeName must be non null in getTypeFromName");
    
    Type item = null;
    Cursor cur = null;
    try
    {
      cur = rawQuery(DBTypes.SQL_SELECT_FROM_NAME, new String[]{typeName});

      // process
      cur.moveToFirst();
      if (cur.isAfterLast() == false)
      {
        item = DBTypes.cursorToType(cur);
        if (withDetails)
          AddModuleDetails(item);
      }
      else
        item = null; // Not found
    }
    finally
    {
      if (cur != null && cur.isClosed() == false)
          cur.close();
    }    

    return item;    
  }

  /**
   * Traits. This method returns the traits for a type
   * 
   * @param typeId of the type to return traits for
   * @return The traits of the type or empty list
   */
  public List<Trait> getTraits(int typeId)
  {
    if (typeId < 0)
      throw new AssertionError("typeId must be above 0 in getTraits");
   
    List<Trait> items = null;
    Cursor cur = null;
    try
    {
      items = new ArrayList<Trait>();
      cur = rawQuery(DBTypes.SQL_SELECT_TRAITS_FROM_ID, new String[]{"" + typeId});

      // process
      cur.moveToFirst();
      while (cur.isAfterLast() == false)
      {
        Trait t = DBTypes.cursorToTrait(cur);
        items.add(t);
        cur.moveToNext();
      }
    }
    finally
    {
      if (cur != null && cur.isClosed() == false)
          cur.close();
    }    

    return items;    
  }
  
  /**
   * This method returns the types of the selected group id
   * @param groupId of types to return
   * @param chargeSize charge size to restrict to, or 0 or less for no restriction
   * @return The types of the group or empty list
   */
  public List<Item> getTypesFromGroupId(int groupId, int chargeSize)
  {
    if (groupId < 0)
      throw new AssertionError("groupId must be above 0 in getTypesFromGroupId");
    
    List<Item> items = null;
    Cursor cur = null;
    try
    {
      items = new ArrayList<Item>();
      
      // A positive charge size restricts the result
      if (chargeSize <= 0)
        cur = rawQuery(DBTypes.SQL_SELECT_LIST_FROM_GROUP, new String[]{"" + groupId}); 
      else
        cur = rawQuery(DBTypes.SQL_SELECT_LIST_FROM_GROUP_RESTRICT_CHARGE_SIZE, new String[]{"" + groupId, "" + chargeSize});
        
      // process
      cur.moveToFirst();
      while (cur.isAfterLast() == false)
      {
        Type t = DBTypes.cursorToType(cur);
        AddModuleDetails(t);
        
        items.add(t);
        cur.moveToNext();
      }
    }
    finally
    {
      if (cur != null && cur.isClosed() == false)
          cur.close();
    }    

    return items;    
  }
  
  /**
   * Get Types from name 
   * @param search The search text box
   * @param chargeSize charge size to restrict to, or 0 or less for no restriction
   * @return List of Types
   */
  public List<Item> getTypesFromName(String search, int chargeSize)
  {
    if (search == null)
      throw new AssertionError("search must be non null in getTypesFromName");

    List<Item> items = null;
    Cursor cur = null;
    try
    {
      items = new ArrayList<Item>();
      // Every space becomes a LIKE wildcard, so words must appear in order with anything between
      // them. For example, "large laser" becomes "%large%laser%". A % or _ typed by the user also
      // acts as a wildcard.
      String searchNoWhiteSpaces = "%" + search.replace(' ', '%') + "%";
      
      if (chargeSize <= 0)
      {
        cur = rawQuery(DBTypes.SQL_SELECT_LIST_FROM_NAME, new String[]{searchNoWhiteSpaces});
      }
      else 
      {
        // Attribute 128 holds the charge size
        cur = rawQuery(DBTypes.SQL_SELECT_LIST_FROM_NAME_RESTRICT_ON_CHARGE_SIZE, new String[]{searchNoWhiteSpaces, "" + chargeSize});
      }

      // process
      cur.moveToFirst();
      while (cur.isAfterLast() == false)
      {
        Type t = DBTypes.cursorToType(cur);
        AddModuleDetails(t);
        items.add(t);
        cur.moveToNext();
      }
    }
    finally
    {
      if (cur != null && cur.isClosed() == false)
          cur.close();
    }    
    
    return items;
  }
    
  
  /**
   * This method returns the attributes for a type. Optionally each
   * attribute is run through the attribute processor
   * 
   * @param typeId to return attributes for
   * @param process whether to run the attribute processor
   * @return The attributes of the type or empty list
   */
  public List<TypeAttribute> getTypeAttributes(int typeId, boolean process)
  {
    if (typeId < 0)
      throw new AssertionError("typeId must be above 0 in getTypeAttributes");
    
    List<TypeAttribute> items = null;
    Cursor cur = null;
    try
    {
      items = new ArrayList<TypeAttribute>();
      cur = rawQuery(DBTypeAttributes.SQL_SELECT_FOR_TYPE, new String[]{"" + typeId});

      // process
      cur.moveToFirst();
      while (cur.isAfterLast() == false)
      {
        TypeAttribute ta = DBTypeAttributes.cursorToTypeAttribute(cur);

        // With process false the values stay as stored, which AddModuleDetails relies on.
        if (process)
          TypeAttributeProcessor.Process(this, ta);
        
        items.add(ta);
        cur.moveToNext();
      }
    }
    finally
    {
      if (cur != null && cur.isClosed() == false)
          cur.close();
    }    

    return items;    
  }

  public TypeAttribute getTypeAttribute (int attributeID)
  {
    /* The attribute is run through the attribute processor
     * for display purpose
     */
    if (attributeID < 0)
      throw new AssertionError("attributeID must be above 0 in getTypeAttribute");
    
    Cursor cur = null;
    TypeAttribute ta;
    try
    {
      // The result row has only id, display name and icon. The processor always runs on it for
      // display.
      cur = rawQuery(DBTypeAttributes.SQL_SELECT_FOR_ATTRIBUTE_ID, new String[]{"" + attributeID});
      cur.moveToFirst();
        
      ta = DBTypeAttributes.cursorToTypeAttributeFromAttributeID(cur);
      
      TypeAttributeProcessor.Process(this, ta);
    }
    finally
    {
      if (cur != null && cur.isClosed() == false)
          cur.close();
    }    

    return ta;    
  }
    
  /**
   * Skills required / Types required. This method returns the skills for a type
   * 
   * @param typeId
   * @return The required skills of the type or empty list
   */
  public List<SkillForType> getSkillsForType(int typeId)
  {
    if (typeId < 0)
      throw new AssertionError("typeId must be above 0 in getSkill");
   
    List<SkillForType> items = null;
    Cursor cur = null;
    try
    {
      items = new ArrayList<SkillForType>();
      cur = rawQuery(DBSkillsForType.SQL_SELECT_FOR_TYPE, new String[]{"" + typeId});

      // process
      cur.moveToFirst();
      while (cur.isAfterLast() == false)
      {
        SkillForType ta = DBSkillsForType.cursorToSkill(cur);
        items.add(ta);
        cur.moveToNext();
      }
    }
    finally
    {
      if (cur != null && cur.isClosed() == false)
          cur.close();
    }    
    
    return items;    
  }
  
  /**
   * Getting invGroups entry from group id
   * @param groupID
   * @return The group
   */
  public Group getGroup(int groupID)
  {
    if (groupID < 0)
      throw new AssertionError("groupID must be above 0 in getGroup");
    
    Cursor cur = null;
    Group group;
    try
    {
      cur = rawQuery(DBGroups.SQL_SELECT_FOR_TYPE, new String[]{"" + groupID});
      cur.moveToFirst();
            
      group = DBGroups.cursorToGroup(cur);
    }
    finally
    {
      if (cur != null && cur.isClosed() == false)
          cur.close();
    }    

    return group;
  }
  
  /**
   * Helper for querying for invGroups list
   * @param groupIds
   * @return The groups or empty list
   */
  public List<Item> getGroupsFromGroupIds(int[] groupIds)
  {
    List<Item> items = null;
    Cursor cur = null;
    try
    {
      items = new ArrayList<Item>();
      // The int array is written straight into the SQL. For example, {1, 2, 3} gives "[1, 2, 3]"
      // from Arrays.toString and then "in (1, 2, 3)". Only ints go in, so no quoting is needed.
      cur = rawQuery(DBMarketGroups.SELECT_GROUPS.replace("?", "(" + Arrays.toString(groupIds).replace("[","").replace("]","") + ")"), null);
      
      cur.moveToFirst();
      while (cur.isAfterLast() == false)
      {
        Group group = DBMarketGroups.cursorToGroup(cur);
        items.add(group);
        cur.moveToNext();
      }
    }
    finally
    {
      if (cur != null && cur.isClosed() == false)
          cur.close();
    }    

    return items;
  }
  

  /**
   * Returns all published skills
   * @return The skills or empty list
   */
  public List<Skill> getSkills()
  {
    List<Skill> skills = null;
    Cursor cur = null;
    try
    {
      skills = new ArrayList<Skill>();
      cur = rawQuery(DBSkills.SQL_SELECT, null);

      // process
      cur.moveToFirst();
      while (cur.isAfterLast() == false)
      {
        Skill skill = DBSkills.cursorToSkill(cur);
        skills.add(skill);
        cur.moveToNext();
      }
    }
    finally
    {
      if (cur != null && cur.isClosed() == false)
          cur.close();
    }    
    
    return skills;    
  }
  
  /**
   * This method returns the types that require the given skill at the given level
   * @param skillId the required skill
   * @param level the required level
   * @return The types or empty list
   */
  public List<TypeRequiredFor> getSkillRequiredFor(long skillId, long level)
  {
    List<TypeRequiredFor> types = null;
    Cursor cur = null;
    try
    {
      types = new ArrayList<TypeRequiredFor>();
      cur = rawQuery(DBTypes.SQL_SKILL_REQUIRED_FOR, new String[]{"" + skillId, "" + level});

      // process
      cur.moveToFirst();
      while (cur.isAfterLast() == false)
      {
        TypeRequiredFor t = DBTypes.cursorToTypeRequiredFor(cur);
        types.add(t);
        cur.moveToNext();
      }
    }
    finally
    {
      if (cur != null && cur.isClosed() == false)
          cur.close();
    }    
    
    return types;
  }

}
