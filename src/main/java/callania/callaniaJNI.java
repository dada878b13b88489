/*
 * Declares the whole Java-to-native bridge for an engine that models characters, ships, modules,
 * drones, control towers and their damage, hit-point and resistance figures. The engine's logic
 * lives in native code: every member here is a public static native method, and the class holds no
 * state and no Java logic of its own. Native objects travel as long handles. Instance-style calls
 * take the handle first and its Java wrapper second, constructors named new_* return fresh
 * handles, and delete_* calls take a bare handle. Any call made before the native library is
 * linked fails with UnsatisfiedLinkError.
 */
package callania;

/**
 * JNI binds each native method to a symbol built from package, class and method name, so renaming
 * any of them breaks linkage even though Java still compiles. The mangling escapes each underscore
 * as _1. For example, FUELED_ARMOR_REPAIR__EFFECT_ID_get in callania.callaniaJNI binds to
 * Java_callania_callaniaJNI_FUELED_1ARMOR_1REPAIR_1_1EFFECT_1ID_1get. No constructor or field is
 * declared, and none is needed, since every member is static.
 */
public class callaniaJNI {
  /**
   * Each *_get method in this run returns an int read from native code on every call; nothing is
   * cached on this side, so a hot loop should read the value once into a local. The *_ATTRIBUTE_ID
   * values are the int form taken by Item_hasAttribute, Item_getAttribute and the AttributesMap
   * key methods. The *_EFFECT_ID values are the int form taken by Item_hasEffect and
   * Item_getEffect.
   */
  public final static native int ACTIVATION_BLOCKED_ATTRIBUTE_ID_get();
  public final static native int ADAPTIVE_ARMOR_HARDENER_EFFECT_ID_get();
  public final static native int AGILITY_ATTRIBUTE_ID_get();
  /**
   * The *_GROUP_ID getters in this list return ints of the same type that Item_getGroupID returns,
   * and the *_CATEGORY_ID getters match Item_getCategoryID. An item's group or category is
   * therefore tested by comparing those two item calls against these values.
   */
  public final static native int ANY_GROUP_ID_get();
  public final static native int ARMOR_DAMAGE_AMOUNT_ATTRIBUTE_ID_get();
  public final static native int ARMOR_DAMAGE_ATTRIBUTE_ID_get();
  public final static native int ARMOR_EM_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int ARMOR_EXPLOSIVE_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int ARMOR_HP_ATTRIBUTE_ID_get();
  public final static native int ARMOR_KINETIC_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int ARMOR_REPAIR_EFFECT_ID_get();
  public final static native int ARMOR_THERMAL_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int BASE_WARP_SPEED_ATTRIBUTE_ID_get();
  public final static native int BOOSTERNESS_ATTRIBUTE_ID_get();
  /**
   * The CAN_FIT_SHIP_GROUP series runs from 1 to 8 and the CAN_FIT_SHIP_TYPE series that follows
   * runs from 1 to 5. No indexed accessor exists, so code that checks every member of a series
   * must call each numbered getter by name; adding a ninth group means declaring a new native
   * method here and in the native library.
   */
  public final static native int CAN_FIT_SHIP_GROUP1_ATTRIBUTE_ID_get();
  public final static native int CAN_FIT_SHIP_GROUP2_ATTRIBUTE_ID_get();
  public final static native int CAN_FIT_SHIP_GROUP3_ATTRIBUTE_ID_get();
  public final static native int CAN_FIT_SHIP_GROUP4_ATTRIBUTE_ID_get();
  public final static native int CAN_FIT_SHIP_GROUP5_ATTRIBUTE_ID_get();
  public final static native int CAN_FIT_SHIP_GROUP6_ATTRIBUTE_ID_get();
  public final static native int CAN_FIT_SHIP_GROUP7_ATTRIBUTE_ID_get();
  public final static native int CAN_FIT_SHIP_GROUP8_ATTRIBUTE_ID_get();
  public final static native int CAN_FIT_SHIP_TYPE1_ATTRIBUTE_ID_get();
  public final static native int CAN_FIT_SHIP_TYPE2_ATTRIBUTE_ID_get();
  public final static native int CAN_FIT_SHIP_TYPE3_ATTRIBUTE_ID_get();
  public final static native int CAN_FIT_SHIP_TYPE4_ATTRIBUTE_ID_get();
  public final static native int CAN_FIT_SHIP_TYPE5_ATTRIBUTE_ID_get();
  public final static native int CAPACITOR_BONUS_ATTRIBUTE_ID_get();
  public final static native int CAPACITOR_BOOSTER_GROUP_ID_get();
  public final static native int CAPACITOR_CAPACITY_ATTRIBUTE_ID_get();
  public final static native int CAPACITOR_NEED_ATTRIBUTE_ID_get();
  public final static native int CAPACITY_ATTRIBUTE_ID_get();
  public final static native int CARGO_SCAN_RANGE_ATTRIBUTE_ID_get();
  public final static native int CHARACTER_GROUP_ID_get();
  public final static native int CHARGE_ARMOR_DAMAGE_MULTIPLIER_ATTRIBUTE_ID_get();
  public final static native int CHARGE_ATTRIBUTE_ID_get();
  public final static native int CHARGE_CATEGORY_ID_get();
  /**
   * CHARGE_GROUP1 through CHARGE_GROUP5 form another numbered series of five separate getters.
   * Module_getChargeGroups, further down, returns a handle rather than an int, so its result is
   * read through a wrapper, not compared with these values directly.
   */
  public final static native int CHARGE_GROUP1_ATTRIBUTE_ID_get();
  public final static native int CHARGE_GROUP2_ATTRIBUTE_ID_get();
  public final static native int CHARGE_GROUP3_ATTRIBUTE_ID_get();
  public final static native int CHARGE_GROUP4_ATTRIBUTE_ID_get();
  public final static native int CHARGE_GROUP5_ATTRIBUTE_ID_get();
  public final static native int CHARGE_RATE_ATTRIBUTE_ID_get();
  public final static native int CHARGE_SIZE_ATTRIBUTE_ID_get();
  public final static native int CONTROL_TOWER_GROUP_ID_get();
  public final static native int CPU_ATTRIBUTE_ID_get();
  public final static native int CPU_LOAD_ATTRIBUTE_ID_get();
  public final static native int CPU_OUTPUT_ATTRIBUTE_ID_get();
  public final static native int CRYSTALS_GET_DAMAGED_ATTRIBUTE_ID_get();
  public final static native int CRYSTAL_VOLATILITY_CHANCE_ATTRIBUTE_ID_get();
  public final static native int CRYSTAL_VOLATILITY_DAMAGE_ATTRIBUTE_ID_get();
  public final static native int DAMAGE_ATTRIBUTE_ID_get();
  public final static native int DAMAGE_MULTIPLIER_ATTRIBUTE_ID_get();
  public final static native int DISALLOW_ASSISTANCE_ATTRIBUTE_ID_get();
  public final static native int DISALLOW_OFFENSIVE_MODIFIERS_ATTRIBUTE_ID_get();
  public final static native int DRONE_BANDWIDTH_ATTRIBUTE_ID_get();
  public final static native int DRONE_BANDWIDTH_USED_ATTRIBUTE_ID_get();
  public final static native int DRONE_CAPACITY_ATTRIBUTE_ID_get();
  public final static native int DRONE_CATEGORY_ID_get();
  public final static native int DRONE_CONTROL_DISTANCE_ATTRIBUTE_ID_get();
  public final static native int DURATION_ATTRIBUTE_ID_get();
  public final static native int ECM_BURST_RANGE_ATTRIBUTE_ID_get();
  public final static native int EMP_FIELD_RANGE_ATTRIBUTE_ID_get();
  public final static native int EM_DAMAGE_ATTRIBUTE_ID_get();
  public final static native int EM_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int ENERGY_DESTABILIZATION_AMOUNT_ATTRIBUTE_ID_get();
  public final static native int ENERGY_DESTABILIZATION_NEW_EFFECT_ID_get();
  public final static native int ENERGY_DESTABILIZATION_RANGE_ATTRIBUTE_ID_get();
  public final static native int ENERGY_TRANSFER_EFFECT_ID_get();
  public final static native int ENTITY_MISSILE_TYPE_ID_ATTRIBUTE_ID_get();
  public final static native int EXPLOSION_DELAY_ATTRIBUTE_ID_get();
  public final static native int EXPLOSIVE_DAMAGE_ATTRIBUTE_ID_get();
  public final static native int EXPLOSIVE_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int FALLOFF_ATTRIBUTE_ID_get();
  public final static native int FITS_TO_SHIP_TYPE_ATTRIBUTE_ID_get();
  /**
   * The doubled underscore before EFFECT is part of the method name as declared. Its JNI symbol
   * carries _1_1 at that point, so writing it with a single underscore would leave the call
   * unresolved at runtime.
   */
  public final static native int FUELED_ARMOR_REPAIR__EFFECT_ID_get();
  public final static native int FUELED_SHIELD_BOOSTING_EFFECT_ID_get();
  public final static native int HARD_POINT_MODIFIER_EFFECT_EFFECT_ID_get();
  public final static native int HEAT_ABSORBTION_RATE_MODIFIER_ATTRIBUTE_ID_get();
  public final static native int HEAT_ATTENUATION_HI_ATTRIBUTE_ID_get();
  public final static native int HEAT_ATTENUATION_LOW_ATTRIBUTE_ID_get();
  public final static native int HEAT_ATTENUATION_MED_ATTRIBUTE_ID_get();
  public final static native int HEAT_CAPACITY_HI_ATTRIBUTE_ID_get();
  public final static native int HEAT_CAPACITY_LOW_ATTRIBUTE_ID_get();
  public final static native int HEAT_CAPACITY_MED_ATTRIBUTE_ID_get();
  public final static native int HEAT_DAMAGE_ATTRIBUTE_ID_get();
  public final static native int HEAT_DISSIPATION_RATE_HI_ATTRIBUTE_ID_get();
  public final static native int HEAT_DISSIPATION_RATE_LOW_ATTRIBUTE_ID_get();
  public final static native int HEAT_DISSIPATION_RATE_MED_ATTRIBUTE_ID_get();
  public final static native int HEAT_GENERATION_MULTIPLIER_ATTRIBUTE_ID_get();
  public final static native int HI_POWER_EFFECT_ID_get();
  public final static native int HI_SLOTS_ATTRIBUTE_ID_get();
  public final static native int HI_SLOT_MODIFIER_ATTRIBUTE_ID_get();
  public final static native int HP_ATTRIBUTE_ID_get();
  public final static native int HULL_EM_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int HULL_EXPLOSIVE_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int HULL_KINETIC_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int HULL_THERMAL_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int IMPLANTNESS_ATTRIBUTE_ID_get();
  public final static native int IS_ONLINE_ATTRIBUTE_ID_get();
  public final static native int KINETIC_DAMAGE_ATTRIBUTE_ID_get();
  public final static native int KINETIC_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int LAUNCHER_FITTED_EFFECT_ID_get();
  public final static native int LAUNCHER_HARD_POINT_MODIFIER_ATTRIBUTE_ID_get();
  public final static native int LAUNCHER_SLOTS_LEFT_ATTRIBUTE_ID_get();
  public final static native int LEECH_EFFECT_ID_get();
  public final static native int LOW_SLOTS_ATTRIBUTE_ID_get();
  public final static native int LOW_SLOT_MODIFIER_ATTRIBUTE_ID_get();
  public final static native int LO_POWER_EFFECT_ID_get();
  public final static native int MASS_ATTRIBUTE_ID_get();
  public final static native int MAX_ACTIVE_DRONES_ATTRIBUTE_ID_get();
  public final static native int MAX_GROUP_ACTIVE_ATTRIBUTE_ID_get();
  public final static native int MAX_GROUP_FITTED_ATTRIBUTE_ID_get();
  public final static native int MAX_LOCKED_TARGETS_ATTRIBUTE_ID_get();
  public final static native int MAX_RANGE_ATTRIBUTE_ID_get();
  public final static native int MAX_SUBSYSTEMS_SLOTS_ATTRIBUTE_ID_get();
  public final static native int MAX_TARGET_RANGE_ATTRIBUTE_ID_get();
  public final static native int MAX_VELOCITY_ATTRIBUTE_ID_get();
  public final static native int MED_POWER_EFFECT_ID_get();
  public final static native int MED_SLOTS_ATTRIBUTE_ID_get();
  public final static native int MED_SLOT_MODIFIER_ATTRIBUTE_ID_get();
  public final static native int MINING_LASER_EFFECT_ID_get();
  public final static native int MISSILE_DAMAGE_MULTIPLIER_ATTRIBUTE_ID_get();
  public final static native int MISSILE_ENTITY_FLIGHT_TIME_MULTIPLIER_ATTRIBUTE_ID_get();
  public final static native int MISSILE_ENTITY_VELOCITY_MULTIPLIER_ATTRIBUTE_ID_get();
  public final static native int MISSILE_LAUNCH_DURATION_ATTRIBUTE_ID_get();
  public final static native int MODULE_CATEGORY_ID_get();
  public final static native int MODULE_REACTIVATION_DELAY_ATTRIBUTE_ID_get();
  public final static native int ONLINE_EFFECT_ID_get();
  public final static native int ONLINE_FOR_STRUCTURES_EFFECT_ID_get();
  public final static native int POWER_ATTRIBUTE_ID_get();
  public final static native int POWER_BOOSTER_EFFECT_ID_get();
  public final static native int POWER_LOAD_ATTRIBUTE_ID_get();
  public final static native int POWER_OUTPUT_ATTRIBUTE_ID_get();
  public final static native int POWER_TRANSFER_AMOUNT_ATTRIBUTE_ID_get();
  public final static native int POWER_TRANSFER_RANGE_ATTRIBUTE_ID_get();
  public final static native int PROJECTILE_FIRED_EFFECT_ID_get();
  public final static native int RACE_ID_ATTRIBUTE_ID_get();
  public final static native int RADIUS_ATTRIBUTE_ID_get();
  public final static native int RECHARGE_RATE_ATTRIBUTE_ID_get();
  public final static native int RELOAD_TIME_ATTRIBUTE_ID_get();
  public final static native int REMOTE_HULL_REPAIR_EFFECT_ID_get();
  /**
   * REQUIRED_SKILL1 through REQUIRED_SKILL6 are six separate getters, all of int type. The single
   * int parameter of Item_requireSkill takes an int of this same kind.
   */
  public final static native int REQUIRED_SKILL1_ATTRIBUTE_ID_get();
  public final static native int REQUIRED_SKILL2_ATTRIBUTE_ID_get();
  public final static native int REQUIRED_SKILL3_ATTRIBUTE_ID_get();
  public final static native int REQUIRED_SKILL4_ATTRIBUTE_ID_get();
  public final static native int REQUIRED_SKILL5_ATTRIBUTE_ID_get();
  public final static native int REQUIRED_SKILL6_ATTRIBUTE_ID_get();
  public final static native int RIG_SIZE_ATTRIBUTE_ID_get();
  public final static native int RIG_SLOTS_ATTRIBUTE_ID_get();
  public final static native int RIG_SLOT_EFFECT_ID_get();
  public final static native int SCAN_GRAVIMETRIC_STRENGTH_ATTRIBUTE_ID_get();
  public final static native int SCAN_LADAR_STRENGTH_ATTRIBUTE_ID_get();
  public final static native int SCAN_MAGNETOMETRIC_STRENGTH_ATTRIBUTE_ID_get();
  public final static native int SCAN_RADAR_STRENGTH_ATTRIBUTE_ID_get();
  public final static native int SCAN_RESOLUTION_ATTRIBUTE_ID_get();
  public final static native int SHIELD_BONUS_ATTRIBUTE_ID_get();
  public final static native int SHIELD_BOOSTING_EFFECT_ID_get();
  public final static native int SHIELD_CAPACITY_ATTRIBUTE_ID_get();
  public final static native int SHIELD_CHARGE_ATTRIBUTE_ID_get();
  public final static native int SHIELD_EM_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int SHIELD_EXPLOSIVE_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int SHIELD_KINETIC_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int SHIELD_RECHARGE_RATE_ATTRIBUTE_ID_get();
  public final static native int SHIELD_THERMAL_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int SHIELD_TRANSFER_EFFECT_ID_get();
  public final static native int SHIELD_TRANSFER_RANGE_ATTRIBUTE_ID_get();
  public final static native int SHIP_SCAN_FALLOFF_ATTRIBUTE_ID_get();
  public final static native int SHIP_SCAN_RANGE_ATTRIBUTE_ID_get();
  public final static native int SIGNATURE_RADIUS_ATTRIBUTE_ID_get();
  public final static native int SKILL_LEVEL_ATTRIBUTE_ID_get();
  public final static native int SLOT_MODIFIER_EFFECT_ID_get();
  public final static native int SPEED_ATTRIBUTE_ID_get();
  public final static native int STRUCTURE_CATEGORY_ID_get();
  public final static native int STRUCTURE_DAMAGE_AMOUNT_ATTRIBUTE_ID_get();
  public final static native int STRUCTURE_REPAIR_EFFECT_ID_get();
  public final static native int SUBSYSTEM_CATEGORY_ID_get();
  public final static native int SUBSYSTEM_EFFECT_ID_get();
  public final static native int SUBSYSTEM_SLOT_ATTRIBUTE_ID_get();
  public final static native int SURVEY_SCAN_RANGE_ATTRIBUTE_ID_get();
  public final static native int TARGET_ARMOR_REPAIR_EFFECT_ID_get();
  public final static native int TARGET_ATTACK_EFFECT_ID_get();
  public final static native int THERMAL_DAMAGE_ATTRIBUTE_ID_get();
  public final static native int THERMAL_DAMAGE_RESONANCE_ATTRIBUTE_ID_get();
  public final static native int TRACKING_SPEED_ATTRIBUTE_ID_get();
  public final static native int TURRET_FITTED_EFFECT_ID_get();
  public final static native int TURRET_HARD_POINT_MODIFIER_ATTRIBUTE_ID_get();
  public final static native int TURRET_SLOTS_LEFT_ATTRIBUTE_ID_get();
  public final static native int UPGRADE_CAPACITY_ATTRIBUTE_ID_get();
  public final static native int UPGRADE_COST_ATTRIBUTE_ID_get();
  public final static native int USE_MISSILES_EFFECT_ID_get();
  public final static native int VOLUME_ATTRIBUTE_ID_get();
  public final static native int WARP_CAPACITOR_NEED_ATTRIBUTE_ID_get();
  public final static native int WARP_DISRUPTION_FIELD_EFFECT_ONLINE_EFFECT_ID_get();
  public final static native int WARP_DISRUPT_FIELD_GENERATOR_GROUP_ID_get();
  public final static native int WARP_SCRAMBLE_RANGE_ATTRIBUTE_ID_get();
  public final static native int WARP_SPEED_MULTIPLIER_ATTRIBUTE_ID_get();

  /**
   * Attribute has no new_ method in this class, so its handles come only from calls such as
   * Item_getAttribute or AttributesMap_get. delete_Attribute takes the bare handle without its
   * wrapper, so nothing on the Java side is held reachable by that call. Each getter below takes
   * both the handle and the Attribute wrapper, which keeps the wrapper reachable for the duration
   * of the native call.
   */
  public final static native void delete_Attribute(long jarg1);
  public final static native int Attribute_getAttributeID(long jarg1, Attribute jarg1_);
  /**
   * getInitialValue and getValue both return float, so a caller can compare the starting reading
   * with the current one. A float keeps about seven significant decimal digits, which bounds how
   * closely two readings can be compared.
   */
  public final static native float Attribute_getInitialValue(long jarg1, Attribute jarg1_);
  public final static native float Attribute_getValue(long jarg1, Attribute jarg1_);
  public final static native String Attribute_getAttributeName(long jarg1, Attribute jarg1_);
  public final static native boolean Attribute_highIsGood(long jarg1, Attribute jarg1_);
  public final static native boolean Attribute_isStackable(long jarg1, Attribute jarg1_);

  /**
   * The seven Effect_CATEGORY_*_get methods are PASSIVE, ACTIVE, TARGET, SYSTEM, DUNGEON, GENERIC
   * and OVERLOADED. Each returns an int, and Effect_getCategory returns an int of the same kind
   * for comparison against them. Effect has no constructor here; its handles come from
   * Item_getEffect.
   */
  public final static native void delete_Effect(long jarg1);
  public final static native int Effect_CATEGORY_PASSIVE_get();
  public final static native int Effect_CATEGORY_ACTIVE_get();
  public final static native int Effect_CATEGORY_TARGET_get();
  public final static native int Effect_CATEGORY_SYSTEM_get();
  public final static native int Effect_CATEGORY_DUNGEON_get();
  public final static native int Effect_CATEGORY_GENERIC_get();
  public final static native int Effect_CATEGORY_OVERLOADED_get();
  public final static native int Effect_getEffectID(long jarg1, Effect jarg1_);
  public final static native String Effect_getEffectName(long jarg1, Effect jarg1_);
  public final static native int Effect_getCategory(long jarg1, Effect jarg1_);

  /**
   * Item is the shared entry point for attribute and effect lookups. The hasAttribute and
   * hasEffect booleans let a caller test an ID before fetching the handle with getAttribute or
   * getEffect. What a fetch returns for an absent ID is decided natively and is not shown here.
   */
  public final static native void delete_Item(long jarg1);
  /**
   * getAttributes, getOwner and getEngine all return long handles rather than wrappers. The caller
   * wraps them itself, and a handle carries no type check, so it must be paired with the matching
   * wrapper class.
   */
  public final static native long Item_getAttributes(long jarg1, Item jarg1_);
  public final static native long Item_getAttribute(long jarg1, Item jarg1_, int jarg2);
  public final static native boolean Item_hasAttribute(long jarg1, Item jarg1_, int jarg2);
  public final static native long Item_getEffect(long jarg1, Item jarg1_, int jarg2);
  public final static native boolean Item_hasEffect(long jarg1, Item jarg1_, int jarg2);
  public final static native long Item_getOwner(long jarg1, Item jarg1_);
  public final static native long Item_getEngine(long jarg1, Item jarg1_);
  /**
   * The type, group and category IDs come back as plain ints, and getTypeName returns a String.
   * These are the values that the *_GROUP_ID and *_CATEGORY_ID getters above are meant to be
   * compared against.
   */
  public final static native int Item_getTypeID(long jarg1, Item jarg1_);
  public final static native int Item_getGroupID(long jarg1, Item jarg1_);
  public final static native int Item_getCategoryID(long jarg1, Item jarg1_);
  public final static native String Item_getTypeName(long jarg1, Item jarg1_);
  public final static native boolean Item_requireSkill(long jarg1, Item jarg1_, int jarg2);

  /**
   * Charge declares no getters of its own here. Its only entry besides delete converts a Charge
   * handle into a base-type handle, so reading a charge's data goes through the base type's
   * methods after that conversion.
   */
  public final static native void delete_Charge(long jarg1);
  public final static native long Charge_SWIGSmartPtrUpcast(long jarg1);

  /**
   * The skill level is read and written as an int through getSkillLevel and setSkillLevel, and
   * isLearned gives a separate boolean. Skill_SWIGSmartPtrUpcast turns a Skill handle into a
   * base-type handle, the form that base-type methods expect.
   */
  public final static native void delete_Skill(long jarg1);
  public final static native int Skill_getSkillLevel(long jarg1, Skill jarg1_);
  public final static native boolean Skill_isLearned(long jarg1, Skill jarg1_);
  public final static native void Skill_setSkillLevel(long jarg1, Skill jarg1_, int jarg2);
  public final static native long Skill_SWIGSmartPtrUpcast(long jarg1);

  /**
   * SkillsMap maps int keys to Skill handles. __SWIG_0 takes no argument, while __SWIG_1 takes
   * another SkillsMap handle and wrapper. size returns long, not int. A caller can test has_key
   * before get, since the result of get on a missing key is decided natively.
   */
  public final static native long new_SkillsMap__SWIG_0();
  public final static native long new_SkillsMap__SWIG_1(long jarg1, SkillsMap jarg1_);
  public final static native long SkillsMap_size(long jarg1, SkillsMap jarg1_);
  public final static native boolean SkillsMap_empty(long jarg1, SkillsMap jarg1_);
  public final static native void SkillsMap_clear(long jarg1, SkillsMap jarg1_);
  public final static native boolean SkillsMap_has_key(long jarg1, SkillsMap jarg1_, int jarg2);
  public final static native long SkillsMap_get(long jarg1, SkillsMap jarg1_, int jarg2);
  /**
   * set takes the arguments in this order: the int key, then the value's handle, then its Skill
   * wrapper. Passing a handle whose wrapper is of another type compiles, because the handle is
   * just a long, so the pairing must be kept by the caller.
   */
  public final static native void SkillsMap_set(long jarg1, SkillsMap jarg1_, int jarg2, long jarg2_, Skill jarg3);
  public final static native void SkillsMap_del(long jarg1, SkillsMap jarg1_, int jarg2);
  public final static native void delete_SkillsMap(long jarg1);

  /**
   * DamageVector exposes four float fields, each with its own set and get. This side applies no
   * range check, so negative or NaN values pass straight to native code. The fields are declared
   * in the order kinetic, em, thermal, explosive, which is not the order ResistancesLayer uses.
   */
  public final static native void DamageVector_kineticAmount_set(long jarg1, DamageVector jarg1_, float jarg2);
  public final static native float DamageVector_kineticAmount_get(long jarg1, DamageVector jarg1_);
  public final static native void DamageVector_emAmount_set(long jarg1, DamageVector jarg1_, float jarg2);
  public final static native float DamageVector_emAmount_get(long jarg1, DamageVector jarg1_);
  public final static native void DamageVector_thermalAmount_set(long jarg1, DamageVector jarg1_, float jarg2);
  public final static native float DamageVector_thermalAmount_get(long jarg1, DamageVector jarg1_);
  public final static native void DamageVector_explosiveAmount_set(long jarg1, DamageVector jarg1_, float jarg2);
  public final static native float DamageVector_explosiveAmount_get(long jarg1, DamageVector jarg1_);
  /**
   * The three constructor overloads differ by parameter list: __SWIG_0 takes one float, __SWIG_1
   * none, and __SWIG_2 four floats. Field order differs between DamageVector and ResistancesLayer
   * in this class, so the meaning of each of the four arguments cannot be inferred from
   * declaration order. total returns a single float.
   */
  public final static native long new_DamageVector__SWIG_0(float jarg1);
  public final static native long new_DamageVector__SWIG_1();
  public final static native long new_DamageVector__SWIG_2(float jarg1, float jarg2, float jarg3, float jarg4);
  public final static native float DamageVector_total(long jarg1, DamageVector jarg1_);
  public final static native void delete_DamageVector(long jarg1);

  /**
   * DamagePattern can be built three ways: with no arguments, from an existing DamageVector handle
   * and wrapper, or from four floats. DamagePattern_SWIGUpcast is a plain upcast rather than a
   * smart-pointer one, so it converts the handle to a base-type handle. Ship_setDamagePattern and
   * ControlTower_setDamagePattern take a DamagePattern handle.
   */
  public final static native long new_DamagePattern__SWIG_0();
  public final static native long new_DamagePattern__SWIG_1(long jarg1, DamageVector jarg1_);
  public final static native long new_DamagePattern__SWIG_2(float jarg1, float jarg2, float jarg3, float jarg4);
  public final static native void delete_DamagePattern(long jarg1);
  public final static native long DamagePattern_SWIGUpcast(long jarg1);

  /**
   * Resistances has a no-argument constructor and a delete here, while its accessors appear
   * further down. It holds three ResistancesLayer values, one each for hull, shield and armor.
   */
  public final static native long new_Resistances();
  public final static native void delete_Resistances(long jarg1);

  /**
   * HitPoints holds three floats: shield, armor and hull. Handles of this shape are what
   * Structure_getHitPoints and Ship_getHitPoints return as longs, with the effective variants
   * alongside them.
   */
  public final static native void HitPoints_shield_set(long jarg1, HitPoints jarg1_, float jarg2);
  public final static native float HitPoints_shield_get(long jarg1, HitPoints jarg1_);
  public final static native void HitPoints_armor_set(long jarg1, HitPoints jarg1_, float jarg2);
  public final static native float HitPoints_armor_get(long jarg1, HitPoints jarg1_);
  public final static native void HitPoints_hull_set(long jarg1, HitPoints jarg1_, float jarg2);
  public final static native float HitPoints_hull_get(long jarg1, HitPoints jarg1_);
  public final static native long new_HitPoints();
  public final static native void delete_HitPoints(long jarg1);

  /**
   * Tank holds four floats: passiveShield, shieldRepair, armorRepair and hullRepair. Each has its
   * own setter and getter, and a no-argument constructor plus delete_Tank manage the native side.
   */
  public final static native void Tank_passiveShield_set(long jarg1, Tank jarg1_, float jarg2);
  public final static native float Tank_passiveShield_get(long jarg1, Tank jarg1_);
  public final static native void Tank_shieldRepair_set(long jarg1, Tank jarg1_, float jarg2);
  public final static native float Tank_shieldRepair_get(long jarg1, Tank jarg1_);
  public final static native void Tank_armorRepair_set(long jarg1, Tank jarg1_, float jarg2);
  public final static native float Tank_armorRepair_get(long jarg1, Tank jarg1_);
  public final static native void Tank_hullRepair_set(long jarg1, Tank jarg1_, float jarg2);
  public final static native float Tank_hullRepair_get(long jarg1, Tank jarg1_);
  public final static native long new_Tank();
  public final static native void delete_Tank(long jarg1);

  /**
   * ResistancesLayer stores four floats in the order em, thermal, kinetic, explosive, each with a
   * set and get. No bound is enforced in Java on what a caller writes.
   */
  public final static native void ResistancesLayer_em_set(long jarg1, ResistancesLayer jarg1_, float jarg2);
  public final static native float ResistancesLayer_em_get(long jarg1, ResistancesLayer jarg1_);
  public final static native void ResistancesLayer_thermal_set(long jarg1, ResistancesLayer jarg1_, float jarg2);
  public final static native float ResistancesLayer_thermal_get(long jarg1, ResistancesLayer jarg1_);
  public final static native void ResistancesLayer_kinetic_set(long jarg1, ResistancesLayer jarg1_, float jarg2);
  public final static native float ResistancesLayer_kinetic_get(long jarg1, ResistancesLayer jarg1_);
  public final static native void ResistancesLayer_explosive_set(long jarg1, ResistancesLayer jarg1_, float jarg2);
  public final static native float ResistancesLayer_explosive_get(long jarg1, ResistancesLayer jarg1_);
  public final static native long new_ResistancesLayer();
  public final static native void delete_ResistancesLayer(long jarg1);

  /**
   * Each layer of a Resistances is set from a ResistancesLayer handle and its wrapper, and the
   * getter returns a bare long handle. Whether the getter's handle aliases the stored layer or
   * refers to a copy is decided natively, so a caller should not assume edits through it reach the
   * parent.
   */
  public final static native void Resistances_hull_set(long jarg1, Resistances jarg1_, long jarg2, ResistancesLayer jarg2_);
  public final static native long Resistances_hull_get(long jarg1, Resistances jarg1_);
  public final static native void Resistances_shield_set(long jarg1, Resistances jarg1_, long jarg2, ResistancesLayer jarg2_);
  public final static native long Resistances_shield_get(long jarg1, Resistances jarg1_);
  public final static native void Resistances_armor_set(long jarg1, Resistances jarg1_, long jarg2, ResistancesLayer jarg2_);
  public final static native long Resistances_armor_get(long jarg1, Resistances jarg1_);

  /**
   * Character has no constructor here; its handles come back from calls such as Gang_addPilot.
   * setCharacterName has two overloads, __SWIG_0 with a String and __SWIG_1 with none. Skill
   * levels can be changed all at once through setAllSkillsLevel with one int, or per skill through
   * a SkillLevelsMap.
   */
  public final static native void delete_Character(long jarg1);
  public final static native void Character_setCharacterName__SWIG_0(long jarg1, Character jarg1_, String jarg2);
  public final static native void Character_setCharacterName__SWIG_1(long jarg1, Character jarg1_);
  public final static native String Character_getCharacterName(long jarg1, Character jarg1_);
  public final static native long Character_getSkill(long jarg1, Character jarg1_, int jarg2);
  public final static native void Character_setAllSkillsLevel(long jarg1, Character jarg1_, int jarg2);
  public final static native void Character_setSkillLevels(long jarg1, Character jarg1_, long jarg2, SkillLevelsMap jarg2_);
  /**
   * Implants and boosters follow the same pattern. add takes an int and returns the new handle,
   * remove takes an existing handle with its wrapper, and emptyImplantSlot or emptyBoosterSlot
   * takes an int slot and returns a boolean. Implant_getSlot and Booster_getSlot return ints of
   * that same slot kind.
   */
  public final static native long Character_addImplant(long jarg1, Character jarg1_, int jarg2);
  public final static native void Character_removeImplant(long jarg1, Character jarg1_, long jarg2, Implant jarg2_);
  public final static native boolean Character_emptyImplantSlot(long jarg1, Character jarg1_, int jarg2);
  public final static native long Character_getImplants(long jarg1, Character jarg1_);
  public final static native long Character_getImplant(long jarg1, Character jarg1_, int jarg2);
  public final static native long Character_addBooster(long jarg1, Character jarg1_, int jarg2);
  public final static native void Character_removeBooster(long jarg1, Character jarg1_, long jarg2, Booster jarg2_);
  public final static native boolean Character_emptyBoosterSlot(long jarg1, Character jarg1_, int jarg2);
  public final static native long Character_getBoosters(long jarg1, Character jarg1_);
  public final static native long Character_getBooster(long jarg1, Character jarg1_, int jarg2);
  /**
   * setShip takes an int and returns a handle, and getShip reads one back.
   * Character_SWIGSmartPtrUpcast gives the base-type handle used when a Character must be passed
   * where its base type is expected.
   */
  public final static native long Character_setShip(long jarg1, Character jarg1_, int jarg2);
  public final static native long Character_getShip(long jarg1, Character jarg1_);
  public final static native long Character_SWIGSmartPtrUpcast(long jarg1);

  /**
   * Gang has three booster roles: wing, squad and fleet. Each has a set that takes a Character
   * handle and wrapper, a remove with no argument, and a get that returns a handle. addPilot takes
   * no argument and returns a handle. removePilot takes the Character to drop, and getPilots
   * returns a handle to the collection.
   */
  public final static native void delete_Gang(long jarg1);
  public final static native void Gang_setWingBooster(long jarg1, Gang jarg1_, long jarg2, Character jarg2_);
  public final static native void Gang_removeWingBooster(long jarg1, Gang jarg1_);
  public final static native long Gang_getWingBooster(long jarg1, Gang jarg1_);
  public final static native void Gang_setSquadBooster(long jarg1, Gang jarg1_, long jarg2, Character jarg2_);
  public final static native void Gang_removeSquadBooster(long jarg1, Gang jarg1_);
  public final static native long Gang_getSquadBooster(long jarg1, Gang jarg1_);
  public final static native void Gang_setFleetBooster(long jarg1, Gang jarg1_, long jarg2, Character jarg2_);
  public final static native void Gang_removeFleetBooster(long jarg1, Gang jarg1_);
  public final static native long Gang_getFleetBooster(long jarg1, Gang jarg1_);
  public final static native long Gang_addPilot(long jarg1, Gang jarg1_);
  public final static native void Gang_removePilot(long jarg1, Gang jarg1_, long jarg2, Character jarg2_);
  public final static native long Gang_getPilots(long jarg1, Gang jarg1_);
  public final static native long Gang_SWIGSmartPtrUpcast(long jarg1);

  /**
   * Area declares only delete and a smart-pointer upcast here. Its handles come from
   * Engine_setArea and Engine_getArea, and its data is read through the base type after the
   * upcast.
   */
  public final static native void delete_Area(long jarg1);
  public final static native long Area_SWIGSmartPtrUpcast(long jarg1);

  public final static native void delete_Implant(long jarg1);
  public final static native int Implant_getSlot(long jarg1, Implant jarg1_);
  public final static native long Implant_SWIGSmartPtrUpcast(long jarg1);

  public final static native void delete_Booster(long jarg1);
  public final static native int Booster_getSlot(long jarg1, Booster jarg1_);
  public final static native long Booster_SWIGSmartPtrUpcast(long jarg1);

  /**
   * AttributesMap has the same shape as SkillsMap, with int keys, Attribute handle values, a
   * copy-style constructor from another map, and a long size. set again takes the key, then the
   * value handle, then the Attribute wrapper.
   */
  public final static native long new_AttributesMap__SWIG_0();
  public final static native long new_AttributesMap__SWIG_1(long jarg1, AttributesMap jarg1_);
  public final static native long AttributesMap_size(long jarg1, AttributesMap jarg1_);
  public final static native boolean AttributesMap_empty(long jarg1, AttributesMap jarg1_);
  public final static native void AttributesMap_clear(long jarg1, AttributesMap jarg1_);
  public final static native boolean AttributesMap_has_key(long jarg1, AttributesMap jarg1_, int jarg2);
  public final static native long AttributesMap_get(long jarg1, AttributesMap jarg1_, int jarg2);
  public final static native void AttributesMap_set(long jarg1, AttributesMap jarg1_, int jarg2, long jarg2_, Attribute jarg3);
  public final static native void AttributesMap_del(long jarg1, AttributesMap jarg1_, int jarg2);
  public final static native void delete_AttributesMap(long jarg1);

  /**
   * SkillLevelsMap maps int to int, so get returns the level directly with no handle to wrap. Its
   * two constructors are declared after its other methods but follow the same pattern, one empty
   * and one from another SkillLevelsMap. Character_setSkillLevels takes a handle to one of these
   * maps.
   */
  public final static native void delete_SkillLevelsMap(long jarg1);
  public final static native long SkillLevelsMap_size(long jarg1, SkillLevelsMap jarg1_);
  public final static native boolean SkillLevelsMap_empty(long jarg1, SkillLevelsMap jarg1_);
  public final static native void SkillLevelsMap_clear(long jarg1, SkillLevelsMap jarg1_);
  public final static native boolean SkillLevelsMap_has_key(long jarg1, SkillLevelsMap jarg1_, int jarg2);
  public final static native int SkillLevelsMap_get(long jarg1, SkillLevelsMap jarg1_, int jarg2);
  public final static native void SkillLevelsMap_set(long jarg1, SkillLevelsMap jarg1_, int jarg2, int jarg3);
  public final static native void SkillLevelsMap_del(long jarg1, SkillLevelsMap jarg1_, int jarg2);
  public final static native long new_SkillLevelsMap__SWIG_0();
  public final static native long new_SkillLevelsMap__SWIG_1(long jarg1, SkillLevelsMap jarg1_);

  /**
   * The *List types share one layout: size and capacity returning long, reserve taking a long,
   * isEmpty, clear, add, and indexed get and set. get and set take an int index while size returns
   * long, so an index loop should compare an int counter against the long size. In this class,
   * __SWIG_1 takes a single long with no wrapper.
   */
  public final static native long new_BoostersList__SWIG_0();
  public final static native long new_BoostersList__SWIG_1(long jarg1);
  public final static native long BoostersList_size(long jarg1, BoostersList jarg1_);
  public final static native long BoostersList_capacity(long jarg1, BoostersList jarg1_);
  public final static native void BoostersList_reserve(long jarg1, BoostersList jarg1_, long jarg2);
  public final static native boolean BoostersList_isEmpty(long jarg1, BoostersList jarg1_);
  public final static native void BoostersList_clear(long jarg1, BoostersList jarg1_);
  public final static native void BoostersList_add(long jarg1, BoostersList jarg1_, long jarg2, Booster jarg2_);
  public final static native long BoostersList_get(long jarg1, BoostersList jarg1_, int jarg2);
  public final static native void BoostersList_set(long jarg1, BoostersList jarg1_, int jarg2, long jarg3, Booster jarg3_);
  public final static native void delete_BoostersList(long jarg1);

  /**
   * CharactersList elements are Character handles, and add and set pair each handle with its
   * Character wrapper. Removing a pilot from a gang goes through Gang_removePilot, not through
   * this list.
   */
  public final static native long new_CharactersList__SWIG_0();
  public final static native long new_CharactersList__SWIG_1(long jarg1);
  public final static native long CharactersList_size(long jarg1, CharactersList jarg1_);
  public final static native long CharactersList_capacity(long jarg1, CharactersList jarg1_);
  public final static native void CharactersList_reserve(long jarg1, CharactersList jarg1_, long jarg2);
  public final static native boolean CharactersList_isEmpty(long jarg1, CharactersList jarg1_);
  public final static native void CharactersList_clear(long jarg1, CharactersList jarg1_);
  public final static native void CharactersList_add(long jarg1, CharactersList jarg1_, long jarg2, Character jarg2_);
  public final static native long CharactersList_get(long jarg1, CharactersList jarg1_, int jarg2);
  public final static native void CharactersList_set(long jarg1, CharactersList jarg1_, int jarg2, long jarg3, Character jarg3_);
  public final static native void delete_CharactersList(long jarg1);

  /**
   * DronesList elements pair Drone handles with Drone wrappers. The Ship methods addDrone and
   * removeDrone change the drone set; this list type carries no ship context of its own.
   */
  public final static native long new_DronesList__SWIG_0();
  public final static native long new_DronesList__SWIG_1(long jarg1);
  public final static native long DronesList_size(long jarg1, DronesList jarg1_);
  public final static native long DronesList_capacity(long jarg1, DronesList jarg1_);
  public final static native void DronesList_reserve(long jarg1, DronesList jarg1_, long jarg2);
  public final static native boolean DronesList_isEmpty(long jarg1, DronesList jarg1_);
  public final static native void DronesList_clear(long jarg1, DronesList jarg1_);
  public final static native void DronesList_add(long jarg1, DronesList jarg1_, long jarg2, Drone jarg2_);
  public final static native long DronesList_get(long jarg1, DronesList jarg1_, int jarg2);
  public final static native void DronesList_set(long jarg1, DronesList jarg1_, int jarg2, long jarg3, Drone jarg3_);
  public final static native void delete_DronesList(long jarg1);

  /**
   * ImplantsList has the same container layout, with Implant elements. Character_getImplants
   * returns a long handle, which the caller must pair with the wrapper of the matching list type.
   */
  public final static native long new_ImplantsList__SWIG_0();
  public final static native long new_ImplantsList__SWIG_1(long jarg1);
  public final static native long ImplantsList_size(long jarg1, ImplantsList jarg1_);
  public final static native long ImplantsList_capacity(long jarg1, ImplantsList jarg1_);
  public final static native void ImplantsList_reserve(long jarg1, ImplantsList jarg1_, long jarg2);
  public final static native boolean ImplantsList_isEmpty(long jarg1, ImplantsList jarg1_);
  public final static native void ImplantsList_clear(long jarg1, ImplantsList jarg1_);
  public final static native void ImplantsList_add(long jarg1, ImplantsList jarg1_, long jarg2, Implant jarg2_);
  public final static native long ImplantsList_get(long jarg1, ImplantsList jarg1_, int jarg2);
  public final static native void ImplantsList_set(long jarg1, ImplantsList jarg1_, int jarg2, long jarg3, Implant jarg3_);
  public final static native void delete_ImplantsList(long jarg1);

  /**
   * ModulesList has the same container layout, with Module elements passed as handle and wrapper
   * pairs in add and set.
   */
  public final static native long new_ModulesList__SWIG_0();
  public final static native long new_ModulesList__SWIG_1(long jarg1);
  public final static native long ModulesList_size(long jarg1, ModulesList jarg1_);
  public final static native long ModulesList_capacity(long jarg1, ModulesList jarg1_);
  public final static native void ModulesList_reserve(long jarg1, ModulesList jarg1_, long jarg2);
  public final static native boolean ModulesList_isEmpty(long jarg1, ModulesList jarg1_);
  public final static native void ModulesList_clear(long jarg1, ModulesList jarg1_);
  public final static native void ModulesList_add(long jarg1, ModulesList jarg1_, long jarg2, Module jarg2_);
  public final static native long ModulesList_get(long jarg1, ModulesList jarg1_, int jarg2);
  public final static native void ModulesList_set(long jarg1, ModulesList jarg1_, int jarg2, long jarg3, Module jarg3_);
  public final static native void delete_ModulesList(long jarg1);

  /**
   * StructuresList holds Structure handles. Structures are added to a control tower through
   * ControlTower_addStructure with an int, which returns the new handle, rather than through this
   * list's add.
   */
  public final static native long new_StructuresList__SWIG_0();
  public final static native long new_StructuresList__SWIG_1(long jarg1);
  public final static native long StructuresList_size(long jarg1, StructuresList jarg1_);
  public final static native long StructuresList_capacity(long jarg1, StructuresList jarg1_);
  public final static native void StructuresList_reserve(long jarg1, StructuresList jarg1_, long jarg2);
  public final static native boolean StructuresList_isEmpty(long jarg1, StructuresList jarg1_);
  public final static native void StructuresList_clear(long jarg1, StructuresList jarg1_);
  public final static native void StructuresList_add(long jarg1, StructuresList jarg1_, long jarg2, Structure jarg2_);
  public final static native long StructuresList_get(long jarg1, StructuresList jarg1_, int jarg2);
  public final static native void StructuresList_set(long jarg1, StructuresList jarg1_, int jarg2, long jarg3, Structure jarg3_);
  public final static native void delete_StructuresList(long jarg1);

  /**
   * TypesList differs from the other lists in holding plain ints: add, get and set move int values
   * with no wrapper argument, so no handle-wrapper pairing applies to its elements.
   */
  public final static native long new_TypesList__SWIG_0();
  public final static native long new_TypesList__SWIG_1(long jarg1);
  public final static native long TypesList_size(long jarg1, TypesList jarg1_);
  public final static native long TypesList_capacity(long jarg1, TypesList jarg1_);
  public final static native void TypesList_reserve(long jarg1, TypesList jarg1_, long jarg2);
  public final static native boolean TypesList_isEmpty(long jarg1, TypesList jarg1_);
  public final static native void TypesList_clear(long jarg1, TypesList jarg1_);
  public final static native void TypesList_add(long jarg1, TypesList jarg1_, int jarg2);
  public final static native int TypesList_get(long jarg1, TypesList jarg1_, int jarg2);
  public final static native void TypesList_set(long jarg1, TypesList jarg1_, int jarg2, int jarg3);
  public final static native void delete_TypesList(long jarg1);

  /**
   * Structure reports hit points, resistances, tank and their effective forms as handles, and only
   * the shield recharge as a float. Structure_SWIGSmartPtrUpcast converts its handle to the
   * base-type form.
   */
  public final static native void delete_Structure(long jarg1);
  public final static native long Structure_getHitPoints(long jarg1, Structure jarg1_);
  public final static native long Structure_getResistances(long jarg1, Structure jarg1_);
  public final static native float Structure_getShieldRecharge(long jarg1, Structure jarg1_);
  public final static native long Structure_getTank(long jarg1, Structure jarg1_);
  public final static native long Structure_getEffectiveHitPoints(long jarg1, Structure jarg1_);
  public final static native long Structure_getEffectiveTank(long jarg1, Structure jarg1_);
  public final static native long Structure_SWIGSmartPtrUpcast(long jarg1);

  /**
   * ControlTower repeats Structure's defensive getters and adds power grid and CPU as float pairs
   * of total and used. Its getWeaponDps and getWeaponVolley return floats, whereas the Ship
   * methods of the same names return long handles, so results from the two cannot be handled
   * alike.
   */
  public final static native void delete_ControlTower(long jarg1);
  public final static native void ControlTower_setDamagePattern(long jarg1, ControlTower jarg1_, long jarg2, DamagePattern jarg2_);
  public final static native long ControlTower_getDamagePattern(long jarg1, ControlTower jarg1_);
  public final static native float ControlTower_getTotalPowerGrid(long jarg1, ControlTower jarg1_);
  public final static native float ControlTower_getPowerGridUsed(long jarg1, ControlTower jarg1_);
  public final static native float ControlTower_getTotalCpu(long jarg1, ControlTower jarg1_);
  public final static native float ControlTower_getCpuUsed(long jarg1, ControlTower jarg1_);
  public final static native long ControlTower_getResistances(long jarg1, ControlTower jarg1_);
  public final static native long ControlTower_getHitPoints(long jarg1, ControlTower jarg1_);
  public final static native float ControlTower_getShieldRecharge(long jarg1, ControlTower jarg1_);
  public final static native long ControlTower_getTank(long jarg1, ControlTower jarg1_);
  public final static native long ControlTower_getEffectiveHitPoints(long jarg1, ControlTower jarg1_);
  public final static native long ControlTower_getEffectiveTank(long jarg1, ControlTower jarg1_);
  public final static native float ControlTower_getWeaponDps(long jarg1, ControlTower jarg1_);
  public final static native float ControlTower_getWeaponVolley(long jarg1, ControlTower jarg1_);
  public final static native long ControlTower_getStructures(long jarg1, ControlTower jarg1_);
  /**
   * addStructure takes an int and returns the new Structure handle. removeStructure takes an
   * existing handle with its wrapper, so removal needs the handle kept from the add or fetched
   * from getStructures.
   */
  public final static native long ControlTower_addStructure(long jarg1, ControlTower jarg1_, int jarg2);
  public final static native void ControlTower_removeStructure(long jarg1, ControlTower jarg1_, long jarg2, Structure jarg2_);
  public final static native long ControlTower_SWIGSmartPtrUpcast(long jarg1);

  /**
   * SqlConnector has only a delete here and is never built directly. new_SqliteConnector takes a
   * String argument, and its smart-pointer upcast yields a base-type handle, the form that
   * new_Engine's SqlConnector parameter takes.
   */
  public final static native void delete_SqlConnector(long jarg1);

  public final static native long new_SqliteConnector(String jarg1);
  public final static native void delete_SqliteConnector(long jarg1);
  public final static native long SqliteConnector_SWIGSmartPtrUpcast(long jarg1);

  /**
   * An Engine is built from a connector handle and wrapper. setArea and setControlTower each take
   * an int and return the resulting handle. clearArea takes no argument, and getGang, getArea and
   * getControlTower read handles back.
   */
  public final static native long new_Engine(long jarg1, SqlConnector jarg1_);
  public final static native void delete_Engine(long jarg1);
  public final static native long Engine_getControlTower(long jarg1, Engine jarg1_);
  public final static native void Engine_clearArea(long jarg1, Engine jarg1_);
  public final static native long Engine_getGang(long jarg1, Engine jarg1_);
  public final static native long Engine_getArea(long jarg1, Engine jarg1_);
  public final static native long Engine_setArea(long jarg1, Engine jarg1_, int jarg2);
  public final static native long Engine_setControlTower(long jarg1, Engine jarg1_, int jarg2);

  /**
   * Drone_setTarget has two overloads, __SWIG_0 taking a Ship handle and wrapper and __SWIG_1
   * taking none, alongside clearTarget and getTarget. setActive takes a boolean. Tracking, range,
   * falloff and cycle time come back as floats, but getVolley, getDps and getCharge return
   * handles.
   */
  public final static native void delete_Drone(long jarg1);
  public final static native void Drone_setTarget__SWIG_0(long jarg1, Drone jarg1_, long jarg2, Ship jarg2_);
  public final static native void Drone_setTarget__SWIG_1(long jarg1, Drone jarg1_);
  public final static native void Drone_clearTarget(long jarg1, Drone jarg1_);
  public final static native long Drone_getTarget(long jarg1, Drone jarg1_);
  public final static native boolean Drone_dealsDamage(long jarg1, Drone jarg1_);
  public final static native boolean Drone_isActive(long jarg1, Drone jarg1_);
  public final static native void Drone_setActive(long jarg1, Drone jarg1_, boolean jarg2);
  public final static native float Drone_getTrackingSpeed(long jarg1, Drone jarg1_);
  public final static native float Drone_getMaxRange(long jarg1, Drone jarg1_);
  public final static native float Drone_getFalloff(long jarg1, Drone jarg1_);
  public final static native float Drone_getCycleTime(long jarg1, Drone jarg1_);
  public final static native long Drone_getVolley(long jarg1, Drone jarg1_);
  public final static native long Drone_getDps(long jarg1, Drone jarg1_);
  public final static native long Drone_getCharge(long jarg1, Drone jarg1_);
  public final static native long Drone_SWIGSmartPtrUpcast(long jarg1);

  public final static native void delete_Ship(long jarg1);
  /**
   * Mass, volume and agility are floats. A float holds integers exactly only up to 16,777,216, so
   * a mass of 16,777,217 would read back as 16,777,216. Calibration, drone bandwidth and drone bay
   * each come as used and total pairs.
   */
  public final static native float Ship_getMass(long jarg1, Ship jarg1_);
  public final static native float Ship_getVolume(long jarg1, Ship jarg1_);
  public final static native float Ship_getAgility(long jarg1, Ship jarg1_);
  public final static native float Ship_getCalibrationUsed(long jarg1, Ship jarg1_);
  public final static native float Ship_getTotalCalibration(long jarg1, Ship jarg1_);
  public final static native float Ship_getDroneBandwidthUsed(long jarg1, Ship jarg1_);
  public final static native float Ship_getTotalDroneBandwidth(long jarg1, Ship jarg1_);
  public final static native float Ship_getDroneBayUsed(long jarg1, Ship jarg1_);
  public final static native float Ship_getTotalDroneBay(long jarg1, Ship jarg1_);
  public final static native float Ship_getScanResolution(long jarg1, Ship jarg1_);
  public final static native float Ship_getMaxTargetRange(long jarg1, Ship jarg1_);
  /**
   * getMaxTargets, getMaxActiveDrones and getActiveDrones return ints, while scan resolution,
   * target range and the capacitor figures are floats. isCapStable returns a boolean, read
   * separately from getCapStableLevel and getCapLastsTime.
   */
  public final static native int Ship_getMaxTargets(long jarg1, Ship jarg1_);
  public final static native int Ship_getMaxActiveDrones(long jarg1, Ship jarg1_);
  public final static native float Ship_getCapCapacity(long jarg1, Ship jarg1_);
  public final static native float Ship_getCapRecharge(long jarg1, Ship jarg1_);
  public final static native int Ship_getActiveDrones(long jarg1, Ship jarg1_);
  public final static native float Ship_getCapUsed(long jarg1, Ship jarg1_);
  public final static native float Ship_getCapStableLevel(long jarg1, Ship jarg1_);
  public final static native boolean Ship_isCapStable(long jarg1, Ship jarg1_);
  public final static native float Ship_getVelocity(long jarg1, Ship jarg1_);
  /**
   * These three take one float argument each and return a float. getMaxVelocityInOrbit maps an
   * input to a speed, and the two getOrbitRadius methods map a velocity figure to a radius. The
   * units are set natively and are not visible here.
   */
  public final static native float Ship_getMaxVelocityInOrbit(long jarg1, Ship jarg1_, float jarg2);
  public final static native float Ship_getOrbitRadiusWithAngularVelocity(long jarg1, Ship jarg1_, float jarg2);
  public final static native float Ship_getOrbitRadiusWithTransverseVelocity(long jarg1, Ship jarg1_, float jarg2);
  public final static native float Ship_getAlignTime(long jarg1, Ship jarg1_);
  public final static native float Ship_getWarpSpeed(long jarg1, Ship jarg1_);
  public final static native float Ship_getMaxWarpDistance(long jarg1, Ship jarg1_);
  public final static native float Ship_getSignatureRadius(long jarg1, Ship jarg1_);
  /**
   * getScanType returns an int, while scan strength and probe size return floats.
   */
  public final static native int Ship_getScanType(long jarg1, Ship jarg1_);
  public final static native float Ship_getScanStrength(long jarg1, Ship jarg1_);
  public final static native float Ship_getProbeSize(long jarg1, Ship jarg1_);
  public final static native float Ship_getCapLastsTime(long jarg1, Ship jarg1_);
  /**
   * getDamagePattern returns a handle, and setDamagePattern takes a DamagePattern handle with its
   * wrapper.
   */
  public final static native long Ship_getDamagePattern(long jarg1, Ship jarg1_);
  public final static native void Ship_setDamagePattern(long jarg1, Ship jarg1_, long jarg2, DamagePattern jarg2_);
  /**
   * The slot and hardpoint queries each take one int selector. Module_SLOT_NONE,
   * Module_SLOT_UNKNOWN and Module_HARDPOINT_NONE are ints of the kind that Module_getSlot and
   * Module_getHardpoint return. Used, number-of and free counts come back as ints.
   */
  public final static native int Ship_getUsedSlots(long jarg1, Ship jarg1_, int jarg2);
  public final static native int Ship_getNumberOfSlots(long jarg1, Ship jarg1_, int jarg2);
  public final static native int Ship_getFreeSlots(long jarg1, Ship jarg1_, int jarg2);
  public final static native int Ship_getUsedHardpoints(long jarg1, Ship jarg1_, int jarg2);
  public final static native int Ship_getNumberOfHardpoints(long jarg1, Ship jarg1_, int jarg2);
  public final static native int Ship_getFreeHardpoints(long jarg1, Ship jarg1_, int jarg2);
  public final static native float Ship_getTotalPowerGrid(long jarg1, Ship jarg1_);
  public final static native float Ship_getPowerGridUsed(long jarg1, Ship jarg1_);
  public final static native float Ship_getTotalCpu(long jarg1, Ship jarg1_);
  public final static native float Ship_getCpuUsed(long jarg1, Ship jarg1_);
  /**
   * Resistances, hit points, tank, effective values and sustainable tanks all come back as long
   * handles. getShieldRecharge is the one float in this group.
   */
  public final static native long Ship_getResistances(long jarg1, Ship jarg1_);
  public final static native long Ship_getHitPoints(long jarg1, Ship jarg1_);
  public final static native float Ship_getShieldRecharge(long jarg1, Ship jarg1_);
  public final static native long Ship_getTank(long jarg1, Ship jarg1_);
  public final static native long Ship_getEffectiveHitPoints(long jarg1, Ship jarg1_);
  public final static native long Ship_getEffectiveTank(long jarg1, Ship jarg1_);
  public final static native long Ship_getSustainableTank(long jarg1, Ship jarg1_);
  public final static native long Ship_getEffectiveSustainableTank(long jarg1, Ship jarg1_);
  /**
   * Weapon and drone DPS and volley return handles here, unlike ControlTower's float versions. The
   * fitted and projected module and drone collections are also handles, which the caller wraps as
   * list types.
   */
  public final static native long Ship_getWeaponDps(long jarg1, Ship jarg1_);
  public final static native long Ship_getWeaponVolley(long jarg1, Ship jarg1_);
  public final static native long Ship_getDroneDps(long jarg1, Ship jarg1_);
  public final static native long Ship_getDroneVolley(long jarg1, Ship jarg1_);
  public final static native long Ship_getModules(long jarg1, Ship jarg1_);
  public final static native long Ship_getDrones(long jarg1, Ship jarg1_);
  public final static native long Ship_getProjectedModules(long jarg1, Ship jarg1_);
  public final static native long Ship_getProjectedDrones(long jarg1, Ship jarg1_);
  /**
   * addModule and addDrone take an int and return the new handle, while their remove methods take
   * the existing handle and wrapper. addProjectedModule and addProjectedDrone return nothing and
   * take an already existing handle, not an int, so the projected item must be obtained elsewhere
   * first.
   */
  public final static native long Ship_addModule(long jarg1, Ship jarg1_, int jarg2);
  public final static native void Ship_removeModule(long jarg1, Ship jarg1_, long jarg2, Module jarg2_);
  public final static native long Ship_addDrone(long jarg1, Ship jarg1_, int jarg2);
  public final static native void Ship_removeDrone(long jarg1, Ship jarg1_, long jarg2, Drone jarg2_);
  public final static native void Ship_addProjectedModule(long jarg1, Ship jarg1_, long jarg2, Module jarg2_);
  public final static native void Ship_removeProjectedModule(long jarg1, Ship jarg1_, long jarg2, Module jarg2_);
  public final static native void Ship_addProjectedDrone(long jarg1, Ship jarg1_, long jarg2, Drone jarg2_);
  public final static native void Ship_removeProjectedDrone(long jarg1, Ship jarg1_, long jarg2, Drone jarg2_);
  /**
   * These two booleans report whether the ship disallows assistance or offensive modifiers. The
   * matching attribute IDs, DISALLOW_ASSISTANCE and DISALLOW_OFFENSIVE_MODIFIERS, are listed at
   * the top of this class.
   */
  public final static native boolean Ship_isDisallowedAssistance(long jarg1, Ship jarg1_);
  public final static native boolean Ship_isDisallowedOffensiveModifiers(long jarg1, Ship jarg1_);
  public final static native long Ship_SWIGSmartPtrUpcast(long jarg1);

  public final static native void delete_Module(long jarg1);
  /**
   * STATE_UNKNOWN, HARDPOINT_NONE, SLOT_NONE and SLOT_UNKNOWN are read from native code as ints.
   * They are for comparing against what getState, getHardpoint and getSlot return.
   */
  public final static native int Module_STATE_UNKNOWN_get();
  public final static native int Module_HARDPOINT_NONE_get();
  public final static native int Module_SLOT_NONE_get();
  public final static native int Module_SLOT_UNKNOWN_get();
  /**
   * setTarget has a __SWIG_0 overload taking a Ship handle and wrapper and a __SWIG_1 overload
   * taking none, mirroring Drone. requireTarget returns a boolean.
   */
  public final static native void Module_setTarget__SWIG_0(long jarg1, Module jarg1_, long jarg2, Ship jarg2_);
  public final static native void Module_setTarget__SWIG_1(long jarg1, Module jarg1_);
  public final static native boolean Module_requireTarget(long jarg1, Module jarg1_);
  public final static native void Module_clearTarget(long jarg1, Module jarg1_);
  public final static native long Module_getTarget(long jarg1, Module jarg1_);
  /**
   * getState and setState exchange an int. canHaveState takes the same int and returns a boolean,
   * so a caller can test a state before setting it. getPreferredState returns an int of that same
   * kind.
   */
  public final static native int Module_getState(long jarg1, Module jarg1_);
  public final static native void Module_setState(long jarg1, Module jarg1_, int jarg2);
  public final static native boolean Module_canHaveState(long jarg1, Module jarg1_, int jarg2);
  public final static native int Module_getPreferredState(long jarg1, Module jarg1_);
  public final static native int Module_getSlot(long jarg1, Module jarg1_);
  public final static native int Module_getHardpoint(long jarg1, Module jarg1_);
  /**
   * Volley and DPS come back as handles. Range, falloff, cycle time, raw cycle time, reload time,
   * cap use and tracking are floats, so getCycleTime and getRawCycleTime can be read side by side.
   */
  public final static native long Module_getVolley(long jarg1, Module jarg1_);
  public final static native long Module_getDps(long jarg1, Module jarg1_);
  public final static native float Module_getMaxRange(long jarg1, Module jarg1_);
  public final static native float Module_getFalloff(long jarg1, Module jarg1_);
  public final static native float Module_getCycleTime(long jarg1, Module jarg1_);
  public final static native float Module_getRawCycleTime(long jarg1, Module jarg1_);
  public final static native float Module_getReloadTime(long jarg1, Module jarg1_);
  public final static native float Module_getCapUse(long jarg1, Module jarg1_);
  public final static native float Module_getTrackingSpeed(long jarg1, Module jarg1_);
  /**
   * getCharges, getShots and getChargeSize return ints. getChargeGroups returns a handle, not an
   * int, so it must be wrapped before use.
   */
  public final static native int Module_getCharges(long jarg1, Module jarg1_);
  public final static native int Module_getShots(long jarg1, Module jarg1_);
  public final static native int Module_getChargeSize(long jarg1, Module jarg1_);
  public final static native long Module_getChargeGroups(long jarg1, Module jarg1_);
  /**
   * setCharge takes an int and returns the resulting Charge handle, getCharge reads it back, and
   * clearCharge takes no argument.
   */
  public final static native long Module_setCharge(long jarg1, Module jarg1_, int jarg2);
  public final static native long Module_getCharge(long jarg1, Module jarg1_);
  public final static native void Module_clearCharge(long jarg1, Module jarg1_);
  /**
   * Lifetime is set and read as a float. setFactorReload and factorReload set and read a boolean
   * flag. Module_SWIGSmartPtrUpcast gives the base-type handle.
   */
  public final static native void Module_setLifeTime(long jarg1, Module jarg1_, float jarg2);
  public final static native float Module_getLifeTime(long jarg1, Module jarg1_);
  public final static native void Module_setFactorReload(long jarg1, Module jarg1_, boolean jarg2);
  public final static native boolean Module_factorReload(long jarg1, Module jarg1_);
  public final static native long Module_SWIGSmartPtrUpcast(long jarg1);

}
