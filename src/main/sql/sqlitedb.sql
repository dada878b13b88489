-- Static game data of the app, as SQL text. The build (pom.xml, antrun "android" execution) runs
-- Debian's sqlite3 on this file and writes BOTH ${build.dir}/assets/sqlitedb.mp3 (read by
-- evemodel.Repository as files/sqlite.db) and ${build.dir}/assets/callania.mp3 (files/callania.db,
-- read by the fitting engine). The two assets hold the same tables. Raise Repository.DB_VERSION
-- whenever this data changes, or installed copies stay old.
--
-- What the fitting engine can rely on (all ids below are present):
--   invTypes(typeID, groupID, typeName, description, mass, volume, capacity, portionSize,
--            basePrice, published, marketGroupID, iconID); invGroups(groupID, categoryID, groupName, iconID,
--            published); invCategories; invMetaTypes.
--   Categories: 1 Owner, 6 Ship, 7 Module, 8 Charge, 16 Skill, 18 Drone, 20 Implant, 32 Subsystem.
--   Groups: 1 Character (type 1373, the pilot: attributes 352, 458), 25 Frigate, 26 Cruiser,
--           963 Strategic Cruiser, 1305 Tactical Destroyer, 1306 tactical modes, 74 Hybrid Weapon,
--           509 Light Missile Launcher, 38 Shield Extender, 302 Magnetic Field Stabilizer,
--           773 Rig Armor, 954 Defensive Subsystem, 85 Hybrid Charge, 384 Light Missile,
--           100 Combat Drone, 300 Cyberimplant, 303 Booster, skills 255 256 257 269 273 1209 1210 1220.
--   dgmTypeAttributes(typeID, attributeID, valueInt, valueFloat): read coalesce(valueFloat, valueInt).
--   dgmAttributeTypes(attributeID, attributeName, displayName, unitID, categoryID, defaultValue,
--           stackable, highIsGood, iconID, published, description).
--   Attribute ids used: fitting 30 power, 50 cpu, 11 powerOutput, 48 cpuOutput, 14 hiSlots,
--     13 medSlots, 12 lowSlots, 1137 rigSlots, 1367 maxSubSystems, 1132 upgradeCapacity,
--     1153 upgradeCost, 1547 rigSize, 102 turretSlotsLeft, 101 launcherSlotsLeft,
--     1374/1375/1376 hi/med/lowSlotModifier, 1368/1369 turret/launcherHardPointModifier,
--     1380 fitsToShipType, 283 droneCapacity, 1271 droneBandwidth, 1272 droneBandwidthUsed;
--     shield 263 shieldCapacity, 479 shieldRechargeRate, 271/274/273/272 shield em/thermal/
--     kinetic/explosive resonance, 72 capacityBonus; armor 265 armorHP, 267/270/269/268 armor
--     em/thermal/kinetic/explosive resonance, 335 armorHPBonus; structure 9 hp, 113/110/109/111
--     hull em/thermal/kinetic/explosive resonance; capacitor 482 capacitorCapacity,
--     55 rechargeRate, 6 capacitorNeed; targeting 76 maxTargetRange, 192 maxLockedTargets,
--     564 scanResolution, 552 signatureRadius, 208 radar / 211 gravimetric strength;
--     speed 37 maxVelocity, 70 agility, 600 warpSpeedMultiplier, 1281 baseWarpSpeed;
--     weapons 51 speed (rate of fire, ms), 64 damageMultiplier, 204 speedMultiplier, 54 maxRange,
--     158 falloff, 604 chargeGroup1, 128 chargeSize, 114/116/117/118 em/explosive/kinetic/thermal
--     damage, 281 explosionDelay; pilot 352 maxActiveDrones (5: skills are not applied), 458 droneControlDistance,
--     353 maxActiveDroneBonus (Drones skill, per level), 459 droneRangeBonus (per level);
--     implants/boosters 331 implantness, 1087 boosterness, 175-179 charisma..willpower bonus,
--     330 boosterDuration; skills 275 skillTimeConstant, 180/181 primary/secondaryAttribute
--     (values 164-168), 182/183/184 requiredSkill1-3 with 277/278/279 levels, 292
--     damageMultiplierBonus, 441 turretSpeeBonus.
--   dgmEffects(effectID, effectName, effectCategory 0 passive/1 active/2 target/4 online/
--           5 overload, durationAttributeID, dischargeAttributeID); dgmTypeEffects(typeID,
--           effectID, isDefault). Effects: 11 loPower, 12 hiPower, 13 medPower, 2663 rigSlot,
--           3772 subSystem, 16 online, 42 turretFitted, 40 launcherFitted, 10 targetAttack,
--           101 useMissiles, 3001 overloadRofBonus.
--   Slot of a module: its effect 11/12/13/2663/3772; mode: group 1306; hardpoint: effect 42/40.
--   Mass, volume and capacity are the invTypes columns (no attributes 4/161/38 rows).

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE invCategories (categoryID INTEGER PRIMARY KEY, categoryName TEXT, iconID INTEGER, published INTEGER);
CREATE TABLE invGroups (groupID INTEGER PRIMARY KEY, categoryID INTEGER NOT NULL, groupName TEXT, iconID INTEGER, published INTEGER);
CREATE TABLE invMarketGroups (marketGroupID INTEGER PRIMARY KEY, parentGroupID INTEGER NULL, marketGroupName TEXT,
  description TEXT, iconID INTEGER, hasTypes INTEGER NOT NULL DEFAULT 0);
CREATE TABLE invTypes (typeID INTEGER PRIMARY KEY, groupID INTEGER, typeName TEXT, description TEXT, mass REAL, volume REAL,
  capacity REAL, portionSize INTEGER, basePrice REAL, published INTEGER, marketGroupID INTEGER NULL, iconID INTEGER);
CREATE TABLE invMetaTypes (typeID INTEGER PRIMARY KEY, parentTypeID INTEGER, metaGroupID INTEGER);
CREATE TABLE dgmAttributeCategories (categoryID INTEGER PRIMARY KEY, categoryName TEXT, categoryDescription TEXT);
CREATE TABLE eveUnits (unitID INTEGER PRIMARY KEY, unitName TEXT, displayName TEXT, description TEXT);
CREATE TABLE dgmAttributeTypes (attributeID INTEGER PRIMARY KEY, attributeName TEXT, description TEXT, iconID INTEGER,
  defaultValue REAL, published INTEGER, displayName TEXT, unitID INTEGER, stackable INTEGER, highIsGood INTEGER, categoryID INTEGER);
CREATE TABLE dgmTypeAttributes (typeID INTEGER NOT NULL, attributeID INTEGER NOT NULL, valueInt INTEGER, valueFloat REAL,
  PRIMARY KEY (typeID, attributeID));
CREATE TABLE dgmEffects (effectID INTEGER PRIMARY KEY, effectName TEXT, effectCategory INTEGER,
  durationAttributeID INTEGER, dischargeAttributeID INTEGER);
CREATE TABLE dgmTypeEffects (typeID INTEGER NOT NULL, effectID INTEGER NOT NULL, isDefault INTEGER, PRIMARY KEY (typeID, effectID));
CREATE TABLE dgmTraits (traitID INTEGER PRIMARY KEY, bonusText TEXT, unitID INTEGER);
CREATE TABLE dgmTypeTraits (typeID INTEGER NOT NULL, parentTypeID INTEGER NOT NULL, traitID INTEGER NOT NULL, bonus REAL);
CREATE INDEX ix_types_mg ON invTypes(marketGroupID);
CREATE INDEX ix_types_group ON invTypes(groupID);
CREATE INDEX ix_mg_parent ON invMarketGroups(parentGroupID);
CREATE INDEX ix_ta_attr ON dgmTypeAttributes(attributeID);
CREATE INDEX ix_tt_type ON dgmTypeTraits(typeID);

INSERT INTO invCategories VALUES
 (1,'Owner',NULL,0),(6,'Ship',NULL,1),(7,'Module',NULL,1),(8,'Charge',NULL,1),(16,'Skill',33,1),
 (18,'Drone',NULL,1),(20,'Implant',NULL,1),(32,'Subsystem',NULL,1);

INSERT INTO invGroups VALUES
 (1,1,'Character',NULL,0),
 (25,6,'Frigate',NULL,1),(26,6,'Cruiser',NULL,1),(963,6,'Strategic Cruiser',NULL,1),
 (1305,6,'Tactical Destroyer',NULL,1),(1306,6,'Ship Modifiers',NULL,0),
 (74,7,'Hybrid Weapon',NULL,1),(509,7,'Light Missile Launcher',NULL,1),(38,7,'Shield Extender',NULL,1),
 (302,7,'Magnetic Field Stabilizer',NULL,1),(773,7,'Rig Armor',NULL,1),
 (954,32,'Defensive Subsystem',NULL,1),
 (85,8,'Hybrid Charge',1316,1),(384,8,'Light Missile',1329,1),
 (100,18,'Combat Drone',NULL,1),
 (300,20,'Cyberimplant',NULL,1),(303,20,'Booster',NULL,1),
 (255,16,'Gunnery',33,1),(256,16,'Missiles',33,1),(257,16,'Spaceship Command',33,1),(269,16,'Rigging',33,1),
 (273,16,'Drones',33,1),(1209,16,'Shields',33,1),(1210,16,'Armor',33,1),(1220,16,'Neural Enhancement',33,1);

-- Market tree: (id, parent, name, description, icon, hasTypes)
INSERT INTO invMarketGroups VALUES
 (4,NULL,'Ships','Capsule-piloted ships.',1443,0),
 (1361,4,'Frigates','Small, fast ships.',1443,0),
 (61,1361,'Caldari','Caldari frigates.',1443,1),
 (72,1361,'Amarr','Amarr frigates.',1443,1),
 (1367,4,'Cruisers','Medium-sized ships.',1443,0),
 (73,1367,'Caldari','Caldari cruisers.',1443,1),
 (464,4,'Destroyers','Escorts of frigate size.',1443,0),
 (465,464,'Amarr','Amarr destroyers.',1443,1),
 (1138,4,'Strategic Cruisers','Cruisers built from subsystems.',1443,0),
 (1139,1138,'Caldari','Caldari strategic cruisers.',1443,1),
 (1140,1138,'Amarr','Amarr strategic cruisers.',1443,1),
 (9,NULL,'Ship Equipment','Modules that fit in high, medium and low slots.',2703,0),
 (10,9,'Turrets & Bays','Weapons.',2703,0),
 (86,10,'Hybrid Turrets','Railguns and blasters.',2703,0),
 (564,86,'Small','Small hybrid turrets.',2703,1),
 (140,10,'Missile Launchers','Launchers.',2703,0),
 (639,140,'Light Missile Launchers','Launchers for light missiles.',2703,1),
 (14,9,'Shield','Shield modules.',2703,0),
 (551,14,'Shield Extenders','Raise shield capacity.',2703,1),
 (52,9,'Weapon Upgrades','Damage modules.',2703,0),
 (645,52,'Magnetic Field Stabilizers','Raise hybrid turret damage.',2703,1),
 (11,NULL,'Ammunition & Charges','Charges for weapons.',1316,0),
 (99,11,'Hybrid Charges','Charges for railguns and blasters.',1316,1),
 (114,11,'Missiles','Missiles for launchers.',1329,0),
 (920,114,'Light Missiles','Missiles for light launchers.',1329,1),
 (24,NULL,'Implants & Boosters','Pilot enhancements.',2224,0),
 (27,24,'Implants','Implants by slot.',2224,0),
 (618,27,'Implant Slot 01','Slot 1 implants.',2224,1),
 (619,27,'Implant Slot 02','Slot 2 implants.',2224,1),
 (621,27,'Implant Slot 06','Slot 6 implants.',2224,1),
 (977,24,'Boosters','Short-lived enhancements.',2224,1),
 (150,NULL,'Skills','Skill books.',33,0),
 (364,150,'Spaceship Command','Ship skills.',33,1),
 (365,150,'Gunnery','Turret skills.',33,1),
 (366,150,'Drones','Drone skills.',33,1),
 (367,150,'Missiles','Missile skills.',33,1),
 (368,150,'Rigging','Rig skills.',33,1),
 (369,150,'Armor','Armor skills.',33,1),
 (370,150,'Shields','Shield skills.',33,1),
 (371,150,'Neural Enhancement','Implant skills.',33,1),
 (157,NULL,'Drones','Remote-controlled craft.',1084,0),
 (837,157,'Light Scout Drones','Small drones.',1084,1),
 (838,157,'Medium Scout Drones','Medium drones.',1084,1),
 (955,NULL,'Ship and Module Modifications','Rigs and subsystems.',3266,0),
 (1111,955,'Rigs','Permanent ship upgrades.',3266,0),
 (1210,1111,'Armor Rigs','Armor rigs.',3266,1),
 (1112,955,'Subsystems','Strategic cruiser subsystems.',3266,0),
 (1625,1112,'Caldari Subsystems','For the Tengu.',3266,0),
 (1123,1625,'Caldari Defensive Subsystems','Defensive subsystems for the Tengu.',3266,1),
 (1610,1112,'Amarr Subsystems','For the Legion.',3266,0),
 (1122,1610,'Amarr Defensive Subsystems','Defensive subsystems for the Legion.',3266,1);

INSERT INTO invTypes (typeID, groupID, typeName, description, mass, volume, capacity, portionSize, basePrice, published, marketGroupID) VALUES
 (1373,1,'Character','The pilot.',0,0,0,1,0,0,NULL),
 (603,25,'Merlin','A Caldari frigate built around hybrid turrets and a strong shield.',997000,16500,150,1,150000,1,61),
 (602,25,'Kestrel','A Caldari frigate that carries missile launchers.',1113000,19700,160,1,160000,1,61),
 (597,25,'Punisher','An Amarr frigate with heavy armor.',1047000,28100,135,1,140000,1,72),
 (621,26,'Caracal','A Caldari cruiser that fights at range with missiles.',11910000,92000,450,1,9000000,1,73),
 (34317,1305,'Confessor','An Amarr tactical destroyer that changes its mode in flight.',1700000,47000,400,1,40000000,1,465),
 (34319,1306,'Confessor Defense Mode','Tactical mode of the Confessor: stronger resistances.',0,1,0,1,0,0,NULL),
 (34321,1306,'Confessor Sharpshooter Mode','Tactical mode of the Confessor: longer range.',0,1,0,1,0,0,NULL),
 (29984,963,'Tengu','A Caldari strategic cruiser assembled from subsystems.',8201000,92000,550,1,60000000,1,1139),
 (29986,963,'Legion','An Amarr strategic cruiser assembled from subsystems.',8311000,92000,550,1,60000000,1,1140),
 (3074,74,'150mm Railgun I','A small railgun that fires hybrid charges far.',500,5,0.4,1,30000,1,564),
 (3082,74,'150mm Railgun II','An improved small railgun.',500,5,0.4,1,300000,1,564),
 (499,509,'Light Missile Launcher I','Launches light missiles.',500,5,0.45,1,20000,1,639),
 (380,38,'Small Shield Extender I','Adds shield capacity.',500,5,0,1,6000,1,551),
 (3831,38,'Medium Shield Extender I','Adds a lot of shield capacity.',1000,10,0,1,40000,1,551),
 (9944,302,'Magnetic Field Stabilizer I','Raises hybrid turret damage and rate of fire.',500,5,0,1,20000,1,645),
 (10190,302,'Magnetic Field Stabilizer II','An improved magnetic field stabilizer.',500,5,0,1,200000,1,645),
 (31055,773,'Small Trimark Armor Pump I','A rig that raises armor hit points.',20,5,0,1,100000,1,1210),
 (30040,954,'Tengu Defensive - Supplemental Screening','Tengu subsystem: more shield and medium slots.',1400000,40,0,1,500000,1,1123),
 (30036,954,'Legion Defensive - Augmented Plating','Legion subsystem: more armor and low slots.',1400000,40,0,1,500000,1,1122),
 (230,85,'Antimatter Charge S','Small hybrid charge with high damage and short range.',1,0.0025,0,100,30,1,99),
 (218,85,'Iron Charge S','Small hybrid charge with long range and low damage.',1,0.0025,0,100,10,1,99),
 (238,85,'Antimatter Charge M','Medium hybrid charge with high damage.',1,0.0125,0,100,120,1,99),
 (210,384,'Scourge Light Missile','Light missile with kinetic damage.',1,0.015,0,100,40,1,920),
 (2454,100,'Hobgoblin I','Light scout drone with thermal damage.',3000,5,0,1,4000,1,837),
 (2456,100,'Hobgoblin II','Improved light scout drone.',3000,5,0,1,100000,1,837),
 (2185,100,'Hammerhead I','Medium scout drone with thermal damage.',5000,10,0,1,20000,1,838),
 (9899,300,'Ocular Filter - Basic','Perception implant.',0,1,0,1,200000,1,618),
 (9941,300,'Memory Augmentation - Basic','Memory implant.',0,1,0,1,200000,1,619),
 (27070,300,'Gunnery Hardwiring RF-906','Raises turret rate of fire.',0,1,0,1,1000000,1,621),
 (15465,303,'Standard Blue Pill Booster','Raises shield booster output for a while.',1,1,0,1,50000,1,977),
 (15466,303,'Standard Exile Booster','Raises armor repairer output for a while.',1,1,0,1,50000,1,977),
 (3327,257,'Spaceship Command','Skill at flying ships.',0,0.01,0,1,20000,1,364),
 (3330,257,'Caldari Frigate','Skill at flying Caldari frigates.',0,0.01,0,1,40000,1,364),
 (3331,257,'Amarr Frigate','Skill at flying Amarr frigates.',0,0.01,0,1,40000,1,364),
 (3334,257,'Caldari Cruiser','Skill at flying Caldari cruisers.',0,0.01,0,1,1000000,1,364),
 (34390,257,'Amarr Tactical Destroyer','Skill at flying Amarr tactical destroyers.',0,0.01,0,1,10000000,1,364),
 (30651,257,'Caldari Strategic Cruiser','Skill at flying Caldari strategic cruisers.',0,0.01,0,1,20000000,1,364),
 (30650,257,'Amarr Strategic Cruiser','Skill at flying Amarr strategic cruisers.',0,0.01,0,1,20000000,1,364),
 (3300,255,'Gunnery','Basic turret operation.',0,0.01,0,1,20000,1,365),
 (3301,255,'Small Hybrid Turret','Operation of small hybrid turrets.',0,0.01,0,1,20000,1,365),
 (3310,255,'Rapid Firing','Faster turret rate of fire.',0,0.01,0,1,50000,1,365),
 (3319,256,'Missile Launcher Operation','Basic missile launcher operation.',0,0.01,0,1,20000,1,367),
 (3321,256,'Light Missiles','Use of light missiles.',0,0.01,0,1,40000,1,367),
 (3436,273,'Drones','Control of drones.',0,0.01,0,1,40000,1,366),
 (3437,273,'Drone Avionics','Longer drone control range.',0,0.01,0,1,40000,1,366),
 (3392,1210,'Mechanics','Structure and armor engineering.',0,0.01,0,1,20000,1,369),
 (26252,269,'Jury Rigging','General rig knowledge.',0,0.01,0,1,50000,1,368),
 (26253,269,'Armor Rigging','Use of armor rigs.',0,0.01,0,1,100000,1,368),
 (3416,1209,'Shield Operation','Shield handling.',0,0.01,0,1,20000,1,370),
 (3425,1209,'Shield Upgrades','Use of shield upgrades.',0,0.01,0,1,40000,1,370),
 (3411,1220,'Cybernetics','Use of implants.',0,0.01,0,1,100000,1,371);

-- Icons of the types, by kind.
UPDATE invTypes SET iconID = CASE groupID
  WHEN 74 THEN 349 WHEN 509 THEN 1345 WHEN 38 THEN 1044 WHEN 302 THEN 1046 WHEN 773 THEN 3199 WHEN 954 THEN 3646
  WHEN 85 THEN 1316 WHEN 384 THEN 1329 WHEN 100 THEN 1084 WHEN 300 THEN 2224 WHEN 303 THEN 3215
  ELSE CASE WHEN groupID IN (SELECT groupID FROM invGroups WHERE categoryID = 16) THEN 33
            WHEN groupID IN (SELECT groupID FROM invGroups WHERE categoryID = 6) THEN 1443 END END;

-- (typeID, parentTypeID, metaGroupID): 1 Tech I, 2 Tech II, 14 Tech III
INSERT INTO invMetaTypes VALUES
 (603,NULL,1),(602,NULL,1),(597,NULL,1),(621,NULL,1),(34317,NULL,14),(29984,NULL,14),(29986,NULL,14),
 (3074,NULL,1),(3082,3074,2),(499,NULL,1),(380,NULL,1),(3831,NULL,1),(9944,NULL,1),(10190,9944,2),
 (31055,NULL,1),(30040,NULL,14),(30036,NULL,14),(230,NULL,1),(218,NULL,1),(238,NULL,1),(210,NULL,1),
 (2454,NULL,1),(2456,2454,2),(2185,NULL,1);

INSERT INTO dgmAttributeCategories VALUES
 (1,'Fitting','Fitting capabilities of a ship'),(2,'Shield','Shield attributes'),(3,'Armor','Armor attributes'),
 (4,'Structure','Structure attributes'),(5,'Capacitor','Capacitor attributes'),(6,'Targeting','Targeting attributes'),
 (7,'Miscellaneous','Other attributes'),(8,'Required Skills','Skills required and their levels'),
 (17,'Speed','Speed and agility'),(18,'Weapons','Damage, range and rate of fire');

INSERT INTO eveUnits VALUES
 (1,'Length','m','Meter'),(2,'Mass','kg','Kilogram'),(9,'Volume','m3','Cubic meter'),(11,'Velocity','m/sec','Meters per second'),
 (101,'Milliseconds','s','Time in milliseconds'),(102,'Millimeters','mm','Millimeters'),(104,'Multiplier','x','Multiplier'),
 (105,'Percentage','%','Percent'),(106,'Teraflops','tf','CPU'),(107,'MegaWatts','MW','Powergrid'),
 (108,'Inverse Absolute Percent','%','Shown as 100 - value*100'),(109,'Modifier Percent','%','Shown as value*100 - 100'),
 (111,'Inversed Modifier Percent','%','Shown as 100 - value*100'),(113,'Hitpoints','HP','Hit points'),
 (114,'capacitor units','GJ','Giga joule'),(115,'groupID','groupID','Group'),(116,'typeID','typeID','Type'),
 (117,'Sizeclass','1=small 2=medium 3=l','Size class'),(119,'attributeID','attributeID','Attribute'),
 (120,'attributePoints','points','Points'),(127,'Absolute Percent','%','Shown as value*100'),
 (128,'Megabits per second','Mbit/sec','Drone bandwidth'),(136,'Slot','','Slot number'),
 (137,'Boolean','1=True 0=False','Yes or no'),(139,'Bonus','+','Bonus'),(140,'Level','Level','Skill level'),
 (142,'Sex','1=Male 2=Unisex 3=Female','Gender');

-- (attributeID, attributeName, description, iconID, defaultValue, published, displayName, unitID, stackable, highIsGood, categoryID)
INSERT INTO dgmAttributeTypes VALUES
 (30,'power','Powergrid needed',70,0,1,'Powergrid Usage',107,1,0,1),
 (50,'cpu','CPU needed',70,0,1,'CPU usage',106,1,0,1),
 (11,'powerOutput','Powergrid of the ship',70,0,1,'Powergrid Output',107,1,1,1),
 (48,'cpuOutput','CPU of the ship',70,0,1,'CPU Output',106,1,1,1),
 (14,'hiSlots','High slots',293,0,1,'High Slots',NULL,1,1,1),
 (13,'medSlots','Medium slots',294,0,1,'Medium Slots',NULL,1,1,1),
 (12,'lowSlots','Low slots',295,0,1,'Low Slots',NULL,1,1,1),
 (1137,'rigSlots','Rig slots',3266,0,1,'Rig Slots',NULL,1,1,1),
 (1367,'maxSubSystems','Subsystem slots',3756,0,1,'Max Subsystems',NULL,1,1,1),
 (1132,'upgradeCapacity','Calibration of the ship',3266,0,1,'Calibration',NULL,1,1,1),
 (1153,'upgradeCost','Calibration needed',3266,0,1,'Calibration cost',NULL,1,0,1),
 (1547,'rigSize','Size of rigs',3266,0,1,'Rig Size',117,1,1,1),
 (102,'turretSlotsLeft','Turret hardpoints',387,0,1,'Turret Hardpoints',NULL,1,1,1),
 (101,'launcherSlotsLeft','Launcher hardpoints',168,0,1,'Launcher Hardpoints',NULL,1,1,1),
 (1374,'hiSlotModifier','High slots added',293,0,1,'High Slot Modifier',NULL,1,1,1),
 (1375,'medSlotModifier','Medium slots added',294,0,1,'Medium Slot Modifier',NULL,1,1,1),
 (1376,'lowSlotModifier','Low slots added',295,0,1,'Low Slot Modifier',NULL,1,1,1),
 (1368,'turretHardPointModifier','Turret hardpoints added',387,0,1,'Turret Hardpoint Modifier',NULL,1,1,1),
 (1369,'launcherHardPointModifier','Launcher hardpoints added',168,0,1,'Launcher Hardpoint Modifier',NULL,1,1,1),
 (1380,'fitsToShipType','Ship this fits to',NULL,0,1,'Used with (Ship)',116,1,1,1),
 (283,'droneCapacity','Drone bay',0,0,1,'Drone Capacity',9,1,1,1),
 (1271,'droneBandwidth','Drone bandwidth',2987,0,1,'Drone Bandwidth',128,1,1,1),
 (1272,'droneBandwidthUsed','Bandwidth a drone needs',2987,0,1,'Bandwidth Needed',128,1,0,1),
 (263,'shieldCapacity','Shield hit points',1384,0,1,'Shield Capacity',113,1,1,2),
 (479,'shieldRechargeRate','Shield recharge time',1392,0,1,'Shield recharge time',101,1,0,2),
 (271,'shieldEmDamageResonance','Shield EM resonance',1396,1,1,'Shield EM Damage Resistance',108,0,0,2),
 (274,'shieldThermalDamageResonance','Shield thermal resonance',1399,1,1,'Shield Thermal Damage Resistance',108,0,0,2),
 (273,'shieldKineticDamageResonance','Shield kinetic resonance',1398,1,1,'Shield Kinetic Damage Resistance',108,0,0,2),
 (272,'shieldExplosiveDamageResonance','Shield explosive resonance',1397,1,1,'Shield Explosive Damage Resistance',108,0,0,2),
 (72,'capacityBonus','Shield hit points added',1384,0,1,'Shield Bonus',113,1,1,2),
 (265,'armorHP','Armor hit points',80,0,1,'Armor Hitpoints',113,1,1,3),
 (267,'armorEmDamageResonance','Armor EM resonance',1396,1,1,'Armor EM Damage Resistance',108,0,0,3),
 (270,'armorThermalDamageResonance','Armor thermal resonance',1399,1,1,'Armor Thermal Damage Resistance',108,0,0,3),
 (269,'armorKineticDamageResonance','Armor kinetic resonance',1398,1,1,'Armor Kinetic Damage Resistance',108,0,0,3),
 (268,'armorExplosiveDamageResonance','Armor explosive resonance',1397,1,1,'Armor Explosive Damage Resistance',108,0,0,3),
 (335,'armorHPBonus','Armor hit points bonus',80,0,1,'Armor Hitpoint Bonus',105,1,1,3),
 (9,'hp','Structure hit points',67,0,1,'Structure Hitpoints',113,1,1,4),
 (113,'emDamageResonance','Hull EM resonance',1396,1,1,'Structure EM Damage Resistance',108,0,0,4),
 (110,'thermalDamageResonance','Hull thermal resonance',1399,1,1,'Structure Thermal Damage Resistance',108,0,0,4),
 (109,'kineticDamageResonance','Hull kinetic resonance',1398,1,1,'Structure Kinetic Damage Resistance',108,0,0,4),
 (111,'explosiveDamageResonance','Hull explosive resonance',1397,1,1,'Structure Explosive Damage Resistance',108,0,0,4),
 (482,'capacitorCapacity','Capacitor size',1400,0,1,'Capacitor Capacity',114,1,1,5),
 (55,'rechargeRate','Capacitor recharge time',1400,0,1,'Capacitor Recharge time',101,1,0,5),
 (6,'capacitorNeed','Capacitor used per cycle',1400,0,1,'Activation Cost',114,1,0,5),
 (76,'maxTargetRange','Targeting range',1391,0,1,'Maximum Targeting Range',1,1,1,6),
 (192,'maxLockedTargets','Targets at once',109,0,1,'Maximum Locked Targets',NULL,1,1,6),
 (564,'scanResolution','Locking speed',74,0,1,'Scan Resolution',102,1,1,6),
 (552,'signatureRadius','Size on sensors',1390,0,1,'Signature Radius',1,1,0,6),
 (208,'scanRadarStrength','Radar sensor strength',3226,0,1,'RADAR Sensor Strength',120,1,1,6),
 (211,'scanGravimetricStrength','Gravimetric sensor strength',3228,0,1,'Gravimetric Sensor Strength',120,1,1,6),
 (37,'maxVelocity','Top speed',1389,0,1,'Maximum Velocity',11,1,1,17),
 (70,'agility','Inertia',1401,0,1,'Inertia Modifier',104,1,0,17),
 (600,'warpSpeedMultiplier','Warp speed multiplier',97,1,1,'Warp Speed Multiplier',104,1,1,17),
 (1281,'baseWarpSpeed','Base warp speed',97,1,1,'Base Warp Speed',104,1,1,17),
 (51,'speed','Time between shots',1397,0,1,'Rate of fire',101,0,0,18),
 (64,'damageMultiplier','Damage multiplier',1385,1,1,'Damage Modifier',104,0,1,18),
 (204,'speedMultiplier','Rate of fire multiplier',1397,1,1,'Rate of Fire Bonus',104,0,0,18),
 (54,'maxRange','Optimal range',1391,0,1,'Optimal Range',1,1,1,18),
 (158,'falloff','Falloff range',1391,0,1,'Accuracy falloff',1,1,1,18),
 (114,'emDamage','EM damage',1388,0,1,'EM damage',113,1,1,18),
 (116,'explosiveDamage','Explosive damage',1387,0,1,'Explosive damage',113,1,1,18),
 (117,'kineticDamage','Kinetic damage',1385,0,1,'Kinetic damage',113,1,1,18),
 (118,'thermalDamage','Thermal damage',1386,0,1,'Thermal damage',113,1,1,18),
 (281,'explosionDelay','Missile flight time',1389,0,1,'Maximum Flight Time',101,1,1,18),
 (604,'chargeGroup1','Charge group used',0,0,1,'Used with (Charge Group)',115,1,1,7),
 (128,'chargeSize','Charge size',0,0,1,'Charge size',117,1,1,7),
 (352,'maxActiveDrones','Drones in space at once',0,0,1,'Max Active Drones',NULL,1,1,7),
 (458,'droneControlDistance','Drone control range',0,0,1,'Drone Control Range',1,1,1,7),
 (353,'maxActiveDroneBonus','Drones added per level',0,0,1,'Max Active Drone Bonus',NULL,1,1,7),
 (459,'droneRangeBonus','Drone control range added per level',0,0,1,'Drone Control Range Bonus',1,1,1,7),
 (331,'implantness','Implant slot',2224,0,1,'Implant Slot',136,1,1,7),
 (1087,'boosterness','Booster slot',2224,0,1,'Booster Slot',136,1,1,7),
 (330,'boosterDuration','Booster duration',2224,0,1,'Booster Duration',101,1,1,7),
 (175,'charismaBonus','Charisma added',0,0,1,'Charisma Modifier',139,1,1,7),
 (176,'intelligenceBonus','Intelligence added',0,0,1,'Intelligence Modifier',139,1,1,7),
 (177,'memoryBonus','Memory added',0,0,1,'Memory Modifier',139,1,1,7),
 (178,'perceptionBonus','Perception added',0,0,1,'Perception Modifier',139,1,1,7),
 (179,'willpowerBonus','Willpower added',0,0,1,'Willpower Modifier',139,1,1,7),
 (164,'charisma','Charisma',1378,0,1,'Charisma',120,1,1,7),
 (165,'intelligence','Intelligence',1380,0,1,'Intelligence',120,1,1,7),
 (166,'memory','Memory',1381,0,1,'Memory',120,1,1,7),
 (167,'perception','Perception',1382,0,1,'Perception',120,1,1,7),
 (168,'willpower','Willpower',1379,0,1,'Willpower',120,1,1,7),
 (275,'skillTimeConstant','Skill rank',1373,0,1,'Training time multiplier',104,1,0,7),
 (180,'primaryAttribute','First training attribute',0,0,1,'Primary attribute',119,1,1,7),
 (181,'secondaryAttribute','Second training attribute',0,0,1,'Secondary attribute',119,1,1,7),
 (292,'damageMultiplierBonus','Turret damage bonus per level',0,0,1,'Damage Bonus',105,1,1,7),
 (441,'turretSpeeBonus','Turret rate of fire bonus per level',0,0,1,'Rate Of Fire Bonus',105,1,0,7),
 (182,'requiredSkill1','First required skill',0,0,1,'Primary Skill required',116,1,1,8),
 (183,'requiredSkill2','Second required skill',0,0,1,'Secondary Skill required',116,1,1,8),
 (184,'requiredSkill3','Third required skill',0,0,1,'Tertiary Skill required',116,1,1,8),
 (277,'requiredSkill1Level','Level of the first required skill',0,0,1,'Primary Skill required level',140,1,1,8),
 (278,'requiredSkill2Level','Level of the second required skill',0,0,1,'Secondary Skill required level',140,1,1,8),
 (279,'requiredSkill3Level','Level of the third required skill',0,0,1,'Tertiary Skill required level',140,1,1,8);

INSERT INTO dgmEffects VALUES
 (10,'targetAttack',2,51,6),(11,'loPower',0,NULL,NULL),(12,'hiPower',0,NULL,NULL),(13,'medPower',0,NULL,NULL),
 (16,'online',4,NULL,NULL),(40,'launcherFitted',0,NULL,NULL),(42,'turretFitted',0,NULL,NULL),
 (101,'useMissiles',1,51,6),(2663,'rigSlot',0,NULL,NULL),(3772,'subSystem',0,NULL,NULL),
 (3001,'overloadRofBonus',5,NULL,NULL);

INSERT INTO dgmTypeEffects VALUES
 (3074,12,0),(3074,42,0),(3074,16,0),(3074,10,1),(3074,3001,0),
 (3082,12,0),(3082,42,0),(3082,16,0),(3082,10,1),(3082,3001,0),
 (499,12,0),(499,40,0),(499,16,0),(499,101,1),
 (380,13,0),(380,16,0),(3831,13,0),(3831,16,0),
 (9944,11,0),(9944,16,0),(10190,11,0),(10190,16,0),
 (31055,2663,0),
 (30040,3772,0),(30036,3772,0),
 (2454,10,1),(2456,10,1),(2185,10,1);

-- Attribute values as (typeID, attributeID, value); whole numbers go to valueInt, others to valueFloat.
CREATE TEMP TABLE ta (typeID INTEGER, attributeID INTEGER, v REAL);
INSERT INTO ta VALUES
 -- Character (pilot)
 (1373,352,5),(1373,458,20000),
 -- Merlin
 (603,11,40),(603,48,150),(603,14,3),(603,13,3),(603,12,3),(603,1137,3),(603,1132,400),(603,1547,1),
 (603,102,3),(603,101,0),(603,283,5),(603,1271,5),
 (603,263,450),(603,479,625000),(603,271,1),(603,274,0.8),(603,273,0.6),(603,272,0.5),
 (603,265,350),(603,267,0.5),(603,270,0.65),(603,269,0.75),(603,268,0.9),
 (603,9,400),(603,113,0.67),(603,110,0.67),(603,109,0.67),(603,111,0.67),
 (603,482,250),(603,55,200000),(603,76,22500),(603,192,4),(603,564,700),(603,552,39),(603,211,12),
 (603,37,320),(603,70,3.1),(603,600,5),(603,1281,1),(603,182,3330),(603,277,1),
 -- Kestrel
 (602,11,35),(602,48,180),(602,14,4),(602,13,3),(602,12,2),(602,1137,3),(602,1132,400),(602,1547,1),
 (602,102,0),(602,101,4),(602,263,400),(602,479,625000),(602,271,1),(602,274,0.8),(602,273,0.6),(602,272,0.5),
 (602,265,300),(602,267,0.5),(602,270,0.65),(602,269,0.75),(602,268,0.9),
 (602,9,380),(602,113,0.67),(602,110,0.67),(602,109,0.67),(602,111,0.67),
 (602,482,230),(602,55,190000),(602,76,25000),(602,192,4),(602,564,690),(602,552,40),(602,211,11),
 (602,37,300),(602,70,3.2),(602,600,5),(602,1281,1),(602,182,3330),(602,277,1),
 -- Punisher
 (597,11,55),(597,48,115),(597,14,3),(597,13,2),(597,12,4),(597,1137,3),(597,1132,400),(597,1547,1),
 (597,102,3),(597,101,0),(597,263,300),(597,479,625000),(597,271,1),(597,274,0.8),(597,273,0.6),(597,272,0.5),
 (597,265,600),(597,267,0.5),(597,270,0.65),(597,269,0.75),(597,268,0.9),
 (597,9,420),(597,113,0.67),(597,110,0.67),(597,109,0.67),(597,111,0.67),
 (597,482,310),(597,55,210000),(597,76,21000),(597,192,4),(597,564,660),(597,552,37),(597,208,11),
 (597,37,310),(597,70,3.3),(597,600,5),(597,1281,1),(597,182,3331),(597,277,1),
 -- Caracal
 (621,11,700),(621,48,380),(621,14,5),(621,13,5),(621,12,3),(621,1137,3),(621,1132,400),(621,1547,2),
 (621,102,0),(621,101,5),(621,283,25),(621,1271,25),
 (621,263,2000),(621,479,1250000),(621,271,1),(621,274,0.8),(621,273,0.6),(621,272,0.5),
 (621,265,1500),(621,267,0.5),(621,270,0.65),(621,269,0.75),(621,268,0.9),
 (621,9,1800),(621,113,0.67),(621,110,0.67),(621,109,0.67),(621,111,0.67),
 (621,482,1100),(621,55,400000),(621,76,60000),(621,192,6),(621,564,300),(621,552,125),(621,211,16),
 (621,37,235),(621,70,0.5),(621,600,3),(621,1281,1),(621,182,3334),(621,277,1),
 -- Confessor
 (34317,11,65),(34317,48,210),(34317,14,4),(34317,13,3),(34317,12,4),(34317,1137,3),(34317,1132,400),(34317,1547,1),
 (34317,102,4),(34317,101,0),(34317,263,500),(34317,479,750000),(34317,271,1),(34317,274,0.8),(34317,273,0.6),(34317,272,0.5),
 (34317,265,800),(34317,267,0.5),(34317,270,0.65),(34317,269,0.75),(34317,268,0.9),
 (34317,9,700),(34317,113,0.67),(34317,110,0.67),(34317,109,0.67),(34317,111,0.67),
 (34317,482,600),(34317,55,300000),(34317,76,35000),(34317,192,5),(34317,564,600),(34317,552,60),(34317,208,14),
 (34317,37,260),(34317,70,2.6),(34317,600,4.5),(34317,1281,1),(34317,182,34390),(34317,277,1),
 -- Confessor modes
 (34319,271,0.67),(34319,267,0.67),(34321,54,1.5),(34319,1380,34317),(34321,1380,34317),
 -- Tengu
 (29984,11,900),(29984,48,450),(29984,14,2),(29984,13,2),(29984,12,1),(29984,1367,4),(29984,1137,3),(29984,1132,350),
 (29984,1547,2),(29984,102,0),(29984,101,2),(29984,263,2500),(29984,479,1250000),(29984,271,1),(29984,274,0.8),
 (29984,273,0.6),(29984,272,0.5),(29984,265,1800),(29984,267,0.5),(29984,270,0.65),(29984,269,0.75),(29984,268,0.9),
 (29984,9,2000),(29984,113,0.67),(29984,110,0.67),(29984,109,0.67),(29984,111,0.67),
 (29984,482,1300),(29984,55,420000),(29984,76,65000),(29984,192,6),(29984,564,280),(29984,552,150),(29984,211,18),
 (29984,37,210),(29984,70,0.55),(29984,600,3),(29984,1281,1),(29984,182,30651),(29984,277,1),
 -- Legion
 (29986,11,1000),(29986,48,400),(29986,14,2),(29986,13,1),(29986,12,2),(29986,1367,4),(29986,1137,3),(29986,1132,350),
 (29986,1547,2),(29986,102,2),(29986,101,0),(29986,263,1800),(29986,479,1250000),(29986,271,1),(29986,274,0.8),
 (29986,273,0.6),(29986,272,0.5),(29986,265,2500),(29986,267,0.5),(29986,270,0.65),(29986,269,0.75),(29986,268,0.9),
 (29986,9,2000),(29986,113,0.67),(29986,110,0.67),(29986,109,0.67),(29986,111,0.67),
 (29986,482,1500),(29986,55,450000),(29986,76,60000),(29986,192,6),(29986,564,270),(29986,552,160),(29986,208,18),
 (29986,37,200),(29986,70,0.6),(29986,600,3),(29986,1281,1),(29986,182,30650),(29986,277,1),
 -- 150mm Railgun I and II
 (3074,30,6),(3074,50,13),(3074,6,0.6),(3074,51,2250),(3074,64,2.2),(3074,54,6000),(3074,158,3000),
 (3074,604,85),(3074,128,1),(3074,182,3301),(3074,277,1),
 (3082,30,7),(3082,50,15),(3082,6,0.7),(3082,51,2000),(3082,64,2.64),(3082,54,6600),(3082,158,3300),
 (3082,604,85),(3082,128,1),(3082,182,3301),(3082,277,4),(3082,183,3300),(3082,278,2),
 -- Light Missile Launcher I
 (499,30,4),(499,50,18),(499,51,12000),(499,604,384),(499,182,3321),(499,277,1),
 -- Shield extenders
 (380,30,6),(380,50,10),(380,72,225),(380,182,3416),(380,277,1),
 (3831,30,25),(3831,50,20),(3831,72,525),(3831,182,3425),(3831,277,1),
 -- Magnetic Field Stabilizers
 (9944,30,1),(9944,50,30),(9944,64,1.05),(9944,204,0.95),(9944,182,3300),(9944,277,1),
 (10190,30,1),(10190,50,30),(10190,64,1.1),(10190,204,0.895),(10190,182,3300),(10190,277,4),
 -- Small Trimark Armor Pump I
 (31055,1153,50),(31055,1547,1),(31055,335,15),(31055,182,26253),(31055,277,1),
 -- Subsystems
 (30040,1374,0),(30040,1375,2),(30040,1376,1),(30040,1368,0),(30040,1369,0),(30040,263,600),(30040,1380,29984),
 (30040,182,30651),(30040,277,1),
 (30036,1374,0),(30036,1375,0),(30036,1376,2),(30036,1368,0),(30036,1369,0),(30036,265,700),(30036,1380,29986),
 (30036,182,30650),(30036,277,1),
 -- Charges
 (230,128,1),(230,118,7),(230,117,5),(218,128,1),(218,118,2),(218,117,4),(238,128,2),(238,118,12),(238,117,8),
 (210,117,83),(210,37,3750),(210,281,5000),(210,182,3321),(210,277,1),
 -- Drones
 (2454,64,1.2),(2454,118,5),(2454,51,4000),(2454,54,1500),(2454,37,3000),(2454,1272,5),(2454,263,50),(2454,265,40),(2454,9,60),
 (2454,182,3436),(2454,277,1),
 (2456,64,1.44),(2456,118,6),(2456,51,4000),(2456,54,1500),(2456,37,3300),(2456,1272,5),(2456,263,60),(2456,265,48),(2456,9,72),
 (2456,182,3436),(2456,277,5),
 (2185,64,1.3),(2185,118,9),(2185,51,4000),(2185,54,2000),(2185,37,2200),(2185,1272,10),(2185,263,150),(2185,265,120),(2185,9,180),
 (2185,182,3436),(2185,277,3),
 -- Implants and boosters
 (9899,331,1),(9899,178,3),(9899,182,3411),(9899,277,1),
 (9941,331,2),(9941,177,3),(9941,182,3411),(9941,277,1),
 (27070,331,6),(27070,441,-6),(27070,182,3411),(27070,277,4),(27070,183,3310),(27070,278,3),
 (15465,1087,1),(15465,330,1800000),(15466,1087,2),(15466,330,1800000),
 -- Skills: rank, primary and secondary attribute, prerequisites, bonuses
 (3327,275,1),(3327,180,167),(3327,181,168),
 (3330,275,2),(3330,180,167),(3330,181,168),(3330,182,3327),(3330,277,1),
 (3331,275,2),(3331,180,167),(3331,181,168),(3331,182,3327),(3331,277,1),
 (3334,275,5),(3334,180,167),(3334,181,168),(3334,182,3330),(3334,277,3),
 (34390,275,5),(34390,180,167),(34390,181,168),(34390,182,3331),(34390,277,3),
 (30651,275,5),(30651,180,167),(30651,181,168),(30651,182,3334),(30651,277,3),
 (30650,275,5),(30650,180,167),(30650,181,168),(30650,182,3331),(30650,277,3),
 (3300,275,1),(3300,180,167),(3300,181,168),(3300,441,-2),
 (3301,275,1),(3301,180,167),(3301,181,168),(3301,182,3300),(3301,277,1),(3301,292,5),
 (3310,275,2),(3310,180,167),(3310,181,168),(3310,182,3300),(3310,277,2),(3310,441,-4),
 (3319,275,1),(3319,180,167),(3319,181,168),
 (3321,275,2),(3321,180,167),(3321,181,168),(3321,182,3319),(3321,277,1),
 (3436,275,1),(3436,180,166),(3436,181,167),(3436,353,1),
 (3437,275,1),(3437,180,166),(3437,181,167),(3437,182,3436),(3437,277,1),(3437,459,5000),
 (3392,275,1),(3392,180,165),(3392,181,166),
 (26252,275,2),(26252,180,165),(26252,181,166),(26252,182,3392),(26252,277,3),
 (26253,275,3),(26253,180,165),(26253,181,166),(26253,182,26252),(26253,277,3),
 (3416,275,1),(3416,180,165),(3416,181,166),
 (3425,275,2),(3425,180,165),(3425,181,166),(3425,182,3416),(3425,277,2),
 (3411,275,3),(3411,180,165),(3411,181,166);

INSERT INTO dgmTypeAttributes
 SELECT typeID, attributeID,
        CASE WHEN v = CAST(v AS INTEGER) THEN CAST(v AS INTEGER) END,
        CASE WHEN v <> CAST(v AS INTEGER) THEN v END
 FROM ta;

INSERT INTO dgmTraits VALUES
 (1,'bonus to Small Hybrid Turret damage',105),
 (2,'bonus to Small Hybrid Turret optimal range',105),
 (3,'bonus to Light Missile kinetic damage',105),
 (4,'bonus to Light Missile Launcher rate of fire',105),
 (5,'bonus to Small Energy Turret damage',105),
 (6,'Can switch between tactical modes',NULL),
 (7,'bonus to shield resistances',105),
 (8,'reduction in Missile Launcher powergrid needs',105),
 (9,'bonus to armor resistances',105);

-- (typeID, parentTypeID: the skill, or -1 for a role bonus, traitID, bonus)
INSERT INTO dgmTypeTraits VALUES
 (603,3330,1,5),(603,3330,2,10),
 (602,3330,3,10),(602,3330,4,5),
 (597,3331,5,5),(597,3331,9,4),
 (621,3334,3,5),(621,3334,4,5),
 (34317,34390,5,5),(34317,-1,6,0),
 (29984,30651,7,4),(29984,-1,8,50),
 (29986,30650,9,4);
