/*
 * Creates and migrates the app's local SQLite store of user data: ship fittings with their
 * modules, drones, implants and boosters, API keys, characters and their sheets, skills and skill
 * queues, wallet journal and transactions, mails, account status, skill plans, implant templates
 * and market orders. getInstance hands out one helper for the whole process, and Android's
 * SQLiteOpenHelper then calls onCreate when the device has no database, or onUpgrade when the
 * stored version is below DATABASE_VERSION. onCreate runs the create statements and then the later
 * alter statements, so a new database ends up with the same columns that an upgraded one reaches
 * step by step. Both paths seed three default implant templates through FittingRepository;
 * onUpgrade does so only when coming from below version 29.
 */
package dk.torbevia.evedroid.evemodel.userdata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import dk.torbevia.evedroid.evemodel.userdata.fitting.FittingRepository;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplant;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FittingImplantTemplate;

public class UserDatabaseHelper extends SQLiteOpenHelper
{
   private static final String DATABASE_NAME = "userdata";
   /**
    * SQLiteOpenHelper compares this number with the version stored in the database file and calls
    * onUpgrade with both numbers when the stored one is lower. Raising it therefore needs a
    * matching guarded step in onUpgrade, and the same statement added to onCreate so that new
    * installs match upgraded ones.
    */
   private static final int DATABASE_VERSION = 36;

   /**
    * Held for the life of the process. Every caller of getInstance shares this one helper, and
    * through it one underlying database connection.
    */
   private static UserDatabaseHelper mInstance = null;

   /**
    * Lazily builds the helper on the first call and returns the same object afterwards; the
    * context passed on later calls is ignored. The check and the assignment are not synchronized.
    */
   public static UserDatabaseHelper getInstance(Context ctx) {
      if (mInstance == null) {
         // Open the database with the application context
         mInstance = new UserDatabaseHelper(ctx.getApplicationContext());
      }
     
      return mInstance;
   }

   /**
    * Fittings is the parent of Modules, Drones, Projected, Implants and Boosters, which point at
    * it through their fittingId column. No foreign key is declared, so deleting a fitting leaves
    * its child rows in place unless the caller removes them too.
    */
   private static final String DATABASE_CREATE_FITTINGS =
      "create table Fittings ( "
      + "_id integer primary key AUTOINCREMENT,"
      + "name text not null,"
      + "shipName text not null, "
      + "typeId integer not null,"
      + "categoryName text not null,"
      + "iconId integer not null,"
      + "damagePattern text not null);";

   /**
    * orderId keeps the position of each module within its fitting, because rows have no other
    * order that a query could sort on.
    */
   private static final String DATABASE_CREATE_MODULES =
      "create table Modules ( "
      + "_id integer primary key AUTOINCREMENT,"
      + "fittingId integer not null,"
      + "typeId integer not null, "
      + "chargeTypeId integer not null,"
      + "state integer not null,"
      + "orderId integer not null);";

   private static final String DATABASE_CREATE_DRONES =
      "create table Drones ( "
      + "_id integer primary key AUTOINCREMENT,"
      + "fittingId integer not null,"
      + "typeId integer not null, "
      + "count integer not null, "
      + "active integer not null,"
      + "orderId integer not null)";

   private static final String DATABASE_CREATE_PROJECTED =
      "create table Projected ( "
      + "_id integer primary key AUTOINCREMENT,"
      + "fittingId integer not null,"
      + "typeId integer not null,"
      + "name text not null,"
      + "isdrone integer not null)";

   /**
    * The composite key allows at most one implant per slot in each fitting, so inserting a second
    * implant into the same fitting and slot is rejected as a key conflict.
    */
   private static final String DATABASE_CREATE_IMPLANTS =
      "create table Implants ( "
      + "fittingId integer not null,"
      + "typeId integer not null, "
      + "slot integer not null, "
      + "name text not null, "
      + "PRIMARY KEY (fittingId, slot))";
         
   /**
    * Keyed the same way as Implants, so each fitting holds at most one booster per slot.
    */
   private static final String DATABASE_CREATE_BOOSTERS =
      "create table Boosters ( "
      + "fittingId integer not null,"
      + "typeId integer not null, "
      + "slot integer not null, "
      + "name text not null, "
      + "PRIMARY KEY (fittingId, slot))";

   private static final String DATABASE_CREATE_API_KEYS =
      "create table Apikeys ( "
      + "keyid integer primary key not null,"
      + "vcode text not null)";
   
   /**
    * keyid links each character to a row in Apikeys by value only. lastsync is the only column
    * created nullable here; the columns added later by alter statements are also nullable.
    */
   private static final String DATABASE_CREATE_CHARACTERS =
      "create table Characters ( "
      + "characterid integer primary key not null,"       
      + "keyid integer not null, "
      + "name text not null, "
      + "corporation text not null, "
      + "corporationid integer not null, "
      + "issynced integer not null, "
      + "isactive integer not null, "
      + "lastsync integer null)"; // TODO Delete constraint ON DELETE...
      
   /**
    * One row per character. alliance and allianceId may be null, while every other original column
    * is required. The enhancer, clone and other columns are added afterwards by alter statements.
    */
   private static final String DATABASE_CREATE_CHARACTER_SHEETS =
         "create table CharacterSheets ( "
         + "characterid integer primary key not null,"       
         + "name text not null, "
         + "race text not null, "
         + "dateofbirth text not null, "
         + "bloodline text not null, "
         + "ancestry text not null, "
         + "gender text not null, "
         + "corporation text not null, "
         + "corporationId integer not null, "
         + "alliance text, "
         + "allianceId integer, "
         + "balance real not null, "
         + "attrintelligence integer not null, "
         + "attrmemory integer not null, "
         + "attrcharisma integer not null, "
         + "attrperception integer not null, "
         + "attrwillpower integer not null)";

   /**
    * One row per character, with every field except skillintraining nullable, so a row can record
    * that nothing is training without giving any skill details.
    */
   private static final String DATABASE_CREATE_CHARACTER_SKILL_IN_TRAINING =
         "create table CharacterSkillInTraining ( "
         + "characterid integer primary key not null,"       
         + "typeid integer, "
         + "startsp integer, "
         + "destsp integer, "
         + "tolevel integer, "
         + "skillintraining integer not null, "
         + "endtime integer, "
         + "starttime integer, "
         + "skillname text)";
   
   /**
    * queueposition is part of the key, so each character has at most one entry per queue position.
    */
   private static final String DATABASE_CREATE_CHARACTER_SKILL_QUEUE_ITEM =
         "create table CharacterSkillQueueItem ( "
         + "characterid integer not null,"       
         + "typeid integer, "
         + "startsp integer, "
         + "destsp integer, "
         + "level integer, "
         + "queueposition integer not null, "
         + "endtime integer, "
         + "starttime integer, "
         + "skillname text, "
         + "PRIMARY KEY (characterid, queueposition))";
   
   /**
    * Keyed by owner and refid, so the same journal reference can be stored once for each owner.
    */
   private static final String DATABASE_CREATE_CHARACTER_WALLET_JOURNAL =
         "create table WalletJournalEntries ( "
         + "ownerid integer not null,"       
         + "refid integer not null,"
         + "date integer, "
         + "reftypeid integer, "
         + "ownername1 text, "
         + "ownerid1 integer, "
         + "ownername2 text, "
         + "ownerid2 integer, "
         + "argname1 integer, "
         + "argid1 integer, "
         + "amount real, "
         + "balance real, "
         + "reason text, "
         + "taxreceiverid integer, "
         + "taxAmount real, "
         + "PRIMARY KEY (ownerid, refid))";
   
   /**
    * Keyed the same way as the journal, by owner and transaction id.
    */
   private static final String DATABASE_CREATE_CHARACTER_WALLET_TRANSACTION =
         "create table WalletTransactions ( "
         + "ownerid integer not null,"       
         + "transactionid integer not null,"
         + "transactiondate integer, "
         + "quantity integer, "
         + "typename text, "
         + "typeid integer, "
         + "price real, "
         + "clientid integer, "
         + "clientname text, "
         + "characterid integer, "
         + "charactername text, "
         + "stationid integer, "
         + "stationname text, "
         + "transactiontype text, "
         + "transactionfor text, "
         + "PRIMARY KEY (ownerid, transactionid))";

   /**
    * Unlike most other per-character tables, the key is orderid alone, so an order id can appear
    * only once no matter which charid it belongs to.
    */
   private static final String DATABASE_CREATE_MARKET_ORDERS =
         "create table MarketOrders ( "
         + "orderid integer not null, "
         + "charid integer not null, "
         + "stationid integer not null, "
         + "volentered integer not null, "
         + "volremaining integer not null, "
         + "minvolumne integer not null, "
         + "orderstate integer not null, "
         + "typeid integer not null, "
         + "range integer not null, "
         + "accountkey integer not null, "
         + "duration integer not null, "
         + "escrow real not null, "
         + "price real not null, "
         + "bid integer not null, "
         + "issued integer not null, "
         + "typename text not null, "
         + "stationname text not null, "
         + "PRIMARY KEY (orderid))";

   /**
    * One row per skill type per character; level and skillpoints may be null.
    */
   private static final String DATABASE_CREATE_API_SKILLS =
         "create table ApiSkills ( "
         + "characterid integer not null,"       
         + "typeid integer not null, "
         + "level integer, "
         + "skillpoints integer, "
         + "PRIMARY KEY (characterid, typeid))";  

   private static final String DATABASE_CREATE_RECENT =
         "create table Recent ( "
         + "recentid integer primary key not null,"       
         + "type integer not null,"
         + "typeid integer not null)";  

   private static final String DATABASE_CREATE_REF_TYPES =
         "create table RefTypes ( "
         + "reftypeid integer primary key not null,"       
         + "name text not null)";  
   
   private static final String DATABASE_CREATE_ACCOUNT_STATUS =
         "create table AccountStatus ( "
         + "keyid integer primary key not null,"       
         + "paiduntil integer not null,"
         + "logoncount integer not null,"
         + "logonminutes integer not null)";    
   
   /**
    * The key pairs messageid with characterid, so one message received by two stored characters is
    * kept as two rows.
    */
   private static final String DATABASE_CREATE_MAILS =
      "create table Mails ( "
      + "messageid integer not null, "
      + "characterid integer not null,"       
      + "senderid integer, "
      + "sendername text, "
      + "sentdate integer,"
      + "title text, "
      + "tocorporallianceid integer, "
      + "tocharacterids text, "
      + "tolistid text, "
      + "isread integer, "
      + "PRIMARY KEY (messageid, characterid))";    
      
   private static final String DATABASE_CREATE_FITTING_IMPLANT_TEMPLATE =
            "create table ImplantTemplates ( "
            + "_id integer primary key AUTOINCREMENT,"
            + "name text not null, "
            + "type integer not null)";

   /**
    * The key is (templateid, implantid), not the slot, so a template can hold the same implant
    * type only once but is not stopped from putting two implants in one slot.
    */
   private static final String DATABASE_CREATE_FITTING_IMPLANT_TEMPLATE_ENTRIES =
            "create table ImplantTemplateEntries ( "
            + "templateid integer not null, "
            + "implantid integer not null, "
            + "name text not null, "
            + "slot integer not null, "
            + "PRIMARY KEY (templateid, implantid))";
      
   private static final String DATABASE_CREATE_PLANS =
      "create table SkillPlans ( "
      + "_id integer primary key AUTOINCREMENT,"
      + "characterid integer not null, "
      + "name text not null, "
      + "description text)";
      
   /**
    * The key is (planid, skillid), so a plan can contain each skill only once; a second level of
    * the same skill in one plan conflicts with the first. ordernum holds the display order.
    */
   private static final String DATABASE_CREATE_PLAN_ENTRIES =
      "create table SkillPlanEntries ( "
      + "planid integer not null, "
      + "skillid integer not null, "
      + "skillname text not null, "
      + "level integer not null, "
      + "ordernum integer not null, "
      + "type text not null, "
      + "notes text, "
      + "PRIMARY KEY (planid, skillid))";
      
   /**
    * Each alter statement adds a nullable column with no default, so rows that already exist read
    * NULL in the new column until something writes to it.
    */
   private static final String DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_1 =
      "alter table CharacterSheets add column enhintelligence integer";
   
   private static final String DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_2 =
      "alter table CharacterSheets add column enhintelligencename text";
   
   private static final String DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_3 =
      "alter table CharacterSheets add column enhmemory integer";
   
   private static final String DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_4 =
      "alter table CharacterSheets add column enhmemoryname text";
   
   private static final String DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_5 =
      "alter table CharacterSheets add column enhcharisma integer";
   
   private static final String DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_6 =
      "alter table CharacterSheets add column enhcharismaname text";
   
   private static final String DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_7 =
      "alter table CharacterSheets add column enhperception integer";
   
   private static final String DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_8 =
      "alter table CharacterSheets add column enhperceptionname text";
   
   private static final String DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_9 =
      "alter table CharacterSheets add column enhwillpower integer";
   
   private static final String DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_10 =
      "alter table CharacterSheets add column enhwillpowername text";
   
   private static final String DATABASE_ALTER_CHARACTER_SHEETS_CLONE_NAME =
      "alter table CharacterSheets add column clonename text";
      
   private static final String DATABASE_ALTER_CHARACTER_SHEETS_CLONE_SP =
      "alter table CharacterSheets add column clonesp integer";
   
   private static final String DATABASE_ALTER_CHARACTER_SKILL_IN_TRAINING =
      "alter table CharacterSkillInTraining add column cacheduntil integer";
   
   private static final String DATABASE_ALTER_MAILS_ADD_BODY =
      "alter table Mails add column body text";
   
   private static final String DATABASE_ALTER_MAILS_ADD_RECIPIENT_NAME =
      "alter table Mails add column recipientname text";
   
   private static final String DATABASE_ALTER_MAILS_ADD_RECIPIENT =
      "alter table Mails add column recipient text";
         
   private static final String DATABASE_ALTER_ACCOUNT_STATUS_ADD_CREATE_DATE =
      "alter table AccountStatus add column createdate integer";
         
   private static final String DATABASE_ALTER_CHARACTERS_SHIP_NAME =
      "alter table Characters add column shipname text";
   
   private static final String DATABASE_ALTER_CHARACTERS_SHIP_TYPEID =
      "alter table Characters add column shiptypeid integer";
   
   private static final String DATABASE_ALTER_CHARACTERS_SHIP_TYPENAME =
         "alter table Characters add column shiptypename text";
   
   private static final String DATABASE_ALTER_CHARACTERS_LOCATION =
      "alter table Characters add column location integer";

   private static final String DATABASE_ALTER_CHARACTERS_SECURITY_STATUS =
         "alter table Characters add column securitystatus real";
   
   private static final String DATABASE_ALTER_MAILS_ADD_DELETED =
         "alter table Mails add column deleted integer";
      
   private static final String DATABASE_ALTER_CHARACTERS_MAIL_NOTIFY =
         "alter table Characters add column mailnotifydisable integer";
   
   /**
    * Sets shiptypeid to 0 on every Characters row; OR IGNORE makes SQLite skip a row whose update
    * would break a constraint instead of aborting the whole statement.
    */
   private static final String CLEAR_SHIP_TYPE_ID =
         "UPDATE OR IGNORE Characters SET shiptypeid = 0";
   
   private UserDatabaseHelper(Context context)
   {
      // A null cursor factory makes SQLiteOpenHelper use the default cursor.
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
   }

   /**
    * SQLiteOpenHelper calls this once, inside a transaction, when the database file has no schema.
    * If any statement throws, the whole creation is rolled back and the version is not recorded,
    * so the next open tries again.
    */
   @Override
   public void onCreate(SQLiteDatabase database)
   {
      // Tables have to be created before the alter statements that add columns to them run; the
      // alter statements further down depend on this order.
      database.execSQL(DATABASE_CREATE_FITTINGS);
      database.execSQL(DATABASE_CREATE_MODULES);
      database.execSQL(DATABASE_CREATE_DRONES);
      database.execSQL(DATABASE_CREATE_IMPLANTS);
      database.execSQL(DATABASE_CREATE_BOOSTERS);
      database.execSQL(DATABASE_CREATE_API_KEYS);
      database.execSQL(DATABASE_CREATE_CHARACTERS);
      database.execSQL(DATABASE_CREATE_CHARACTER_SHEETS);
      database.execSQL(DATABASE_CREATE_CHARACTER_SKILL_IN_TRAINING);
      database.execSQL(DATABASE_CREATE_API_SKILLS);
      database.execSQL(DATABASE_CREATE_RECENT);
      database.execSQL(DATABASE_CREATE_CHARACTER_SKILL_QUEUE_ITEM);
      
      // Alter character sheets
      database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_1);
      database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_2);
      database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_3);
      database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_4);
      database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_5);
      database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_6);
      database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_7);
      database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_8);
      database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_9);
      database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_10);
      
      // Reference types for wallet journal
      database.execSQL(DATABASE_CREATE_REF_TYPES);

      // Wallet journal entries
      database.execSQL(DATABASE_CREATE_CHARACTER_WALLET_JOURNAL);
      
      // Wallet transactions
      database.execSQL(DATABASE_CREATE_CHARACTER_WALLET_TRANSACTION);
        
      // createdate is added right after creating AccountStatus, matching the column set that
      // upgraded databases get from steps 20 and 21.
      database.execSQL(DATABASE_CREATE_ACCOUNT_STATUS);
      database.execSQL(DATABASE_ALTER_ACCOUNT_STATUS_ADD_CREATE_DATE);
      
      database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_CLONE_NAME);
      database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_CLONE_SP);
      
      database.execSQL(DATABASE_ALTER_CHARACTER_SKILL_IN_TRAINING);
      
      database.execSQL(DATABASE_CREATE_MAILS);
      
      database.execSQL(DATABASE_ALTER_MAILS_ADD_BODY);
      database.execSQL(DATABASE_ALTER_MAILS_ADD_RECIPIENT_NAME);
      database.execSQL(DATABASE_ALTER_MAILS_ADD_RECIPIENT);
      
      // The implant template tables must exist before insertDefaultImplantTemplates runs at the
      // end of this method.
      database.execSQL(DATABASE_CREATE_FITTING_IMPLANT_TEMPLATE);
      database.execSQL(DATABASE_CREATE_FITTING_IMPLANT_TEMPLATE_ENTRIES);
      
      database.execSQL(DATABASE_ALTER_CHARACTERS_SHIP_NAME);
      database.execSQL(DATABASE_ALTER_CHARACTERS_SHIP_TYPEID);
      database.execSQL(DATABASE_ALTER_CHARACTERS_SHIP_TYPENAME);
      database.execSQL(DATABASE_ALTER_CHARACTERS_LOCATION);
      database.execSQL(DATABASE_ALTER_CHARACTERS_SECURITY_STATUS);
      database.execSQL(DATABASE_ALTER_MAILS_ADD_DELETED);
      
      database.execSQL(DATABASE_CREATE_PLANS);
      database.execSQL(DATABASE_CREATE_PLAN_ENTRIES);
      
      database.execSQL(DATABASE_ALTER_CHARACTERS_MAIL_NOTIFY);
      
      // Market orders are created last, matching the version 36 upgrade step, so a new database at
      // version 36 has the same tables as an upgraded one.
      database.execSQL(DATABASE_CREATE_MARKET_ORDERS);
      
      // Seeds the default templates inside the creation transaction, so a failed seed also rolls
      // back the whole schema.
      insertDefaultImplantTemplates(database);
   }

   /**
    * Each block runs only when the stored version is below that block's number and the target is
    * at or above it, so the blocks a device runs depend on where it starts. For example, going
    * from 29 to 36 runs steps 30, 31, 32, 33, 34 and 36 in that order; no block is keyed to 35.
    * SQLiteOpenHelper runs this in one transaction, so a failing step undoes all the steps before
    * it.
    */
   @Override
   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      Log.w("EVEDROID", "Upgrading database from version " + oldVersion + " to "
          + newVersion);

      // Incremental update: apply each step the old version has not seen yet
      if (oldVersion < 8 && newVersion >= 8) {
         database.execSQL(DATABASE_CREATE_API_KEYS);
         database.execSQL(DATABASE_CREATE_CHARACTERS);
         database.execSQL(DATABASE_CREATE_CHARACTER_SHEETS);
         database.execSQL(DATABASE_CREATE_CHARACTER_SKILL_IN_TRAINING);
         database.execSQL(DATABASE_CREATE_API_SKILLS);
      }
      
      if (oldVersion < 9 && newVersion >= 9) {
         database.execSQL(DATABASE_CREATE_IMPLANTS);
      }

      // Any device below 11 drops Implants and creates it again with the current composite key,
      // losing all stored implants. One starting below 9 first creates the table in the step above
      // and then drops it again here.
      if (oldVersion < 11 && newVersion >= 11) {
         database.execSQL("DROP TABLE IF EXISTS Implants");
         database.execSQL(DATABASE_CREATE_IMPLANTS);
      }
      
      if (oldVersion < 12 && newVersion >= 12) {
         database.execSQL(DATABASE_CREATE_BOOSTERS);
      }
      
      if (oldVersion < 13 && newVersion >= 13) {
        database.execSQL(DATABASE_CREATE_RECENT);
      }
      
      if (oldVersion < 14 && newVersion >= 14) {
         database.execSQL(DATABASE_CREATE_CHARACTER_SKILL_QUEUE_ITEM);
      }
      
      if (oldVersion < 15 && newVersion >= 15) {
         // Alter character sheets
         database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_1);
         database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_2);
         database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_3);
         database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_4);
         database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_5);
         database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_6);
         database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_7);
         database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_8);
         database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_9);
         database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_ATTRIBUTE_ENHANCERS_10);
      }
      
      if (oldVersion < 16 && newVersion >= 16) {
         // Reference types for wallet journal
         database.execSQL(DATABASE_CREATE_REF_TYPES);
      }

      if (oldVersion < 17 && newVersion >= 17) {
         // Wallet journal entries
         database.execSQL(DATABASE_CREATE_CHARACTER_WALLET_JOURNAL);
      }

      // WalletJournalEntries is dropped and created again, so journal rows stored under the
      // version 17 layout are discarded.
      if (oldVersion < 18 && newVersion >= 18) {
         // Wallet journal entries
         database.execSQL("DROP TABLE IF EXISTS WalletJournalEntries");
         database.execSQL(DATABASE_CREATE_CHARACTER_WALLET_JOURNAL);
      }
      
      if (oldVersion < 19 && newVersion >= 19) {
         // Wallet transactions
         database.execSQL(DATABASE_CREATE_CHARACTER_WALLET_TRANSACTION);
      }
      
      if (oldVersion < 20 && newVersion >= 20) {
         database.execSQL(DATABASE_CREATE_ACCOUNT_STATUS);
      }   
      
      // For a device starting at 20 or lower, this step and the version 23 step below both run.
      // The second ALTER then fails because the column already exists, and the catch below
      // swallows that error.
      if (oldVersion < 21 && newVersion >= 21) {
         database.execSQL(DATABASE_ALTER_ACCOUNT_STATUS_ADD_CREATE_DATE);
      }
      
      if (oldVersion < 22 && newVersion >= 22) {
         database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_CLONE_NAME);
         database.execSQL(DATABASE_ALTER_CHARACTER_SHEETS_CLONE_SP);
      }
      
      // Add the createdate column again, ignoring errors if it already exists
      if (oldVersion < 23 && newVersion >= 23) {
         // Only this step is wrapped in a try block; a failure in any other step ends the upgrade
         // and rolls it back.
         try {
            database.execSQL(DATABASE_ALTER_ACCOUNT_STATUS_ADD_CREATE_DATE);
         } catch (Exception ex) {
            // Ignore, just for adding missing column
         }
      }
      
      if (oldVersion < 24 && newVersion >= 24) {
         database.execSQL(DATABASE_ALTER_CHARACTER_SKILL_IN_TRAINING);
      }
      
      if (oldVersion < 25 && newVersion >= 25) {
         database.execSQL(DATABASE_CREATE_MAILS);
      }
      
      if (oldVersion < 26 && newVersion >= 26) {
         database.execSQL(DATABASE_ALTER_MAILS_ADD_BODY);
      }
      
      if (oldVersion < 27 && newVersion >= 27) {
         database.execSQL(DATABASE_ALTER_MAILS_ADD_RECIPIENT_NAME);
         database.execSQL(DATABASE_ALTER_MAILS_ADD_RECIPIENT);
      }
      
      if (oldVersion < 28 && newVersion >= 28) {
         database.execSQL(DATABASE_CREATE_FITTING_IMPLANT_TEMPLATE);
         database.execSQL(DATABASE_CREATE_FITTING_IMPLANT_TEMPLATE_ENTRIES);
      }
      
      // Only devices coming from below 29 get the defaults. The step comes after the template
      // tables are created at 28, and the order of the blocks keeps it that way.
      if (oldVersion < 29 && newVersion >= 29) {
         insertDefaultImplantTemplates(database);
      }
      
      if (oldVersion < 30 && newVersion >= 30) {
         database.execSQL(DATABASE_ALTER_CHARACTERS_SHIP_NAME);
         database.execSQL(DATABASE_ALTER_CHARACTERS_SHIP_TYPEID);
         database.execSQL(DATABASE_ALTER_CHARACTERS_SHIP_TYPENAME);
         database.execSQL(DATABASE_ALTER_CHARACTERS_LOCATION);
         database.execSQL(DATABASE_ALTER_CHARACTERS_SECURITY_STATUS);
      }
      
      if (oldVersion < 31 && newVersion >= 31) {
         database.execSQL(DATABASE_ALTER_MAILS_ADD_DELETED);
      }
      
      if (oldVersion < 32 && newVersion >= 32) {
         database.execSQL(DATABASE_CREATE_PLANS);
         database.execSQL(DATABASE_CREATE_PLAN_ENTRIES);
      }
      
      // Runs only when crossing version 33, after step 30 has added the shiptypeid column; on an
      // empty Characters table it changes nothing.
      if (oldVersion < 33 && newVersion >= 33) {
         database.execSQL(CLEAR_SHIP_TYPE_ID);
      }
      
      if (oldVersion < 34 && newVersion >= 34) {
         database.execSQL(DATABASE_ALTER_CHARACTERS_MAIL_NOTIFY);
      }
      
      if (oldVersion < 36 && newVersion >= 36) {
         database.execSQL(DATABASE_CREATE_MARKET_ORDERS);
      }
   }
   
   /**
    * Builds three six-implant templates with slots 1 to 6 and saves each through the repository.
    * The open database is handed to each updateImplantTemplate call; calling getWritableDatabase
    * on this helper from inside onCreate or onUpgrade would fail as a recursive open, which is a
    * documented rule of SQLiteOpenHelper.
    */
   private void insertDefaultImplantTemplates(SQLiteDatabase database)
   {
      // Add some default templates
      FittingRepository repo = new FittingRepository(this);
      
      // The type value and the type ids in this method are stored exactly as given; nothing in
      // this method checks them against other data.
      FittingImplantTemplate templateSnake = new FittingImplantTemplate();
      templateSnake.setName("Snake set");
      templateSnake.setType(10);
      
      FittingImplant snakeImplant1 = new FittingImplant();
      snakeImplant1.setTypeId(19540);
      snakeImplant1.setName("Snake Alpha");
      snakeImplant1.setSlot(1);
      templateSnake.addImplant(snakeImplant1);
      
      FittingImplant snakeImplant2 = new FittingImplant();
      snakeImplant2.setTypeId(19551);
      snakeImplant2.setName("Snake Beta");
      snakeImplant2.setSlot(2);
      templateSnake.addImplant(snakeImplant2);
      
      FittingImplant snakeImplant3 = new FittingImplant();
      snakeImplant3.setTypeId(19553);
      snakeImplant3.setName("Snake Gamma");
      snakeImplant3.setSlot(3);
      templateSnake.addImplant(snakeImplant3);
      
      FittingImplant snakeImplant4 = new FittingImplant();
      snakeImplant4.setTypeId(19554);
      snakeImplant4.setName("Snake Delta");
      snakeImplant4.setSlot(4);
      templateSnake.addImplant(snakeImplant4);
      
      FittingImplant snakeImplant5 = new FittingImplant();
      snakeImplant5.setTypeId(19555);
      snakeImplant5.setName("Snake Epsilon");
      snakeImplant5.setSlot(5);
      templateSnake.addImplant(snakeImplant5);
      
      FittingImplant snakeImplant6 = new FittingImplant();
      snakeImplant6.setTypeId(19556);
      snakeImplant6.setName("Snake Omega");
      snakeImplant6.setSlot(6);
      templateSnake.addImplant(snakeImplant6);
      
      // Saves the first template and its entries before the next one is built. The three templates
      // have nothing in common, so their order only affects the ids they are given.
      repo.updateImplantTemplate(templateSnake, database);
      
      FittingImplantTemplate templateSlave = new FittingImplantTemplate();
      templateSlave.setName("Slave set");
      templateSlave.setType(10);
      
      FittingImplant slaveImplant1 = new FittingImplant();
      slaveImplant1.setTypeId(20499);
      slaveImplant1.setName("Slave Alpha");
      slaveImplant1.setSlot(1);
      templateSlave.addImplant(slaveImplant1);
      
      FittingImplant slaveImplant2 = new FittingImplant();
      slaveImplant2.setTypeId(20501);
      slaveImplant2.setName("Slave Beta");
      slaveImplant2.setSlot(2);
      templateSlave.addImplant(slaveImplant2);
      
      FittingImplant slaveImplant3 = new FittingImplant();
      slaveImplant3.setTypeId(20507);
      slaveImplant3.setName("Slave Gamma");
      slaveImplant3.setSlot(3);
      templateSlave.addImplant(slaveImplant3);
      
      FittingImplant slaveImplant4 = new FittingImplant();
      slaveImplant4.setTypeId(20503);
      slaveImplant4.setName("Slave Delta");
      slaveImplant4.setSlot(4);
      templateSlave.addImplant(slaveImplant4);
      
      FittingImplant slaveImplant5 = new FittingImplant();
      slaveImplant5.setTypeId(20505);
      slaveImplant5.setName("Slave Epsilon");
      slaveImplant5.setSlot(5);
      templateSlave.addImplant(slaveImplant5);
      
      FittingImplant slaveImplant6 = new FittingImplant();
      slaveImplant6.setTypeId(20509);
      slaveImplant6.setName("Slave Omega");
      slaveImplant6.setSlot(6);
      templateSlave.addImplant(slaveImplant6);
      
      // Saved the same way as the first set; within the set each entry has a distinct type id, so
      // the (templateid, implantid) key is not broken.
      repo.updateImplantTemplate(templateSlave, database);
      
      FittingImplantTemplate templateAsc = new FittingImplantTemplate();
      templateAsc.setName("Ascendancy set");
      templateAsc.setType(10);
      
      FittingImplant AscImplant1 = new FittingImplant();
      AscImplant1.setTypeId(33516);
      AscImplant1.setName("Ascendancy Alpha");
      AscImplant1.setSlot(1);
      templateAsc.addImplant(AscImplant1);
      
      FittingImplant AscImplant2 = new FittingImplant();
      AscImplant2.setTypeId(33525);
      AscImplant2.setName("Ascendancy Beta");
      AscImplant2.setSlot(2);
      templateAsc.addImplant(AscImplant2);
      
      FittingImplant AscImplant3 = new FittingImplant();
      AscImplant3.setTypeId(33528);
      AscImplant3.setName("Ascendancy Gamma");
      AscImplant3.setSlot(3);
      templateAsc.addImplant(AscImplant3);
      
      FittingImplant AscImplant4 = new FittingImplant();
      AscImplant4.setTypeId(33526);
      AscImplant4.setName("Ascendancy Delta");
      AscImplant4.setSlot(4);
      templateAsc.addImplant(AscImplant4);
      
      FittingImplant AscImplant5 = new FittingImplant();
      AscImplant5.setTypeId(33527);
      AscImplant5.setName("Ascendancy Epsilon");
      AscImplant5.setSlot(5);
      templateAsc.addImplant(AscImplant5);
      
      FittingImplant AscImplant6 = new FittingImplant();
      AscImplant6.setTypeId(33529);
      AscImplant6.setName("Ascendancy Omega");
      AscImplant6.setSlot(6);
      templateAsc.addImplant(AscImplant6);
      
      // Saves the last template; once this method returns, onCreate or the version 29 upgrade step
      // is finished.
      repo.updateImplantTemplate(templateAsc, database);
   }
}
