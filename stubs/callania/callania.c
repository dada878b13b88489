/*
 * Stand-in for the native ship-fitting engine "callania" (libcallania.so), written for this project
 * from the calls the app makes through callania/callaniaJNI.java. It is not the engine: it exports
 * only the natives the app reaches and computes every answer from the fitted items and the type
 * attributes and effects it reads from the SQLite database given to new_SqliteConnector
 * (callania.db: invTypes, invGroups, dgmTypeAttributes, dgmAttributeTypes, dgmTypeEffects,
 * dgmEffects).
 *
 * What it does: a module fits only into a free slot of its kind (slot from its effects, slot
 * counts and hardpoints from the hull plus fitted subsystems, rig size, canFitShipGroup/Type and
 * fitsToShipType, maxGroupFitted, one subsystem per group); its states follow its effects'
 * categories; CPU, power grid, calibration, drone bay and bandwidth sums over what is fitted and
 * online/active; hit points (hull and subsystems, shield extenders' capacityBonus, armorHPBonus
 * percent), resistances (1 - resonance), effective hit points against the damage pattern, tank,
 * weapon and drone DPS and volley, capacitor use and stability, targeting, speed, align time,
 * signature and warp speed from the hull's, modules', charges' and drones' attributes.
 * Skill levels are stored but never applied, and no other skill or effect modifier is computed
 * (no bonuses of hulls, skills, implants, boosters, modes or damage upgrades; no stacking).
 *
 * Every entry point holds one global mutex. Items are reference counted: each handle given to Java
 * holds one reference, and delete_* releases it, so a handle stays valid while a wrapper holds it.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <sqlite3.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* Dogma ids, as in the database's tables. */
enum {
  A_MASS = 4, A_CAPACITOR_NEED = 6, A_HP = 9, A_POWER_OUTPUT = 11, A_LOW_SLOTS = 12, A_MED_SLOTS = 13,
  A_HI_SLOTS = 14, A_SPEED_FACTOR = 20, A_POWER = 30, A_MAX_VELOCITY = 37, A_CAPACITY = 38,
  A_CPU_OUTPUT = 48, A_CPU = 50, A_SPEED = 51, A_MAX_RANGE = 54, A_RECHARGE_RATE = 55,
  A_DAMAGE_MULTIPLIER = 64, A_SHIELD_BONUS = 68, A_AGILITY = 70, A_CAPACITY_BONUS = 72,
  A_DURATION = 73, A_MAX_TARGET_RANGE = 76, A_STRUCTURE_DAMAGE_AMOUNT = 83,
  A_ARMOR_DAMAGE_AMOUNT = 84, A_LAUNCHER_SLOTS_LEFT = 101, A_TURRET_SLOTS_LEFT = 102,
  A_HULL_KIN = 109, A_HULL_THERM = 110, A_HULL_EXP = 111, A_HULL_EM = 113, A_EM_DAMAGE = 114,
  A_EXP_DAMAGE = 116, A_KIN_DAMAGE = 117, A_THERM_DAMAGE = 118, A_CHARGE_SIZE = 128,
  A_VOLUME = 161, A_MAX_LOCKED_TARGETS = 192, A_SCAN_RADAR = 208, A_SCAN_GRAVIMETRIC = 211,
  A_SHIELD_CAPACITY = 263, A_ARMOR_HP = 265, A_ARMOR_EM = 267, A_ARMOR_EXP = 268,
  A_ARMOR_KIN = 269, A_ARMOR_THERM = 270, A_SHIELD_EM = 271, A_SHIELD_EXP = 272,
  A_SHIELD_KIN = 273, A_SHIELD_THERM = 274, A_EXPLOSION_DELAY = 281, A_DRONE_CAPACITY = 283,
  A_IMPLANTNESS = 331, A_MAX_ACTIVE_DRONES = 352, A_DRONE_CONTROL_DISTANCE = 458,
  A_SHIELD_RECHARGE_RATE = 479, A_CAPACITOR_CAPACITY = 482, A_SIGNATURE_RADIUS = 552,
  A_SIGNATURE_RADIUS_BONUS = 554, A_SCAN_RESOLUTION = 564, A_SPEED_BOOST_FACTOR = 567,
  A_WARP_SPEED_MULTIPLIER = 600, A_MASS_ADDITION = 796, A_BOOSTERNESS = 1087,
  A_UPGRADE_CAPACITY = 1132, A_RIG_SLOTS = 1137, A_ARMOR_HP_BONUS = 335,
  A_UPGRADE_COST = 1153, A_DRONE_BANDWIDTH = 1271,
  A_DRONE_BANDWIDTH_USED = 1272, A_BASE_WARP_SPEED = 1281,
  A_MAX_SUBSYSTEMS = 1367, A_TURRET_MODIFIER = 1368, A_LAUNCHER_MODIFIER = 1369,
  A_HI_MODIFIER = 1374, A_MED_MODIFIER = 1375, A_LOW_MODIFIER = 1376, A_FITS_TO_SHIP_TYPE = 1380,
  A_MAX_GROUP_FITTED = 1544, A_RIG_SIZE = 1547, A_FALLOFF = 158
};
/* dgmEffects.effectCategory */
enum { EC_ACTIVE = 1, EC_TARGET = 2, EC_ONLINE = 4, EC_OVERLOAD = 5 };
enum { E_LO_POWER = 11, E_HI_POWER = 12, E_MED_POWER = 13, E_LAUNCHER_FITTED = 40,
       E_TURRET_FITTED = 42, E_RIG_SLOT = 2663, E_SUBSYSTEM = 3772 };
enum { CAT_SHIP = 6, CAT_MODULE = 7, CAT_CHARGE = 8, CAT_DRONE = 18, CAT_SUBSYSTEM = 32,
       GROUP_TACTICAL_MODE = 1306, CHARACTER_TYPE_ID = 1373 };
static const int CHARGE_GROUPS[] = {604, 605, 606, 609, 610};
static const int FIT_GROUPS[] = {1298, 1299, 1300, 1301, 1872, 1879, 1880, 1881};
static const int FIT_TYPES[] = {1302, 1303, 1304, 1305, 1944, A_FITS_TO_SHIP_TYPE};

/* Values of the Java enums Module.State, Module.Slot and Module.Hardpoint. */
enum { STATE_UNKNOWN = -1, STATE_OFFLINE, STATE_ONLINE, STATE_ACTIVE, STATE_OVERLOADED };
enum { SLOT_UNKNOWN = -1, SLOT_NONE, SLOT_HI, SLOT_MED, SLOT_LOW, SLOT_RIG, SLOT_SUBSYSTEM, SLOT_MODE };
enum { HARDPOINT_NONE, HARDPOINT_LAUNCHER, HARDPOINT_TURRET };

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
#define LOCK pthread_mutex_lock(&lock)
#define UNLOCK pthread_mutex_unlock(&lock)
#define FN(ret, name, ...) JNIEXPORT ret JNICALL Java_callania_callaniaJNI_##name(JNIEnv *env, jclass jc, ##__VA_ARGS__)
#define P(x) ((Obj *)(intptr_t)(x))
#define H(o) ((jlong)(intptr_t)(o))

typedef struct Type {
  int id, group, category, nattr, neff;
  char *name;
  int *aid;
  double *aval;
  int *eff, *effCategory;
  struct Type *next;
} Type;

typedef struct { int refs; sqlite3 *db; Type *types; } Db;

typedef struct { float em, thermal, kinetic, explosive; } Vector; /* DamageVector, ResistancesLayer */
typedef struct { float shield, armor, hull; } HitPoints;
typedef struct { Vector hull, shield, armor; } Resistances;
typedef struct { float passiveShield, shieldRepair, armorRepair, hullRepair; } Tank;

enum { K_CONNECTOR, K_ENGINE, K_GANG, K_CHARACTER, K_SHIP, K_MODULE, K_CHARGE, K_DRONE, K_IMPLANT,
       K_BOOSTER, K_LIST, K_TYPES, K_LEVELS };

typedef struct Obj Obj;
typedef struct { Obj **v; int n; } Vec;

struct Obj {
  int kind, refs;
  Db *db;
  Type *type;
  Obj *gang;           /* engine */
  Vec pilots;          /* gang */
  Obj *ship;           /* character */
  Vec implants, boosters;
  int allSkills, nlevels, *levelIds, *levels; /* character, skill levels map */
  Obj *pilot;          /* ship: weak, cleared when the pilot goes */
  Vec modules, drones; /* ship; also the items of a list */
  int hasModeSlot;
  Vector pattern, weaponDps, weaponVolley, droneDps;
  HitPoints hp, ehp;
  Resistances res;
  Tank tank;
  int state;           /* module */
  Obj *charge;
  int active;          /* drone */
  int nints, *ints;    /* types list */
};

/* ---- database and types ---- */

static void db_release(Db *d) {
  if (!d || --d->refs > 0) return;
  while (d->types) {
    Type *t = d->types;
    d->types = t->next;
    free(t->name); free(t->aid); free(t->aval); free(t->eff); free(t->effCategory); free(t);
  }
  if (d->db) sqlite3_close(d->db);
  free(d);
}

static Db *db_retain(Db *d) { if (d) d->refs++; return d; }

static void type_set(Type *t, int id, double v) {
  for (int i = 0; i < t->nattr; i++)
    if (t->aid[i] == id) { t->aval[i] = v; return; }
  t->aid = realloc(t->aid, (t->nattr + 1) * sizeof(int));
  t->aval = realloc(t->aval, (t->nattr + 1) * sizeof(double));
  t->aid[t->nattr] = id;
  t->aval[t->nattr++] = v;
}

/* The type's row, attributes and effects; NULL if the database has no such type. Kept per database. */
static Type *type_get(Db *d, int typeID) {
  if (!d || !d->db) return NULL;
  for (Type *t = d->types; t; t = t->next)
    if (t->id == typeID) return t;
  sqlite3_stmt *s;
  Type *t = NULL;
  if (sqlite3_prepare_v2(d->db, "SELECT t.typeName, t.groupID, g.categoryID, t.mass, t.volume, t.capacity "
      "FROM invTypes t LEFT JOIN invGroups g ON g.groupID = t.groupID WHERE t.typeID = ?", -1, &s, 0) != SQLITE_OK)
    return NULL;
  sqlite3_bind_int(s, 1, typeID);
  if (sqlite3_step(s) == SQLITE_ROW) {
    t = calloc(1, sizeof *t);
    t->id = typeID;
    const unsigned char *n = sqlite3_column_text(s, 0);
    t->name = strdup(n ? (const char *)n : "");
    t->group = sqlite3_column_int(s, 1);
    t->category = sqlite3_column_int(s, 2);
    if (sqlite3_column_type(s, 3) != SQLITE_NULL) type_set(t, A_MASS, sqlite3_column_double(s, 3));
    if (sqlite3_column_type(s, 4) != SQLITE_NULL) type_set(t, A_VOLUME, sqlite3_column_double(s, 4));
    if (sqlite3_column_type(s, 5) != SQLITE_NULL) type_set(t, A_CAPACITY, sqlite3_column_double(s, 5));
  }
  sqlite3_finalize(s);
  if (!t) return NULL;
  if (sqlite3_prepare_v2(d->db, "SELECT attributeID, coalesce(valueFloat, valueInt) FROM dgmTypeAttributes "
      "WHERE typeID = ?", -1, &s, 0) == SQLITE_OK) {
    sqlite3_bind_int(s, 1, typeID);
    while (sqlite3_step(s) == SQLITE_ROW) type_set(t, sqlite3_column_int(s, 0), sqlite3_column_double(s, 1));
    sqlite3_finalize(s);
  }
  if (sqlite3_prepare_v2(d->db, "SELECT te.effectID, coalesce(e.effectCategory, 0) FROM dgmTypeEffects te "
      "LEFT JOIN dgmEffects e ON e.effectID = te.effectID WHERE te.typeID = ?", -1, &s, 0) == SQLITE_OK) {
    sqlite3_bind_int(s, 1, typeID);
    while (sqlite3_step(s) == SQLITE_ROW) {
      t->eff = realloc(t->eff, (t->neff + 1) * sizeof(int));
      t->effCategory = realloc(t->effCategory, (t->neff + 1) * sizeof(int));
      t->effCategory[t->neff] = sqlite3_column_int(s, 1);
      t->eff[t->neff++] = sqlite3_column_int(s, 0);
    }
    sqlite3_finalize(s);
  }
  t->next = d->types;
  d->types = t;
  return t;
}

static int has_attr(Obj *o, int id) {
  if (o && o->type)
    for (int i = 0; i < o->type->nattr; i++)
      if (o->type->aid[i] == id) return 1;
  return 0;
}

/* The type's value, else the attribute's default value; resonances default to 1. */
static double attr(Obj *o, int id) {
  if (!o) return 0;
  if (o->type)
    for (int i = 0; i < o->type->nattr; i++)
      if (o->type->aid[i] == id) return o->type->aval[i];
  double v = 0;
  int found = 0;
  sqlite3_stmt *s;
  if (o->db && o->db->db && sqlite3_prepare_v2(o->db->db, "SELECT defaultValue FROM dgmAttributeTypes "
      "WHERE attributeID = ? AND defaultValue IS NOT NULL", -1, &s, 0) == SQLITE_OK) {
    sqlite3_bind_int(s, 1, id);
    if (sqlite3_step(s) == SQLITE_ROW) { v = sqlite3_column_double(s, 0); found = 1; }
    sqlite3_finalize(s);
  }
  if (!found && ((id >= A_ARMOR_EM && id <= A_SHIELD_THERM) || id == A_HULL_EM || id == A_HULL_EXP ||
                 id == A_HULL_KIN || id == A_HULL_THERM))
    v = 1;
  return v;
}

static int has_effect(Obj *o, int id) {
  if (o && o->type)
    for (int i = 0; i < o->type->neff; i++)
      if (o->type->eff[i] == id) return 1;
  return 0;
}

static int has_effect_category(Obj *o, int category) {
  if (o && o->type)
    for (int i = 0; i < o->type->neff; i++)
      if (o->type->effCategory[i] == category) return 1;
  return 0;
}

/* ---- objects and references ---- */

static Obj *obj_new(int kind, Db *d, Type *t) {
  Obj *o = calloc(1, sizeof *o);
  o->kind = kind;
  o->refs = 1;
  o->db = db_retain(d);
  o->type = t;
  return o;
}

static Obj *retain(Obj *o) { if (o) o->refs++; return o; }

static void release(Obj *o);

static void vec_add(Vec *v, Obj *o) {
  v->v = realloc(v->v, (v->n + 1) * sizeof(Obj *));
  v->v[v->n++] = o;
}

static int vec_remove(Vec *v, Obj *o) {
  for (int i = 0; i < v->n; i++)
    if (v->v[i] == o) {
      memmove(v->v + i, v->v + i + 1, (v->n - i - 1) * sizeof(Obj *));
      v->n--;
      release(o);
      return 1;
    }
  return 0;
}

static void vec_clear(Vec *v) {
  for (int i = 0; i < v->n; i++) release(v->v[i]);
  free(v->v);
  v->v = NULL;
  v->n = 0;
}

static void release(Obj *o) {
  if (!o || --o->refs > 0) return;
  if (o->ship) { o->ship->pilot = NULL; release(o->ship); }
  release(o->gang);
  release(o->charge);
  vec_clear(&o->pilots);
  vec_clear(&o->implants);
  vec_clear(&o->boosters);
  vec_clear(&o->modules);
  vec_clear(&o->drones);
  free(o->levelIds); free(o->levels); free(o->ints);
  db_release(o->db);
  free(o);
}

static jlong give(Obj *o) { return H(retain(o)); }

static Obj *list_of(Vec *src) {
  Obj *l = obj_new(K_LIST, NULL, NULL);
  for (int i = 0; i < src->n; i++) vec_add(&l->modules, retain(src->v[i]));
  return l;
}

/* ---- modules ---- */

static int slot_of(Type *t) {
  Obj tmp = {0};
  tmp.type = t;
  if (!t) return SLOT_NONE;
  if (t->group == GROUP_TACTICAL_MODE) return SLOT_MODE;
  if (has_effect(&tmp, E_HI_POWER)) return SLOT_HI;
  if (has_effect(&tmp, E_MED_POWER)) return SLOT_MED;
  if (has_effect(&tmp, E_LO_POWER)) return SLOT_LOW;
  if (has_effect(&tmp, E_RIG_SLOT)) return SLOT_RIG;
  if (has_effect(&tmp, E_SUBSYSTEM)) return SLOT_SUBSYSTEM;
  return SLOT_NONE;
}

static int hardpoint_of(Obj *m) {
  return has_effect(m, E_TURRET_FITTED) ? HARDPOINT_TURRET
       : has_effect(m, E_LAUNCHER_FITTED) ? HARDPOINT_LAUNCHER : HARDPOINT_NONE;
}

/* States follow the categories of the module's effects; rigs, subsystems and modes are always on. */
static int can_have_state(Obj *m, int state) {
  int slot = slot_of(m->type);
  int active = has_effect_category(m, EC_ACTIVE) || has_effect_category(m, EC_TARGET);
  switch (state) {
    case STATE_OFFLINE: return 1;
    case STATE_ONLINE: return has_effect_category(m, EC_ONLINE) || slot == SLOT_RIG || slot == SLOT_SUBSYSTEM || slot == SLOT_MODE;
    case STATE_ACTIVE: return active;
    case STATE_OVERLOADED: return active && has_effect_category(m, EC_OVERLOAD);
    default: return 0;
  }
}

static double cycle_seconds(Obj *m) {
  double ms = attr(m, A_DURATION) > 0 ? attr(m, A_DURATION) : attr(m, A_SPEED);
  return ms / 1000.0;
}

/* ---- ships ---- */

static double subsystem_sum(Obj *s, int id) {
  double v = 0;
  for (int i = 0; i < s->modules.n; i++)
    if (slot_of(s->modules.v[i]->type) == SLOT_SUBSYSTEM) v += attr(s->modules.v[i], id);
  return v;
}

static int number_of_slots(Obj *s, int slot) {
  switch (slot) {
    case SLOT_HI: return (int)(attr(s, A_HI_SLOTS) + subsystem_sum(s, A_HI_MODIFIER));
    case SLOT_MED: return (int)(attr(s, A_MED_SLOTS) + subsystem_sum(s, A_MED_MODIFIER));
    case SLOT_LOW: return (int)(attr(s, A_LOW_SLOTS) + subsystem_sum(s, A_LOW_MODIFIER));
    case SLOT_RIG: return (int)attr(s, A_RIG_SLOTS);
    case SLOT_SUBSYSTEM: return (int)attr(s, A_MAX_SUBSYSTEMS);
    case SLOT_MODE: return s->hasModeSlot;
    default: return 0;
  }
}

static int used_slots(Obj *s, int slot) {
  int n = 0;
  for (int i = 0; i < s->modules.n; i++) n += slot_of(s->modules.v[i]->type) == slot;
  return n;
}

static int total_hardpoints(Obj *s, int hp) {
  if (hp == HARDPOINT_TURRET) return (int)(attr(s, A_TURRET_SLOTS_LEFT) + subsystem_sum(s, A_TURRET_MODIFIER));
  if (hp == HARDPOINT_LAUNCHER) return (int)(attr(s, A_LAUNCHER_SLOTS_LEFT) + subsystem_sum(s, A_LAUNCHER_MODIFIER));
  return 0;
}

static int used_hardpoints(Obj *s, int hp) {
  int n = 0;
  for (int i = 0; i < s->modules.n; i++) n += hp != HARDPOINT_NONE && hardpoint_of(s->modules.v[i]) == hp;
  return n;
}

/* The hull is in the list of any canFitShipGroup/canFitShipType attribute the module has. */
static int fits_hull(Obj *m, Obj *s) {
  int restricted = 0;
  for (size_t i = 0; i < sizeof FIT_GROUPS / sizeof *FIT_GROUPS; i++)
    if (has_attr(m, FIT_GROUPS[i])) {
      restricted = 1;
      if ((int)attr(m, FIT_GROUPS[i]) == s->type->group) return 1;
    }
  for (size_t i = 0; i < sizeof FIT_TYPES / sizeof *FIT_TYPES; i++)
    if (has_attr(m, FIT_TYPES[i])) {
      restricted = 1;
      if ((int)attr(m, FIT_TYPES[i]) == s->type->id) return 1;
    }
  return !restricted;
}

static int can_fit(Obj *s, Obj *m) {
  int slot = slot_of(m->type);
  int cat = m->type->category;
  if (slot == SLOT_NONE || (cat != CAT_MODULE && cat != CAT_SUBSYSTEM && slot != SLOT_MODE)) return 0;
  if (used_slots(s, slot) >= number_of_slots(s, slot)) return 0;
  int hp = hardpoint_of(m);
  if (hp != HARDPOINT_NONE && used_hardpoints(s, hp) >= total_hardpoints(s, hp)) return 0;
  if (slot == SLOT_RIG && has_attr(m, A_RIG_SIZE) && attr(m, A_RIG_SIZE) != attr(s, A_RIG_SIZE)) return 0;
  if (!fits_hull(m, s)) return 0;
  int sameGroup = 0;
  for (int i = 0; i < s->modules.n; i++) sameGroup += s->modules.v[i]->type->group == m->type->group;
  if (has_attr(m, A_MAX_GROUP_FITTED) && sameGroup >= attr(m, A_MAX_GROUP_FITTED)) return 0;
  /* One subsystem of each group (defensive, offensive, ...). */
  return !(slot == SLOT_SUBSYSTEM && sameGroup);
}

static double sum_modules(Obj *s, int id, int minState) {
  double v = 0;
  for (int i = 0; i < s->modules.n; i++)
    if (s->modules.v[i]->state >= minState) v += attr(s->modules.v[i], id);
  return v;
}

static double sum_drones(Obj *s, int id, int activeOnly) {
  double v = 0;
  for (int i = 0; i < s->drones.n; i++)
    if (!activeOnly || s->drones.v[i]->active) v += attr(s->drones.v[i], id);
  return v;
}

/* Hull values, plus the subsystems' own, plus shield extenders; armor raised by armorHPBonus percent. */
static HitPoints *hit_points(Obj *s) {
  s->hp.shield = attr(s, A_SHIELD_CAPACITY) + subsystem_sum(s, A_SHIELD_CAPACITY) +
                 sum_modules(s, A_CAPACITY_BONUS, STATE_ONLINE);
  s->hp.armor = (attr(s, A_ARMOR_HP) + subsystem_sum(s, A_ARMOR_HP)) *
                (1 + sum_modules(s, A_ARMOR_HP_BONUS, STATE_ONLINE) / 100);
  s->hp.hull = attr(s, A_HP) + subsystem_sum(s, A_HP);
  return &s->hp;
}

static Resistances *resistances(Obj *s) {
  static const int ids[3][4] = {{A_SHIELD_EM, A_SHIELD_THERM, A_SHIELD_KIN, A_SHIELD_EXP},
                                {A_ARMOR_EM, A_ARMOR_THERM, A_ARMOR_KIN, A_ARMOR_EXP},
                                {A_HULL_EM, A_HULL_THERM, A_HULL_KIN, A_HULL_EXP}};
  Vector *layers[3] = {&s->res.shield, &s->res.armor, &s->res.hull};
  for (int l = 0; l < 3; l++) {
    layers[l]->em = 1 - attr(s, ids[l][0]);
    layers[l]->thermal = 1 - attr(s, ids[l][1]);
    layers[l]->kinetic = 1 - attr(s, ids[l][2]);
    layers[l]->explosive = 1 - attr(s, ids[l][3]);
  }
  return &s->res;
}

/* Share of the pattern's damage that gets through a layer. */
static double through(Obj *s, Vector *res) {
  Vector *p = &s->pattern;
  double total = p->em + p->thermal + p->kinetic + p->explosive;
  if (total <= 0) return 1;
  double f = (p->em * (1 - res->em) + p->thermal * (1 - res->thermal) + p->kinetic * (1 - res->kinetic) +
              p->explosive * (1 - res->explosive)) / total;
  return f > 0 ? f : 1;
}

static HitPoints *effective_hit_points(Obj *s) {
  hit_points(s);
  resistances(s);
  s->ehp.shield = s->hp.shield / through(s, &s->res.shield);
  s->ehp.armor = s->hp.armor / through(s, &s->res.armor);
  s->ehp.hull = s->hp.hull / through(s, &s->res.hull);
  return &s->ehp;
}

/* Repair per second of the active modules with this amount attribute. */
static double repair_rate(Obj *s, int id) {
  double v = 0;
  for (int i = 0; i < s->modules.n; i++) {
    Obj *m = s->modules.v[i];
    if (m->state >= STATE_ACTIVE && cycle_seconds(m) > 0) v += attr(m, id) / cycle_seconds(m);
  }
  return v;
}

static Tank *effective_tank(Obj *s) {
  hit_points(s);
  resistances(s);
  double rechargeSeconds = attr(s, A_SHIELD_RECHARGE_RATE) / 1000.0;
  double passive = rechargeSeconds > 0 ? 2.5 * s->hp.shield / rechargeSeconds : 0;
  s->tank.passiveShield = passive / through(s, &s->res.shield);
  s->tank.shieldRepair = repair_rate(s, A_SHIELD_BONUS) / through(s, &s->res.shield);
  s->tank.armorRepair = repair_rate(s, A_ARMOR_DAMAGE_AMOUNT) / through(s, &s->res.armor);
  s->tank.hullRepair = repair_rate(s, A_STRUCTURE_DAMAGE_AMOUNT) / through(s, &s->res.hull);
  return &s->tank;
}

static void add_damage(Vector *v, Obj *src, double factor) {
  v->em += attr(src, A_EM_DAMAGE) * factor;
  v->thermal += attr(src, A_THERM_DAMAGE) * factor;
  v->kinetic += attr(src, A_KIN_DAMAGE) * factor;
  v->explosive += attr(src, A_EXP_DAMAGE) * factor;
}

static double multiplier(Obj *o) {
  return has_attr(o, A_DAMAGE_MULTIPLIER) ? attr(o, A_DAMAGE_MULTIPLIER) : 1;
}

/* Active turrets and launchers with a charge: charge damage times the weapon's multiplier. */
static Vector *weapon_damage(Obj *s, int perSecond) {
  Vector *v = perSecond ? &s->weaponDps : &s->weaponVolley;
  memset(v, 0, sizeof *v);
  for (int i = 0; i < s->modules.n; i++) {
    Obj *m = s->modules.v[i];
    double cycle = attr(m, A_SPEED) / 1000.0;
    if (m->state < STATE_ACTIVE || !m->charge || hardpoint_of(m) == HARDPOINT_NONE) continue;
    if (perSecond && cycle <= 0) continue;
    add_damage(v, m->charge, multiplier(m) / (perSecond ? cycle : 1));
  }
  return v;
}

static Vector *drone_dps(Obj *s) {
  memset(&s->droneDps, 0, sizeof s->droneDps);
  for (int i = 0; i < s->drones.n; i++) {
    Obj *d = s->drones.v[i];
    double cycle = attr(d, A_SPEED) / 1000.0;
    if (d->active && cycle > 0) add_damage(&s->droneDps, d, multiplier(d) / cycle);
  }
  return &s->droneDps;
}

static double cap_recharge_seconds(Obj *s) { return attr(s, A_RECHARGE_RATE) / 1000.0; }

static double cap_used(Obj *s) {
  double v = 0;
  for (int i = 0; i < s->modules.n; i++) {
    Obj *m = s->modules.v[i];
    if (m->state >= STATE_ACTIVE && cycle_seconds(m) > 0) v += attr(m, A_CAPACITOR_NEED) / cycle_seconds(m);
  }
  return v;
}

/* Recharge at fraction x of capacity C with recharge time T: 10 C / T (sqrt(x) - x). */
static double cap_stable_level(Obj *s) {
  double c = attr(s, A_CAPACITOR_CAPACITY), t = cap_recharge_seconds(s), use = cap_used(s);
  if (use <= 0) return 1;
  if (c <= 0 || t <= 0) return 0;
  double k = use * t / (10 * c);
  if (k > 0.25) return 0;
  double r = (1 + sqrt(1 - 4 * k)) / 2;
  return r * r;
}

static double cap_lasts_time(Obj *s) {
  double c = attr(s, A_CAPACITOR_CAPACITY), t = cap_recharge_seconds(s), use = cap_used(s);
  if (cap_stable_level(s) > 0 || c <= 0) return 0;
  double level = c, seconds = 0;
  while (level > 0 && seconds < 86400) {
    double x = level / c;
    level += (t > 0 ? 10 * c / t * (sqrt(x) - x) : 0) - use;
    seconds += 1;
  }
  return seconds;
}

static double ship_mass(Obj *s) {
  double mass = attr(s, A_MASS);
  for (int i = 0; i < s->modules.n; i++)
    if (s->modules.v[i]->state >= STATE_ACTIVE) mass += attr(s->modules.v[i], A_MASS_ADDITION);
  return mass;
}

static double velocity(Obj *s) {
  double v = attr(s, A_MAX_VELOCITY), mass = ship_mass(s);
  for (int i = 0; i < s->modules.n; i++) {
    Obj *m = s->modules.v[i];
    if (m->state >= STATE_ACTIVE && mass > 0)
      v *= 1 + attr(m, A_SPEED_FACTOR) / 100 * attr(m, A_SPEED_BOOST_FACTOR) / mass;
  }
  return v;
}

static double signature(Obj *s) {
  double sig = attr(s, A_SIGNATURE_RADIUS), bonus = 0;
  for (int i = 0; i < s->modules.n; i++)
    if (s->modules.v[i]->state >= STATE_ACTIVE) bonus += attr(s->modules.v[i], A_SIGNATURE_RADIUS_BONUS);
  return sig * (1 + bonus / 100);
}

static double scan_strength(Obj *s) {
  double v = 0;
  for (int id = A_SCAN_RADAR; id <= A_SCAN_GRAVIMETRIC; id++)
    if (attr(s, id) > v) v = attr(s, id);
  return v;
}

/* ---- global ids and enum seeds ---- */

FN(jint, RIG_1SIZE_1ATTRIBUTE_1ID_1get) { return A_RIG_SIZE; }
FN(jint, UPGRADE_1COST_1ATTRIBUTE_1ID_1get) { return A_UPGRADE_COST; }
FN(jint, POWER_1ATTRIBUTE_1ID_1get) { return A_POWER; }
FN(jint, CPU_1ATTRIBUTE_1ID_1get) { return A_CPU; }
FN(jint, DRONE_1CONTROL_1DISTANCE_1ATTRIBUTE_1ID_1get) { return A_DRONE_CONTROL_DISTANCE; }
FN(jint, CAPACITY_1ATTRIBUTE_1ID_1get) { return A_CAPACITY; }
FN(jint, Module_1STATE_1UNKNOWN_1get) { return STATE_UNKNOWN; }
FN(jint, Module_1SLOT_1UNKNOWN_1get) { return SLOT_UNKNOWN; }
FN(jint, Module_1SLOT_1NONE_1get) { return SLOT_NONE; }
FN(jint, Module_1HARDPOINT_1NONE_1get) { return HARDPOINT_NONE; }

/* ---- references: upcasts hand out one more reference to the same item, deletes release one ---- */

#define UPCAST(name) FN(jlong, name##_1SWIGSmartPtrUpcast, jlong p) { LOCK; retain(P(p)); UNLOCK; return p; }
#define DELETE(name) FN(void, delete_1##name, jlong p) { LOCK; release(P(p)); UNLOCK; }
UPCAST(SqliteConnector) UPCAST(Gang) UPCAST(Character) UPCAST(Ship) UPCAST(Module) UPCAST(Charge)
UPCAST(Drone) UPCAST(Implant) UPCAST(Booster)
DELETE(SqliteConnector) DELETE(SqlConnector) DELETE(Engine) DELETE(Gang) DELETE(Item) DELETE(Character)
DELETE(Ship) DELETE(Module) DELETE(Charge) DELETE(Drone) DELETE(Implant) DELETE(Booster)
DELETE(SkillLevelsMap) DELETE(TypesList) DELETE(ModulesList) DELETE(DronesList) DELETE(ImplantsList)
DELETE(BoostersList)

FN(void, delete_1Attribute, jlong p) { free((void *)(intptr_t)p); }

/* ---- connector, engine, gang ---- */

FN(jlong, new_1SqliteConnector, jstring path) {
  const char *s = (*env)->GetStringUTFChars(env, path, 0);
  LOCK;
  Db *d = calloc(1, sizeof *d);
  d->refs = 1;
  if (sqlite3_open_v2(s, &d->db, SQLITE_OPEN_READONLY | SQLITE_OPEN_FULLMUTEX, NULL) != SQLITE_OK) {
    sqlite3_close(d->db);
    d->db = NULL;
  }
  Obj *c = obj_new(K_CONNECTOR, d, NULL);
  db_release(d);
  UNLOCK;
  (*env)->ReleaseStringUTFChars(env, path, s);
  return H(c);
}

FN(jlong, new_1Engine, jlong conn, jobject o) {
  LOCK;
  Obj *e = obj_new(K_ENGINE, P(conn) ? P(conn)->db : NULL, NULL);
  e->gang = obj_new(K_GANG, e->db, NULL);
  UNLOCK;
  return H(e);
}

FN(jlong, Engine_1getGang, jlong p, jobject o) { LOCK; jlong r = give(P(p)->gang); UNLOCK; return r; }

FN(jlong, Gang_1addPilot, jlong p, jobject o) {
  LOCK;
  Obj *g = P(p);
  Obj *c = obj_new(K_CHARACTER, g->db, type_get(g->db, CHARACTER_TYPE_ID));
  vec_add(&g->pilots, c);
  jlong r = give(c);
  UNLOCK;
  return r;
}

/* ---- items and attributes ---- */

FN(jint, Item_1getTypeID, jlong p, jobject o) { LOCK; jint r = P(p)->type ? P(p)->type->id : 0; UNLOCK; return r; }
FN(jint, Item_1getGroupID, jlong p, jobject o) { LOCK; jint r = P(p)->type ? P(p)->type->group : 0; UNLOCK; return r; }
FN(jstring, Item_1getTypeName, jlong p, jobject o) {
  LOCK;
  jstring r = (*env)->NewStringUTF(env, P(p)->type ? P(p)->type->name : "");
  UNLOCK;
  return r;
}
FN(jboolean, Item_1hasAttribute, jlong p, jobject o, jint id) { LOCK; jboolean r = has_attr(P(p), id); UNLOCK; return r; }

/* A fresh Attribute holding the value; the Java wrapper owns it. */
FN(jlong, Item_1getAttribute, jlong p, jobject o, jint id) {
  LOCK;
  float *a = malloc(sizeof *a);
  *a = (float)attr(P(p), id);
  UNLOCK;
  return (jlong)(intptr_t)a;
}
FN(jfloat, Attribute_1getValue, jlong p, jobject o) { return *(float *)(intptr_t)p; }

/* ---- character ---- */

FN(jlong, Character_1setShip, jlong p, jobject o, jint typeID) {
  LOCK;
  Obj *c = P(p);
  Type *t = type_get(c->db, typeID);
  jlong r = 0;
  if (t && t->category == CAT_SHIP) {
    if (c->ship) { c->ship->pilot = NULL; release(c->ship); }
    Obj *s = c->ship = obj_new(K_SHIP, c->db, t);
    s->pilot = c;
    s->pattern.em = s->pattern.thermal = s->pattern.kinetic = s->pattern.explosive = 0.25f;
    sqlite3_stmt *q;
    if (sqlite3_prepare_v2(c->db->db, "SELECT 1 FROM invTypes t JOIN dgmTypeAttributes a ON a.typeID = t.typeID "
        "WHERE t.groupID = ? AND a.attributeID IN (1302, 1303, 1304, 1305, 1944, 1380) "
        "AND coalesce(a.valueFloat, a.valueInt) = ? LIMIT 1", -1, &q, 0) == SQLITE_OK) {
      sqlite3_bind_int(q, 1, GROUP_TACTICAL_MODE);
      sqlite3_bind_int(q, 2, typeID);
      s->hasModeSlot = sqlite3_step(q) == SQLITE_ROW;
      sqlite3_finalize(q);
    }
    r = give(s);
  }
  UNLOCK;
  return r;
}

/* Levels are kept as given; the stand-in applies no skill. */
FN(void, Character_1setAllSkillsLevel, jlong p, jobject o, jint level) {
  LOCK;
  Obj *c = P(p);
  c->allSkills = level;
  c->nlevels = 0;
  UNLOCK;
}

FN(void, Character_1setSkillLevels, jlong p, jobject o, jlong m, jobject mo) {
  LOCK;
  Obj *c = P(p), *map = P(m);
  c->allSkills = 0;
  c->nlevels = map ? map->nlevels : 0;
  c->levelIds = realloc(c->levelIds, (c->nlevels + 1) * sizeof(int));
  c->levels = realloc(c->levels, (c->nlevels + 1) * sizeof(int));
  if (c->nlevels) {
    memcpy(c->levelIds, map->levelIds, c->nlevels * sizeof(int));
    memcpy(c->levels, map->levels, c->nlevels * sizeof(int));
  }
  UNLOCK;
}

/* Implants and boosters: one per slot (implantness / boosterness); a new one replaces the old. */
static jlong add_slotted(Obj *c, Vec *v, int kind, int slotAttr, int typeID) {
  Type *t = type_get(c->db, typeID);
  Obj tmp = {0};
  tmp.type = t;
  if (!t || attr(&tmp, slotAttr) <= 0) return 0;
  for (int i = 0; i < v->n; i++)
    if ((int)attr(v->v[i], slotAttr) == (int)attr(&tmp, slotAttr)) { vec_remove(v, v->v[i]); break; }
  Obj *x = obj_new(kind, c->db, t);
  vec_add(v, x);
  return give(x);
}

static jlong get_slotted(Vec *v, int slotAttr, int slot) {
  for (int i = 0; i < v->n; i++)
    if ((int)attr(v->v[i], slotAttr) == slot) return give(v->v[i]);
  return 0;
}

FN(jlong, Character_1addImplant, jlong p, jobject o, jint typeID) {
  LOCK; jlong r = add_slotted(P(p), &P(p)->implants, K_IMPLANT, A_IMPLANTNESS, typeID); UNLOCK; return r;
}
FN(jlong, Character_1getImplant, jlong p, jobject o, jint slot) {
  LOCK; jlong r = get_slotted(&P(p)->implants, A_IMPLANTNESS, slot); UNLOCK; return r;
}
FN(void, Character_1removeImplant, jlong p, jobject o, jlong x, jobject xo) {
  LOCK; vec_remove(&P(p)->implants, P(x)); UNLOCK;
}
FN(jlong, Character_1getImplants, jlong p, jobject o) { LOCK; jlong r = H(list_of(&P(p)->implants)); UNLOCK; return r; }
FN(jlong, Character_1addBooster, jlong p, jobject o, jint typeID) {
  LOCK; jlong r = add_slotted(P(p), &P(p)->boosters, K_BOOSTER, A_BOOSTERNESS, typeID); UNLOCK; return r;
}
FN(jlong, Character_1getBooster, jlong p, jobject o, jint slot) {
  LOCK; jlong r = get_slotted(&P(p)->boosters, A_BOOSTERNESS, slot); UNLOCK; return r;
}
FN(void, Character_1removeBooster, jlong p, jobject o, jlong x, jobject xo) {
  LOCK; vec_remove(&P(p)->boosters, P(x)); UNLOCK;
}
FN(jlong, Character_1getBoosters, jlong p, jobject o) { LOCK; jlong r = H(list_of(&P(p)->boosters)); UNLOCK; return r; }
FN(jint, Implant_1getSlot, jlong p, jobject o) { LOCK; jint r = (jint)attr(P(p), A_IMPLANTNESS); UNLOCK; return r; }
FN(jint, Booster_1getSlot, jlong p, jobject o) { LOCK; jint r = (jint)attr(P(p), A_BOOSTERNESS); UNLOCK; return r; }

/* ---- skill levels map ---- */

FN(jlong, new_1SkillLevelsMap_1_1SWIG_10) { LOCK; Obj *m = obj_new(K_LEVELS, NULL, NULL); UNLOCK; return H(m); }

FN(void, SkillLevelsMap_1set, jlong p, jobject o, jint key, jint level) {
  LOCK;
  Obj *m = P(p);
  int i = 0;
  while (i < m->nlevels && m->levelIds[i] != key) i++;
  if (i == m->nlevels) {
    m->levelIds = realloc(m->levelIds, (m->nlevels + 1) * sizeof(int));
    m->levels = realloc(m->levels, (m->nlevels + 1) * sizeof(int));
    m->levelIds[m->nlevels++] = key;
  }
  m->levels[i] = level;
  UNLOCK;
}

/* ---- ship ---- */

FN(jlong, Ship_1addModule, jlong p, jobject o, jint typeID) {
  LOCK;
  Obj *s = P(p);
  Type *t = type_get(s->db, typeID);
  jlong r = 0;
  if (t) {
    Obj *m = obj_new(K_MODULE, s->db, t);
    if (can_fit(s, m)) {
      m->state = can_have_state(m, STATE_ACTIVE) ? STATE_ACTIVE : can_have_state(m, STATE_ONLINE) ? STATE_ONLINE : STATE_OFFLINE;
      vec_add(&s->modules, m);
      r = give(m);
    } else {
      release(m);
    }
  }
  UNLOCK;
  return r;
}

FN(void, Ship_1removeModule, jlong p, jobject o, jlong m, jobject mo) { LOCK; vec_remove(&P(p)->modules, P(m)); UNLOCK; }

FN(jlong, Ship_1addDrone, jlong p, jobject o, jint typeID) {
  LOCK;
  Obj *s = P(p);
  Type *t = type_get(s->db, typeID);
  jlong r = 0;
  if (t && t->category == CAT_DRONE) {
    Obj *d = obj_new(K_DRONE, s->db, t);
    vec_add(&s->drones, d);
    r = give(d);
  }
  UNLOCK;
  return r;
}

FN(void, Ship_1removeDrone, jlong p, jobject o, jlong d, jobject dobj) { LOCK; vec_remove(&P(p)->drones, P(d)); UNLOCK; }
FN(jlong, Ship_1getModules, jlong p, jobject o) { LOCK; jlong r = H(list_of(&P(p)->modules)); UNLOCK; return r; }
FN(jlong, Ship_1getDrones, jlong p, jobject o) { LOCK; jlong r = H(list_of(&P(p)->drones)); UNLOCK; return r; }

FN(void, Ship_1setDamagePattern, jlong p, jobject o, jlong dp, jobject dpo) {
  LOCK;
  if (dp) P(p)->pattern = *(Vector *)(intptr_t)dp;
  UNLOCK;
}

FN(jint, Ship_1getNumberOfSlots, jlong p, jobject o, jint slot) { LOCK; jint r = number_of_slots(P(p), slot); UNLOCK; return r; }
FN(jint, Ship_1getUsedHardpoints, jlong p, jobject o, jint hp) { LOCK; jint r = used_hardpoints(P(p), hp); UNLOCK; return r; }
FN(jint, Ship_1getFreeHardpoints, jlong p, jobject o, jint hp) {
  LOCK; jint r = total_hardpoints(P(p), hp) - used_hardpoints(P(p), hp); UNLOCK; return r;
}
FN(jint, Ship_1getActiveDrones, jlong p, jobject o) {
  LOCK;
  jint n = 0;
  for (int i = 0; i < P(p)->drones.n; i++) n += P(p)->drones.v[i]->active;
  UNLOCK;
  return n;
}
FN(jint, Ship_1getMaxActiveDrones, jlong p, jobject o) {
  LOCK; jint r = P(p)->pilot ? (jint)attr(P(p)->pilot, A_MAX_ACTIVE_DRONES) : 0; UNLOCK; return r;
}
FN(jint, Ship_1getMaxTargets, jlong p, jobject o) { LOCK; jint r = (jint)attr(P(p), A_MAX_LOCKED_TARGETS); UNLOCK; return r; }

#define SHIP_FLOAT(name, expr) \
  FN(jfloat, Ship_1##name, jlong p, jobject o) { LOCK; Obj *s = P(p); jfloat r = (jfloat)(expr); UNLOCK; return r; }
SHIP_FLOAT(getCalibrationUsed, sum_modules(s, A_UPGRADE_COST, STATE_OFFLINE))
SHIP_FLOAT(getTotalCalibration, attr(s, A_UPGRADE_CAPACITY))
SHIP_FLOAT(getCpuUsed, sum_modules(s, A_CPU, STATE_ONLINE))
SHIP_FLOAT(getTotalCpu, attr(s, A_CPU_OUTPUT))
SHIP_FLOAT(getPowerGridUsed, sum_modules(s, A_POWER, STATE_ONLINE))
SHIP_FLOAT(getTotalPowerGrid, attr(s, A_POWER_OUTPUT))
SHIP_FLOAT(getDroneBayUsed, sum_drones(s, A_VOLUME, 0))
SHIP_FLOAT(getTotalDroneBay, attr(s, A_DRONE_CAPACITY))
SHIP_FLOAT(getDroneBandwidthUsed, sum_drones(s, A_DRONE_BANDWIDTH_USED, 1))
SHIP_FLOAT(getTotalDroneBandwidth, attr(s, A_DRONE_BANDWIDTH))
SHIP_FLOAT(getCapCapacity, attr(s, A_CAPACITOR_CAPACITY))
SHIP_FLOAT(getCapRecharge, cap_recharge_seconds(s) > 0 ? 2.5 * attr(s, A_CAPACITOR_CAPACITY) / cap_recharge_seconds(s) : 0)
SHIP_FLOAT(getCapUsed, cap_used(s))
SHIP_FLOAT(getCapStableLevel, cap_stable_level(s))
SHIP_FLOAT(getCapLastsTime, cap_lasts_time(s))
SHIP_FLOAT(getMaxTargetRange, attr(s, A_MAX_TARGET_RANGE))
SHIP_FLOAT(getScanResolution, attr(s, A_SCAN_RESOLUTION))
SHIP_FLOAT(getScanStrength, scan_strength(s))
SHIP_FLOAT(getVelocity, velocity(s))
SHIP_FLOAT(getAlignTime, -log(0.25) * ship_mass(s) * attr(s, A_AGILITY) / 1e6)
SHIP_FLOAT(getSignatureRadius, signature(s))
SHIP_FLOAT(getWarpSpeed, (has_attr(s, A_BASE_WARP_SPEED) ? attr(s, A_BASE_WARP_SPEED) : 1) * attr(s, A_WARP_SPEED_MULTIPLIER))

#define SHIP_STRUCT(name, expr) \
  FN(jlong, Ship_1##name, jlong p, jobject o) { LOCK; Obj *s = P(p); jlong r = (jlong)(intptr_t)(expr); UNLOCK; return r; }
SHIP_STRUCT(getHitPoints, hit_points(s))
SHIP_STRUCT(getEffectiveHitPoints, effective_hit_points(s))
SHIP_STRUCT(getResistances, resistances(s))
SHIP_STRUCT(getEffectiveTank, effective_tank(s))
SHIP_STRUCT(getWeaponDps, weapon_damage(s, 1))
SHIP_STRUCT(getWeaponVolley, weapon_damage(s, 0))
SHIP_STRUCT(getDroneDps, drone_dps(s))

/* ---- module, charge, drone ---- */

FN(jint, Module_1getSlot, jlong p, jobject o) { LOCK; jint r = slot_of(P(p)->type); UNLOCK; return r; }
FN(jint, Module_1getState, jlong p, jobject o) { LOCK; jint r = P(p)->state; UNLOCK; return r; }
FN(jboolean, Module_1canHaveState, jlong p, jobject o, jint st) { LOCK; jboolean r = can_have_state(P(p), st); UNLOCK; return r; }

/* A state the module cannot have falls back to the next lower one. */
FN(void, Module_1setState, jlong p, jobject o, jint st) {
  LOCK;
  while (st > STATE_OFFLINE && !can_have_state(P(p), st)) st--;
  P(p)->state = st < STATE_OFFLINE ? STATE_OFFLINE : st;
  UNLOCK;
}

FN(jlong, Module_1getChargeGroups, jlong p, jobject o) {
  LOCK;
  Obj *l = obj_new(K_TYPES, NULL, NULL);
  l->ints = malloc(sizeof CHARGE_GROUPS);
  for (size_t i = 0; i < sizeof CHARGE_GROUPS / sizeof *CHARGE_GROUPS; i++)
    if (attr(P(p), CHARGE_GROUPS[i]) > 0) l->ints[l->nints++] = (int)attr(P(p), CHARGE_GROUPS[i]);
  UNLOCK;
  return H(l);
}

FN(jint, Module_1getChargeSize, jlong p, jobject o) { LOCK; jint r = (jint)attr(P(p), A_CHARGE_SIZE); UNLOCK; return r; }

/* The charge must be of one of the module's charge groups, of its charge size, and fit its capacity. */
FN(jlong, Module_1setCharge, jlong p, jobject o, jint typeID) {
  LOCK;
  Obj *m = P(p);
  Type *t = typeID > 0 ? type_get(m->db, typeID) : NULL;
  jlong r = 0;
  if (t && t->category == CAT_CHARGE) {
    Obj *c = obj_new(K_CHARGE, m->db, t);
    int groupOk = 0;
    for (size_t i = 0; i < sizeof CHARGE_GROUPS / sizeof *CHARGE_GROUPS; i++)
      groupOk |= has_attr(m, CHARGE_GROUPS[i]) && (int)attr(m, CHARGE_GROUPS[i]) == t->group;
    int sizeOk = !has_attr(m, A_CHARGE_SIZE) || attr(m, A_CHARGE_SIZE) == attr(c, A_CHARGE_SIZE);
    int volumeOk = attr(m, A_CAPACITY) <= 0 || attr(c, A_VOLUME) <= attr(m, A_CAPACITY);
    if (groupOk && sizeOk && volumeOk) {
      release(m->charge);
      m->charge = c;
      r = give(c);
    } else {
      release(c);
    }
  }
  UNLOCK;
  return r;
}

FN(jlong, Module_1getCharge, jlong p, jobject o) { LOCK; jlong r = P(p)->charge ? give(P(p)->charge) : 0; UNLOCK; return r; }
FN(void, Module_1clearCharge, jlong p, jobject o) { LOCK; release(P(p)->charge); P(p)->charge = NULL; UNLOCK; }

/* Missiles reach their flight distance; other weapons their optimal range. */
FN(jfloat, Module_1getMaxRange, jlong p, jobject o) {
  LOCK;
  Obj *m = P(p), *c = m->charge;
  double r = c && attr(c, A_EXPLOSION_DELAY) > 0 ? attr(c, A_MAX_VELOCITY) * attr(c, A_EXPLOSION_DELAY) / 1000
                                                 : attr(m, A_MAX_RANGE);
  UNLOCK;
  return (jfloat)r;
}
FN(jfloat, Module_1getFalloff, jlong p, jobject o) { LOCK; jfloat r = (jfloat)attr(P(p), A_FALLOFF); UNLOCK; return r; }

FN(void, Drone_1setActive, jlong p, jobject o, jboolean a) { LOCK; P(p)->active = a ? 1 : 0; UNLOCK; }
FN(jfloat, Drone_1getMaxRange, jlong p, jobject o) { LOCK; jfloat r = (jfloat)attr(P(p), A_MAX_RANGE); UNLOCK; return r; }
FN(jfloat, Drone_1getFalloff, jlong p, jobject o) { LOCK; jfloat r = (jfloat)attr(P(p), A_FALLOFF); UNLOCK; return r; }

/* ---- lists ---- */

#define LIST(name) \
  FN(jlong, name##_1size, jlong p, jobject o) { LOCK; jlong r = P(p)->modules.n; UNLOCK; return r; } \
  FN(jlong, name##_1get, jlong p, jobject o, jint i) { \
    LOCK; Obj *l = P(p); jlong r = i >= 0 && i < l->modules.n ? give(l->modules.v[i]) : 0; UNLOCK; return r; }
LIST(ModulesList) LIST(DronesList) LIST(ImplantsList) LIST(BoostersList)

FN(jlong, TypesList_1size, jlong p, jobject o) { LOCK; jlong r = P(p)->nints; UNLOCK; return r; }
FN(jint, TypesList_1get, jlong p, jobject o, jint i) {
  LOCK; jint r = i >= 0 && i < P(p)->nints ? P(p)->ints[i] : 0; UNLOCK; return r;
}

/* ---- damage and defence values ---- */

FN(jlong, new_1DamagePattern_1_1SWIG_12, jfloat em, jfloat thermal, jfloat kinetic, jfloat explosive) {
  Vector *v = malloc(sizeof *v);
  v->em = em; v->thermal = thermal; v->kinetic = kinetic; v->explosive = explosive;
  return (jlong)(intptr_t)v;
}
FN(jlong, DamagePattern_1SWIGUpcast, jlong p) { return p; }
FN(void, delete_1DamagePattern, jlong p) { free((void *)(intptr_t)p); }

#define V(p) ((Vector *)(intptr_t)(p))
FN(jfloat, DamageVector_1total, jlong p, jobject o) {
  LOCK; jfloat r = V(p)->em + V(p)->thermal + V(p)->kinetic + V(p)->explosive; UNLOCK; return r;
}

#define FIELD(jname, ctype, expr) FN(jfloat, jname, jlong p, jobject o) { LOCK; ctype *x = (ctype *)(intptr_t)p; jfloat r = expr; UNLOCK; return r; }
#define ADDR(jname, ctype, field) FN(jlong, jname, jlong p, jobject o) { return (jlong)(intptr_t)&((ctype *)(intptr_t)p)->field; }
FIELD(HitPoints_1shield_1get, HitPoints, x->shield)
FIELD(HitPoints_1armor_1get, HitPoints, x->armor)
FIELD(HitPoints_1hull_1get, HitPoints, x->hull)
ADDR(Resistances_1shield_1get, Resistances, shield)
ADDR(Resistances_1armor_1get, Resistances, armor)
ADDR(Resistances_1hull_1get, Resistances, hull)
FIELD(ResistancesLayer_1em_1get, Vector, x->em)
FIELD(ResistancesLayer_1thermal_1get, Vector, x->thermal)
FIELD(ResistancesLayer_1kinetic_1get, Vector, x->kinetic)
FIELD(ResistancesLayer_1explosive_1get, Vector, x->explosive)
FIELD(Tank_1passiveShield_1get, Tank, x->passiveShield)
FIELD(Tank_1shieldRepair_1get, Tank, x->shieldRepair)
FIELD(Tank_1armorRepair_1get, Tank, x->armorRepair)
FIELD(Tank_1hullRepair_1get, Tank, x->hullRepair)
