/*
 * Shows the computed statistics of a fitted ship in one data page hosted by FittingActivity:
 * hardpoints, CPU, power grid, drone bay and bandwidth, defence layers and resistances, damage,
 * capacitor and miscellaneous values. onCreateView inflates the layout and makes the
 * damage-pattern area open the activity's pattern dialog. onActivityCreated caches the localized
 * labels and looks up the views once, and onResume and onPause register and unregister the
 * fragment as a fitting listener. Each fittingChanged call receives the ship, its stored fitting
 * and the pilot and rewrites the displayed fields from them, so the page keeps no state beyond the
 * cached views and labels.
 */
package dk.torbevia.evedroid.fitting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import callania.HitPoints;
import callania.Ship;

import dk.torbevia.evedroid.R;
import dk.torbevia.evedroid.Utils;
import dk.torbevia.evedroid.evemodel.Constants;
import dk.torbevia.evedroid.evemodel.userdata.fitting.model.Fitting;

public class FittingDataFragment extends Fragment implements FittingActivity.FittingChangedListener {
    /**
     * The view fields below are looked up in onActivityCreated and stay null until then, so
     * fittingChanged depends on that method having run first.
     */
    private TextView mTurretHardpoints;
    private TextView mLauncherHardpoints;
    private TextView mDronesNumber;
    private TextView mRigCalibration;

    private FittingResourceView mCpuResource;
    private FittingResourceView mPowerResource;
    private FittingResourceView mDronesCapacityResource;
    private FittingResourceView mDronesBandwidthResource;

    private TextView mDamageWeapons;
    private TextView mDamageDrones;
    private TextView mDamageVolley;
    private TextView mDamageDPS;

    private TextView mCapTotal;
    private TextView mCapStable;
    private TextView mCapPlus;
    private TextView mCapMinus;

    private TextView mMiscTargets;
    private TextView mMiscRange;
    private TextView mMiscScanRes;
    private TextView mMiscSensorStr;
    private TextView mMiscDroneRange;
    private TextView mMiscSpeed;
    private TextView mMiscAlignTime;
    private TextView mMiscSignature;
    private TextView mMiscWarpSpeed;
    private TextView mMiscCargo;

    private TextView mDefEffectiveHP;
    private TextView mDefRawHP;
    private TextView mDefShieldHP;
    private TextView mDefArmorHP;
    private TextView mDefHullHP;
    private TextView mDefTank;

    private ProgressBarView mDefShieldEmRes;
    private ProgressBarView mDefShieldThermalRes;
    private ProgressBarView mDefShieldKineticRes;
    private ProgressBarView mDefShieldExplosiveRes;

    private ProgressBarView mDefArmorEmRes;
    private ProgressBarView mDefArmorThermalRes;
    private ProgressBarView mDefArmorKineticRes;
    private ProgressBarView mDefArmorExplosiveRes;

    private ProgressBarView mDefHullEmRes;
    private ProgressBarView mDefHullThermalRes;
    private ProgressBarView mDefHullKineticRes;
    private ProgressBarView mDefHullExplosiveRes;

    private ProgressBarView mDamagePatternEm;
    private ProgressBarView mDamagePatternThermal;
    private ProgressBarView mDamagePatternKinetic;
    private ProgressBarView mDamagePatternExplosive;
    private TextView mDamagePatternTitle;

    /**
     * Localized labels read once in onActivityCreated and joined onto the numbers in
     * fittingChanged.
     */
    private String mStringDPS;
    private String mStringVolley;
    private String mStringStable;
    private String mStringEffectiveHP;
    private String mStringRawHP;
    private String mStringHP;
    private String mStringRaw;
    private String mStringMaximum;

    /**
     * Takes no arguments because all displayed data arrives later through fittingChanged.
     */
    public static FittingDataFragment newInstance() {
        return new FittingDataFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fitting_data, container, false);
        assert view != null;

        // Tapping anywhere in the damage-pattern block asks the hosting activity to show its
        // dialog; the cast requires the fragment to live inside FittingActivity.
        View v = view.findViewById(R.id.fitting_damage_pattern_container);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FittingActivity) getActivity()).showDamagePatternDialog();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The activity is attached by the time onActivityCreated runs, and caching these strings
        // avoids a resource lookup on every fitting change.
        mStringDPS = getActivity().getString(R.string.dps);
        mStringVolley = getActivity().getString(R.string.volley);
        mStringStable = getActivity().getString(R.string.stable);
        mStringEffectiveHP = getActivity().getString(R.string.effective_hp);
        mStringRawHP = getActivity().getString(R.string.raw_hp);
        mStringHP = getActivity().getString(R.string.hp);
        mStringRaw = getActivity().getString(R.string.raw);
        mStringMaximum = getActivity().getString(R.string.maximum_tank);

        // getView() returns the view built by onCreateView, which has already run at this point.
        View v = getView();

        mTurretHardpoints = (TextView) v.findViewById(R.id.fitting_data_turret_hardpoints);
        mLauncherHardpoints = (TextView) v.findViewById(R.id.fitting_data_launcher_hardpoints);
        mDronesNumber = (TextView) v.findViewById(R.id.fitting_data_drone_number);
        mRigCalibration = (TextView) v.findViewById(R.id.fitting_data_calibration);

        mCpuResource = (FittingResourceView) v.findViewById(R.id.fitting_resource_cpu);
        mPowerResource = (FittingResourceView) v.findViewById(R.id.fitting_resource_power);
        mDronesCapacityResource = (FittingResourceView) v.findViewById(R.id.fitting_resource_drone_capacity);
        mDronesBandwidthResource = (FittingResourceView) v.findViewById(R.id.fitting_resource_drone_bandwidth);

        mDamageWeapons = (TextView) v.findViewById(R.id.fitting_data_damage_weapon);
        mDamageDrones = (TextView) v.findViewById(R.id.fitting_data_damage_drone);
        mDamageVolley = (TextView) v.findViewById(R.id.fitting_data_damage_volley);
        mDamageDPS = (TextView) v.findViewById(R.id.fitting_data_damage_dps);

        mCapTotal = (TextView) v.findViewById(R.id.fitting_data_cap_total);
        mCapStable = (TextView) v.findViewById(R.id.fitting_data_cap_stable);
        mCapPlus = (TextView) v.findViewById(R.id.fitting_data_cap_plus);
        mCapMinus = (TextView) v.findViewById(R.id.fitting_data_cap_minus);

        mMiscTargets = (TextView) v.findViewById(R.id.fitting_data_misc_targets);
        mMiscRange = (TextView) v.findViewById(R.id.fitting_data_misc_target_range);
        mMiscScanRes = (TextView) v.findViewById(R.id.fitting_data_misc_scan_res);
        mMiscSensorStr = (TextView) v.findViewById(R.id.fitting_data_misc_sensor_str);
        mMiscDroneRange = (TextView) v.findViewById(R.id.fitting_data_misc_drone_range);
        mMiscSpeed = (TextView) v.findViewById(R.id.fitting_data_misc_speed);
        mMiscAlignTime = (TextView) v.findViewById(R.id.fitting_data_misc_align_time);
        mMiscSignature = (TextView) v.findViewById(R.id.fitting_data_misc_signature);
        mMiscWarpSpeed = (TextView) v.findViewById(R.id.fitting_data_misc_warp_speed);
        mMiscCargo = (TextView) v.findViewById(R.id.fitting_data_misc_cargo);

        mDefEffectiveHP = (TextView) v.findViewById(R.id.fitting_def_effective_hp);
        mDefRawHP = (TextView) v.findViewById(R.id.fitting_def_raw_hp);
        mDefShieldHP = (TextView) v.findViewById(R.id.fitting_def_sield_hp);
        mDefArmorHP = (TextView) v.findViewById(R.id.fitting_def_armor_hp);
        mDefHullHP = (TextView) v.findViewById(R.id.fitting_def_hull_hp);
        mDefTank = (TextView) v.findViewById(R.id.fitting_def_tank);

        mDefShieldEmRes = (ProgressBarView) v.findViewById(R.id.fitting_def_shield_em_res);
        mDefShieldThermalRes = (ProgressBarView) v.findViewById(R.id.fitting_def_shield_thermal_res);
        mDefShieldKineticRes = (ProgressBarView) v.findViewById(R.id.fitting_def_shield_kinetic_res);
        mDefShieldExplosiveRes = (ProgressBarView) v.findViewById(R.id.fitting_def_shield_explosive_res);

        mDefArmorEmRes = (ProgressBarView) v.findViewById(R.id.fitting_def_armor_em_res);
        mDefArmorThermalRes = (ProgressBarView) v.findViewById(R.id.fitting_def_armor_thermal_res);
        mDefArmorKineticRes = (ProgressBarView) v.findViewById(R.id.fitting_def_armor_kinetic_res);
        mDefArmorExplosiveRes = (ProgressBarView) v.findViewById(R.id.fitting_def_armor_explosive_res);

        mDefHullEmRes = (ProgressBarView) v.findViewById(R.id.fitting_def_hull_em_res);
        mDefHullThermalRes = (ProgressBarView) v.findViewById(R.id.fitting_def_hull_thermal_res);
        mDefHullKineticRes = (ProgressBarView) v.findViewById(R.id.fitting_def_hull_kinetic_res);
        mDefHullExplosiveRes = (ProgressBarView) v.findViewById(R.id.fitting_def_hull_explosive_res);

        mDamagePatternEm = (ProgressBarView) v.findViewById(R.id.fitting_damage_pattern_em);
        mDamagePatternThermal = (ProgressBarView) v.findViewById(R.id.fitting_damage_pattern_thermal);
        mDamagePatternKinetic = (ProgressBarView) v.findViewById(R.id.fitting_damage_pattern_kinetic);
        mDamagePatternExplosive = (ProgressBarView) v.findViewById(R.id.fitting_damage_pattern_explosive);
        mDamagePatternTitle = (TextView) v.findViewById(R.id.fitting_damage_pattern_title);
    }

    @Override
    public void onResume() {
        // Paired with removeListener in onPause, so the fragment is registered only while resumed,
        // which always falls after onActivityCreated has filled the view fields.
        super.onResume();
        ((FittingActivity) getActivity()).attachListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((FittingActivity) getActivity()).removeListener(this);
    }

    @Override
    public void fittingChanged(Ship ship, Fitting fitting, callania.Character pilot) {
        // The total is derived as used plus free, e.g. 2 used and 1 free turret hardpoints show as
        // 2/3.
        int usedTurretHardpoints = ship.getUsedHardpoints(callania.Module.Hardpoint.HARDPOINT_TURRET);
        int totalTurretHardpoints = usedTurretHardpoints + ship.getFreeHardpoints(callania.Module.Hardpoint.HARDPOINT_TURRET);

        mTurretHardpoints.setText(usedTurretHardpoints + "/" + totalTurretHardpoints);


        int usedLauncherHardpoints = ship.getUsedHardpoints(callania.Module.Hardpoint.HARDPOINT_LAUNCHER);
        int totalLauncherHardpoints = usedLauncherHardpoints + ship.getFreeHardpoints(callania.Module.Hardpoint.HARDPOINT_LAUNCHER);

        mLauncherHardpoints.setText(usedLauncherHardpoints + "/" + totalLauncherHardpoints);

        // Over the limit, e.g. 6 active drones with a maximum of 5, the count turns red and bold.
        // The else branch restores the main colour and normal typeface explicitly because an
        // earlier call may have left the red style on this view.
        if (ship.getActiveDrones() > ship.getMaxActiveDrones()) {
            mDronesNumber.setTextColor(Constants.COLOR_RED);
            mDronesNumber.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            mDronesNumber.setTextColor(getActivity().getResources().getColor(R.color.text_color_main));
            mDronesNumber.setTypeface(Typeface.DEFAULT);
        }
        mDronesNumber.setText(ship.getActiveDrones() + "/" + ship.getMaxActiveDrones());


        // Both values are rounded before the comparison below, so an overrun of under half a point
        // is not flagged: 400.4 used of 400 shows as 400/400 in the normal style.
        int caliUsed = Math.round(ship.getCalibrationUsed());
        int caliTotal = Math.round(ship.getTotalCalibration());
        mRigCalibration.setText(caliUsed + "/" + caliTotal);
        if (caliUsed > caliTotal) {
            mRigCalibration.setTextColor(Constants.COLOR_RED);
            mRigCalibration.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            mRigCalibration.setTextColor(getActivity().getResources().getColor(R.color.text_color_main));
            mRigCalibration.setTypeface(Typeface.DEFAULT);
        }

        // Progress is the used share as a percentage, e.g. 150 used of 300 gives 50; the zero
        // check keeps a hull without any CPU from dividing by zero.
        mCpuResource.setUsedText(ship.getCpuUsed(), ship.getTotalCpu(), "tf");
        if (ship.getTotalCpu() > 0)
            mCpuResource.setProgress(100 * ship.getCpuUsed() / ship.getTotalCpu());
        else
            mCpuResource.setProgress(0);

        mPowerResource.setUsedText(ship.getPowerGridUsed(), ship.getTotalPowerGrid(), "MW");
        if (ship.getTotalPowerGrid() > 0)
            mPowerResource.setProgress(100 * ship.getPowerGridUsed() / ship.getTotalPowerGrid());
        else
            mPowerResource.setProgress(0);

        // Drone bay and bandwidth add a third case: with zero capacity but something used, a value
        // of 9000 is passed instead of a percentage.
        mDronesCapacityResource.setUsedText(ship.getDroneBayUsed(), ship.getTotalDroneBay(), "m\u00B3");
        if (ship.getTotalDroneBay() > 0)
            mDronesCapacityResource.setProgress(100 * ship.getDroneBayUsed() / ship.getTotalDroneBay());
        else
            if (ship.getDroneBayUsed() > 0)
                mDronesCapacityResource.setProgress(9000); // drones fitted without any drone bay
            else
                mDronesCapacityResource.setProgress(0);

        mDronesBandwidthResource.setUsedText(ship.getDroneBandwidthUsed(), ship.getTotalDroneBandwidth(), "mbit/s");
        // Same three cases as the drone bay, measured in bandwidth.
        if (ship.getTotalDroneBandwidth() > 0)
            mDronesBandwidthResource.setProgress(100 * ship.getDroneBandwidthUsed() / ship.getTotalDroneBandwidth());
        else
            if (ship.getDroneBandwidthUsed() > 0)
                mDronesBandwidthResource.setProgress(9000);
            else
                mDronesBandwidthResource.setProgress(0);

        // Defense
        HitPoints effHP = ship.getEffectiveHitPoints();
        // Effective HP is the sum of the three layers' effective values; the raw line below sums
        // the raw values the same way.
        mDefEffectiveHP.setText(mStringEffectiveHP + ": " + Utils.toHP(getActivity(), effHP.getShield() + effHP.getArmor() + effHP.getHull()));

        HitPoints rawHP = ship.getHitPoints();
        mDefRawHP.setText(mStringRawHP + ": " + Utils.toHP(getActivity(), rawHP.getShield() + rawHP.getArmor() + rawHP.getHull()));

        // Shield and armor show effective then raw HP on two lines separated by CRLF, while hull
        // shows only its effective figure.
        mDefShieldHP.setText(mStringHP + ": " + Utils.toHP(getActivity(), ship.getEffectiveHitPoints().getShield()) + "\r\n" + mStringRaw + ": " + Utils.toHP(getActivity(), ship.getHitPoints().getShield()));
        mDefArmorHP.setText(mStringHP + ": " + Utils.toHP(getActivity(), ship.getEffectiveHitPoints().getArmor()) + "\r\n" + mStringRaw + ": " + Utils.toHP(getActivity(), ship.getHitPoints().getArmor()));
        mDefHullHP.setText(mStringHP + ": " + Utils.toHP(getActivity(), ship.getEffectiveHitPoints().getHull()));

        // Resistances arrive as fractions and are scaled to percent, e.g. 0.25 becomes 25.
        mDefShieldEmRes.setPercent(ship.getResistances().getShield().getEm() * 100f);
        mDefShieldThermalRes.setPercent(ship.getResistances().getShield().getThermal() * 100f);
        mDefShieldKineticRes.setPercent(ship.getResistances().getShield().getKinetic() * 100f);
        mDefShieldExplosiveRes.setPercent(ship.getResistances().getShield().getExplosive() * 100f);

        mDefArmorEmRes.setPercent(ship.getResistances().getArmor().getEm() * 100f);
        mDefArmorThermalRes.setPercent(ship.getResistances().getArmor().getThermal() * 100f);
        mDefArmorKineticRes.setPercent(ship.getResistances().getArmor().getKinetic() * 100f);
        mDefArmorExplosiveRes.setPercent(ship.getResistances().getArmor().getExplosive() * 100f);

        mDefHullEmRes.setPercent(ship.getResistances().getHull().getEm() * 100f);
        mDefHullThermalRes.setPercent(ship.getResistances().getHull().getThermal() * 100f);
        mDefHullKineticRes.setPercent(ship.getResistances().getHull().getKinetic() * 100f);
        mDefHullExplosiveRes.setPercent(ship.getResistances().getHull().getExplosive() * 100f);

        // Maximum tank adds passive shield regeneration and the armor, shield and hull repair
        // rates from the effective tank, formatted with no decimals.
        mDefTank.setText(mStringMaximum + ": " + Utils.fTo0(getActivity(), ship.getEffectiveTank().getPassiveShield() + ship.getEffectiveTank().getArmorRepair() + ship.getEffectiveTank().getShieldRepair() + ship.getEffectiveTank().getHullRepair()) + " DPS");

        // With no damage pattern only the title is hidden; the four pattern bars keep whatever
        // values they last held.
        if (fitting.getDamagePattern() != null) {
            mDamagePatternEm.setPercent(fitting.getDamagePattern().getEm() * 100f);
            mDamagePatternThermal.setPercent(fitting.getDamagePattern().getThermal() * 100f);
            mDamagePatternKinetic.setPercent(fitting.getDamagePattern().getKinetic() * 100f);
            mDamagePatternExplosive.setPercent(fitting.getDamagePattern().getExplosive() * 100f);

            mDamagePatternTitle.setText(fitting.getDamagePattern().getName());
            mDamagePatternTitle.setVisibility(View.VISIBLE);
        } else {
            mDamagePatternTitle.setVisibility(View.GONE);
        }

        // bit of offence now
        mDamageWeapons.setText(Utils.fTo0(getActivity(), ship.getWeaponDps().total()) + " " + mStringDPS);
        // Drone DPS is shown separately here, while the combined figure below adds it to weapon
        // DPS.
        mDamageDrones.setText(Utils.fTo0(getActivity(), ship.getDroneDps().total()) + " " + mStringDPS);
        mDamageVolley.setText(mStringVolley+ ": " + Utils.fTo0(getActivity(), ship.getWeaponVolley().total()));
        // Total DPS is weapon plus drone DPS, whereas volley above counts weapons only.
        mDamageDPS.setText(mStringDPS + ": " + Utils.fTo0(getActivity(), ship.getWeaponDps().total() + ship.getDroneDps().total()));

        // capacitor
        mCapTotal.setText(Utils.fTo0(getActivity(), ship.getCapCapacity())+" GJ");

        // A capacitor whose stable level rounds to a positive percentage shows that level;
        // otherwise the time until it runs dry is shown. For example, pct 0.004 gives round(0.4) =
        // 0 and falls to the duration branch. If both values round to zero, mCapStable keeps the
        // text from the previous call.
        float duration, pct;
        pct = ship.getCapStableLevel();

        if (Math.round(100 * pct) > 0) {
            mCapStable.setText(mStringStable + ": " + Utils.fTo0(getActivity(), 100 * pct) + "%");
        } else {
            duration = ship.getCapLastsTime();
            if (Math.round(ship.getCapLastsTime()) > 0) {
                // The duration is taken as seconds and converted to milliseconds for
                // getDurationBreakdown, e.g. 125.3 s becomes 125300.
                mCapStable.setText(Utils.getDurationBreakdown(Math.round(duration*1000)));
            }
        }

        mCapPlus.setText("+ " + Utils.fTo1(getActivity(), ship.getCapRecharge()) + " GJ/s");
        mCapMinus.setText("- " + Utils.fTo1(getActivity(), ship.getCapUsed()) + " GJ/s");

        // and some misc, nay, hardcore info
        mMiscTargets.setText("" + ship.getMaxTargets());
        // Dividing by 1000 turns metres into the km shown, e.g. a range of 45000 gives 45.
        mMiscRange.setText(Utils.fTo1(getActivity(), ship.getMaxTargetRange() / 1000) + " km");
        mMiscScanRes.setText(Utils.fTo0(getActivity(), ship.getScanResolution()) + " mm");
        mMiscSensorStr.setText(Utils.fTo1(getActivity(), ship.getScanStrength()));
        // Drone control range is read from the pilot's attribute rather than the ship, then
        // converted to km the same way.
        mMiscDroneRange.setText(Utils.fTo0(getActivity(), pilot.getAttribute(callania.callania.getDRONE_CONTROL_DISTANCE_ATTRIBUTE_ID()).getValue() / 1000) + " km");
        mMiscSpeed.setText(Utils.fTo0(getActivity(), ship.getVelocity()) + " m/s");
        mMiscAlignTime.setText(Utils.fTo2(getActivity(), ship.getAlignTime()) + " s");
        mMiscSignature.setText("" + Utils.fTo0(getActivity(), ship.getSignatureRadius()));
        mMiscWarpSpeed.setText(Utils.fTo1(getActivity(), ship.getWarpSpeed()) + " AU/s");
        // Cargo is the ship's capacity attribute value, formatted with no decimals.
        mMiscCargo.setText(Utils.fTo0(getActivity(), ship.getAttribute(callania.callania.getCAPACITY_ATTRIBUTE_ID()).getValue()) + " m3");
    }

}
