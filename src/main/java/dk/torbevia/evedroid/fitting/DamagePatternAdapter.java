/*
 * Supplies a fixed list of damage patterns to a single-choice dialog, one row per pattern showing
 * its name and four bars for the EM, thermal, kinetic and explosive shares. The constructor fills
 * the list once. getPosition finds the entry equal to a fit's current pattern so the dialog can
 * preselect it, and getView reuses rows through a ViewHolder stored as each row's tag.
 */
package dk.torbevia.evedroid.fitting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.FitDamagePattern;

import java.util.ArrayList;
import java.util.List;

public class DamagePatternAdapter extends ArrayAdapter<FitDamagePattern> {
    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated, not each
     * time it is rebound.
     */
    public static class ViewHolder {
        public TextView name;
        public ProgressBarView em;
        public ProgressBarView thermal;
        public ProgressBarView kinetic;
        public ProgressBarView explosive;
    }

    private LayoutInflater mInflater;

    public DamagePatternAdapter(Context context) {
        super(context, R.layout.damage_pattern_item);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        List<FitDamagePattern> dpList = new ArrayList<>();
        // Shares are fractions of one in the order EM, thermal, kinetic, explosive, and each
        // preset sums to one; getView multiplies by 100, so 0.25 fills a bar to 25 percent.
        dpList.add(new FitDamagePattern("Uniform", 0.25f, 0.25f, 0.25f, 0.25f));
        dpList.add(new FitDamagePattern("NPC - Amarr", 0.47f, 0.42f,0.07f, 0.04f));
        dpList.add(new FitDamagePattern("NPC - Angel Cartel", 0.07f, 0.09f, 0.22f, 0.62f));
        dpList.add(new FitDamagePattern("NPC - Blood Raiders", 0.50f, 0.48f, 0.02f, 0.00f));
        dpList.add(new FitDamagePattern("NPC - Caldari", 0.01f, 0.48f, 0.51f, 0.00f));
        dpList.add(new FitDamagePattern("NPC - Drones", 0.00f, 0.10f, 0.20f, 0.70f));
        dpList.add(new FitDamagePattern("NPC - Gallente", 0.01f, 0.39f, 0.60f, 0.00f));
        dpList.add(new FitDamagePattern("NPC - Guristas Pirates", 0.02f, 0.18f, 0.79f, 0.01f));
        dpList.add(new FitDamagePattern("NPC - Minmatar", 0.12f, 0.07f, 0.31f, 0.50f));
        dpList.add(new FitDamagePattern("NPC - Mordu's Legion", 0.00f, 0.3f, 0.7f, 0.00f));
        dpList.add(new FitDamagePattern("NPC - Sansha's Nation", 0.53f, 0.47f, 0.00f, 0.00f));
        dpList.add(new FitDamagePattern("NPC - Serpentis", 0.00f, 0.55f, 0.45f, 0.00f));
        addAll(dpList);
    }

    @Override
    public int getPosition(FitDamagePattern item) {
        // Linear scan that relies on FitDamagePattern.equals. It returns -1 when nothing matches,
        // including a null item, and the single-choice dialog then shows no row checked.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).equals(item)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.damage_pattern_item, null);
            holder = new ViewHolder();
            holder.name = (TextView)convertView.findViewById(R.id.damage_pattern_item_name);
            holder.em = (ProgressBarView)convertView.findViewById(R.id.damage_pattern_item_em);
            holder.thermal = (ProgressBarView)convertView.findViewById(R.id.damage_pattern_item_thermal);
            holder.kinetic = (ProgressBarView)convertView.findViewById(R.id.damage_pattern_item_kinetic);
            holder.explosive = (ProgressBarView)convertView.findViewById(R.id.damage_pattern_item_explosive);
            convertView.setTag(holder);
        }
        else{
            // A recycled row already carries the holder that setTag stored when it was inflated,
            // so only the values below change.
            holder = (ViewHolder)convertView.getTag();
        }

        FitDamagePattern pattern = getItem(position);
        holder.name.setText(pattern.getName());
        holder.em.setPercent(pattern.getEm() * 100f);
        holder.thermal.setPercent(pattern.getThermal() * 100f);
        holder.kinetic.setPercent(pattern.getKinetic() * 100f);
        holder.explosive.setPercent(pattern.getExplosive() * 100f);

        return convertView;
    }
}
