/*
 * Holds a named damage profile as four float values for the em, thermal, kinetic and explosive
 * types; Fitting keeps one through getDamagePattern and setDamagePattern. Identity rests on the
 * name alone, so the setters for the four values never change how an instance compares or hashes.
 */
package dk.torbevia.evedroid.evemodel.userdata.fitting.model;

public class FitDamagePattern {
    private String name;
    private float em;
    private float thermal;
    private float kinetic;
    private float explosive;

    public FitDamagePattern(String name, float em, float thermal, float kinetic, float explosive) {
        this.name = name;
        this.em = em;
        this.thermal = thermal;
        this.kinetic = kinetic;
        this.explosive = explosive;
    }

    public float getEm() {
        return em;
    }

    public void setEm(float em) {
        this.em = em;
    }

    public float getThermal() {
        return thermal;
    }

    public void setThermal(float thermal) {
        this.thermal = thermal;
    }

    public float getKinetic() {
        return kinetic;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the name feeds the hash, matching equals; a null name gives 31 * 1 + 0 = 31.
        // Changing the name while the object is held in a hash-based collection leaves it filed
        // under its old hash.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Comparing runtime classes means a subclass instance never equals a plain
        // FitDamagePattern, even with the same name.
        if (getClass() != obj.getClass()) {
            return false;
        }

        FitDamagePattern other = (FitDamagePattern) obj;
        // Two null names count as equal, and "A" with em 0.5 equals "A" with em 0.9.
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }

    public void setKinetic(float kinetic) {
        this.kinetic = kinetic;
    }

    public float getExplosive() {
        return explosive;
    }

    public void setExplosive(float explosive) {
        this.explosive = explosive;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
