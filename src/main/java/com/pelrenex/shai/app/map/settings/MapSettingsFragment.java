/*
 * Drives the map filter screen, which has a time radio group, a master select/deselect checkbox
 * and checkbox rows for alerts, reports, landmarks, news, users and events, all backed by the
 * "app_preferences" store. onCreateView fills the widgets from stored values first and only then
 * attaches listeners, so restoring state never counts as a user change. onActivityCreated builds
 * one handler per section and asks each to seed defaults. After that, every toggle goes by view id
 * to the matching handler and raises the "map_settings_is_filter_change" flag, which is also kept
 * in mIsFilterChange across recreation.
 */
package com.pelrenex.shai.app.map.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.databinding.FragmentMapSettingsBinding;

import java.util.ArrayList;
import java.util.List;

public class MapSettingsFragment extends BaseFragment {
    private static final String TAG = MapSettingsFragment.class.getSimpleName();

    /**
     * The listener objects are created once per fragment and reused by reference, so
     * setSelectDeselect can detach and reattach the same instance.
     */
    TimeCheckListener mTimeCheckListener = new TimeCheckListener();
    SelectDeselectCheckListener mSelectDeselectCheckListener = new SelectDeselectCheckListener();
    AlertTypesCheckListener mAlertTypesCheckListener = new AlertTypesCheckListener();
    ReportTypesCheckListener mReportTypesCheckListener = new ReportTypesCheckListener();
    NewsTypesCheckListener mNewsTypesCheckListener = new NewsTypesCheckListener();
    LandmarksCheckListener mLandmarksCheckListener = new LandmarksCheckListener();
    UsersCheckListener mUsersCheckListener = new UsersCheckListener();
    EventsCheckListener mEventsCheckListener = new EventsCheckListener();
    FilterClickListener mFilterClickListener = new FilterClickListener();

    /**
     * Bundle key for mIsFilterChange, kept separate from the preference key that holds the same
     * meaning.
     */
    private static final String INSTANCE_STATE_IF_FILER_CHANGE = "instance_state_is_filter_change";
    /**
     * Becomes true once any filter changes during this fragment's life; each change also copies it
     * to the "map_settings_is_filter_change" preference.
     */
    private boolean mIsFilterChange = false;

    private FragmentMapSettingsBinding mBinding;
    private TimeMapSettingsHandler mTimeHandler;
    private AlertsMapSettingsHandler mAlertsHandler;
    private ReportsMapSettingsHandler mReportsHandler;
    private NewsMapSettingsHandler mNewsHandler;
    private LandmarksMapSettingsHandler mLandmarksHandler;
    private EventsMapSettingsHandler mEventsHandler;
    private UsersMapSettingsHandler mUsersHandler;

    private SharedPreferences mSharedPreferences;
    /**
     * One editor is shared by every method here. Puts made without apply(), as in
     * setSelectDeselect and SelectDeselectCheckListener, stay pending until the next apply() on
     * this same editor writes them along with its own change.
     */
    private SharedPreferences.Editor mEditor;

    public MapSettingsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
            Inflate layout
         */
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_map_settings, container, false);
        // Uses the same preferences file name as TimeMapSettingsHandler, so the values the
        // handlers write are the ones the set*Filters methods below read back.
        mSharedPreferences = mBinding.getRoot().getContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        // The change flag is cleared each time the view is built. onActivityCreated puts it back
        // from saved state when the fragment is being recreated.
        mEditor.putBoolean("map_settings_is_filter_change", false);
        mEditor.apply();

        /*
            Check prefs
         */
        setTimeFilter();
        // These restore calls run before any filter listener is attached below, so their
        // setChecked/check calls reach no listener. This matters because the section handlers are
        // only created later, in onActivityCreated, and are still null here.
        setSelectDeselect();
        setAlertsFilters();
        setReportsFilters();
        setLandmarksFilters();
        setNewsItemsFilters();
        setMiscFilters();

        /*
            register listeners
         */
        mBinding.layoutTime.radioGroupTime.setOnCheckedChangeListener(mTimeCheckListener);
        mBinding.layoutSelectDeselect.checkboxSelectDeselect.setOnCheckedChangeListener(mSelectDeselectCheckListener);
        // Clicking the master row flips its checkbox through FilterClickListener, and that flip
        // fires mSelectDeselectCheckListener.
        mBinding.layoutSelectDeselect.mapFilerSelectDeselect.setOnClickListener(mFilterClickListener);

        // Each section container holds RelativeLayout rows. The helper makes every row
        // click-to-toggle and attaches this section's listener to the CheckBoxes inside each row.
        setListenersOnViews(mBinding.layoutAlerts.layoutMapFilterAlerts, mAlertTypesCheckListener);
        setListenersOnViews(mBinding.layoutReports.layoutMapFilterReports, mReportTypesCheckListener);
        setListenersOnViews(mBinding.layoutLandmarks.layoutMapFilterLandmarks, mLandmarksCheckListener);
        setListenersOnViews(mBinding.layoutNews.layoutMapFilterNews, mNewsTypesCheckListener);

        // The misc rows are wired one by one because users and events each need a different check
        // listener, while setListenersOnViews applies a single listener per container.
        mBinding.layoutMisc.layoutMiscUsers.setOnClickListener(mFilterClickListener);
        mBinding.layoutMisc.layoutMiscEvents.setOnClickListener(mFilterClickListener);
        mBinding.layoutMisc.checkboxMiscTypeEvents.setOnCheckedChangeListener(mEventsCheckListener);
        mBinding.layoutMisc.checkboxMiscTypeUsers.setOnCheckedChangeListener(mUsersCheckListener);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only happens on recreation, when the saved flag replaces the false written in
        // onCreateView.
        if(savedInstanceState != null){
            mIsFilterChange = savedInstanceState.getBoolean(INSTANCE_STATE_IF_FILER_CHANGE);
            mEditor.putBoolean("map_settings_is_filter_change", mIsFilterChange);
            mEditor.apply();
        }

        // The handlers are created after the views and their listeners exist. The listeners
        // dereference these fields, so toggles rely on this method having run.
        mTimeHandler = new TimeMapSettingsHandler(getActivity());
        // For time, setDefaultFilters writes "map_settings_time_all" only when no selection is
        // stored yet.
        mTimeHandler.setDefaultFilters();

        mAlertsHandler = new AlertsMapSettingsHandler(getActivity());
        mAlertsHandler.setDefaultFilters();

        mReportsHandler = new ReportsMapSettingsHandler(getActivity());
        mReportsHandler.setDefaultFilters();

        mLandmarksHandler = new LandmarksMapSettingsHandler(getActivity());
        mLandmarksHandler.setDefaultFilters();

        mNewsHandler = new NewsMapSettingsHandler(getActivity());
        mNewsHandler.setDefaultFilters();

        mUsersHandler = new UsersMapSettingsHandler(getActivity());
        mUsersHandler.setDefaultFilters();

        mEventsHandler = new EventsMapSettingsHandler(getActivity());
        mEventsHandler.setDefaultFilters();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(INSTANCE_STATE_IF_FILER_CHANGE, mIsFilterChange);
    }

    private void setTimeFilter(){
        // Maps the stored time string to a radio button, and a missing key or unrecognised value
        // selects All. For example, a stored "map_settings_last_48_hours" checks radio_button_48.
        String timeType = mSharedPreferences.getString("map_settings_selected_time", "map_settings_time_all");
        int buttonId;
        switch (timeType) {
            case "map_settings_last_24_hours":
                buttonId = R.id.radio_button_24;
                break;
            case "map_settings_last_48_hours":
                buttonId = R.id.radio_button_48;
                break;
            case "map_settings_time_all":
            default:
                buttonId = R.id.radio_button_all;
                break;
        }

        mBinding.layoutTime.radioGroupTime.check(buttonId);
    }

    private void setSelectDeselect(){
        // On first run the master checkbox defaults to checked. This put is only staged on mEditor
        // and reaches storage with the next apply() on that editor.
        if(!mSharedPreferences.contains("map_settings_select_deselect")){
            mEditor.putBoolean("map_settings_select_deselect", true);
        }
        boolean isChecked = mSharedPreferences.getBoolean("map_settings_select_deselect", true);
        // The listener is removed around setChecked so that restoring the stored value does not
        // cascade into checking or unchecking every filter row.
        mBinding.layoutSelectDeselect.checkboxSelectDeselect.setOnCheckedChangeListener(null);
        mBinding.layoutSelectDeselect.checkboxSelectDeselect.setChecked(isChecked);
        mBinding.layoutSelectDeselect.checkboxSelectDeselect.setOnCheckedChangeListener(mSelectDeselectCheckListener);
    }

    private void setAlertsFilters(){
        // Every lookup defaults to true, so any filter with no stored value yet shows as checked.
        boolean alertAntisemitism = mSharedPreferences.getBoolean(getString(R.string.alert_filter_type_antisemitism), true);
        boolean alertCrime = mSharedPreferences.getBoolean(getString(R.string.alert_filter_type_crime), true);
        boolean alertMisc = mSharedPreferences.getBoolean(getString(R.string.alert_filter_type_miscellaneous), true);
        boolean alertPublicDisorder = mSharedPreferences.getBoolean(getString(R.string.alert_filter_type_public_disorder), true);
        boolean alertPublication = mSharedPreferences.getBoolean(getString(R.string.alert_filter_type_publication), true);
        boolean alertTerror = mSharedPreferences.getBoolean(getString(R.string.alert_filter_type_terror), true);

        mBinding.layoutAlerts.checkboxAlertTypeAntisemitism.setChecked(alertAntisemitism);
        mBinding.layoutAlerts.checkboxAlertTypeCrime.setChecked(alertCrime);
        mBinding.layoutAlerts.checkboxAlertTypeOther.setChecked(alertMisc);
        mBinding.layoutAlerts.checkboxAlertTypePublicDisorder.setChecked(alertPublicDisorder);
        mBinding.layoutAlerts.checkboxAlertTypePublication.setChecked(alertPublication);
        mBinding.layoutAlerts.checkboxAlertTypeTerror.setChecked(alertTerror);
    }

    private void setReportsFilters(){
        // These literal keys are the same strings ReportsMapSettingsHandler.getType returns, and
        // its getSelection reads them too.
        boolean reports = mSharedPreferences.getBoolean("map_settings_reports_report", true);
        boolean panic = mSharedPreferences.getBoolean("map_settings_reports_panic", true);

        mBinding.layoutReports.checkboxReportTypeReport.setChecked(reports);
        mBinding.layoutReports.checkboxReportTypePanic.setChecked(panic);
    }

    private void setLandmarksFilters(){
        boolean landmarkTypeCommunity = mSharedPreferences.getBoolean(getString(R.string.landmark_filter_type_community), true);
        boolean landmarkTypeEducation = mSharedPreferences.getBoolean(getString(R.string.landmark_filter_type_education), true);
        boolean landmarkTypeExtreme = mSharedPreferences.getBoolean(getString(R.string.landmark_filter_type_extreme_center), true);
        boolean landmarkTypeFireDept = mSharedPreferences.getBoolean(getString(R.string.landmark_filter_type_fire_department), true);
        boolean landmarkTypeHospital = mSharedPreferences.getBoolean(getString(R.string.landmark_filter_type_hospital), true);
        boolean landmarkTypeMuslim = mSharedPreferences.getBoolean(getString(R.string.landmark_filter_type_muslim_center), true);
        boolean landmarkTypePolice = mSharedPreferences.getBoolean(getString(R.string.landmark_filter_type_police), true);
        boolean landmarkTypeReligion = mSharedPreferences.getBoolean(getString(R.string.landmark_filter_type_religion_center), true);
        boolean landmarkTypeSensitive = mSharedPreferences.getBoolean(getString(R.string.landmark_filter_type_sensitive_spot), true);

        mBinding.layoutLandmarks.checkboxLandmarkTypeCommunity.setChecked(landmarkTypeCommunity);
        mBinding.layoutLandmarks.checkboxLandmarkTypeEducation.setChecked(landmarkTypeEducation);
        mBinding.layoutLandmarks.checkboxLandmarkTypeExtreme.setChecked(landmarkTypeExtreme);
        mBinding.layoutLandmarks.checkboxLandmarkTypeFireDepartment.setChecked(landmarkTypeFireDept);
        mBinding.layoutLandmarks.checkboxLandmarkTypeHospital.setChecked(landmarkTypeHospital);
        mBinding.layoutLandmarks.checkboxLandmarkTypeMuslim.setChecked(landmarkTypeMuslim);
        mBinding.layoutLandmarks.checkboxLandmarkTypePolice.setChecked(landmarkTypePolice);
        mBinding.layoutLandmarks.checkboxLandmarkTypeReligionCentre.setChecked(landmarkTypeReligion);
        mBinding.layoutLandmarks.checkboxLandmarkTypeSensitive.setChecked(landmarkTypeSensitive);
    }

    private void setNewsItemsFilters(){
        // These news keys are the same resource strings NewsMapSettingsHandler.getType returns for
        // these checkboxes.
        boolean newsTypeCommunity = mSharedPreferences.getBoolean(getString(R.string.news_type_community), true);
        boolean newsTypeCountry = mSharedPreferences.getBoolean(getString(R.string.news_type_country), true);
        boolean newsTypeGlobal = mSharedPreferences.getBoolean(getString(R.string.news_type_global), true);
        boolean newsTypeZone = mSharedPreferences.getBoolean(getString(R.string.news_type_zone), true);

        mBinding.layoutNews.checkboxNewsTypeCommunity.setChecked(newsTypeCommunity);
        mBinding.layoutNews.checkboxNewsTypeCountry.setChecked(newsTypeCountry);
        mBinding.layoutNews.checkboxNewsTypeGlobal.setChecked(newsTypeGlobal);
        mBinding.layoutNews.checkboxNewsTypeZone.setChecked(newsTypeZone);
    }

    private void setMiscFilters(){
        boolean users = mSharedPreferences.getBoolean("map_settings_users", true);
        boolean events = mSharedPreferences.getBoolean("map_settings_events", true);

        mBinding.layoutMisc.checkboxMiscTypeUsers.setChecked(users);
        mBinding.layoutMisc.checkboxMiscTypeEvents.setChecked(events);
    }

    /**
     * Returns only the direct children of v, in child order, and returns null rather than an empty
     * list when v is not a ViewGroup. The wiring helpers depend on this one-level scan, so they
     * miss a CheckBox nested deeper inside a row.
     */
    private List<View> getAllChildren(View v) {
        if (!(v instanceof ViewGroup)) {
            return null;
        }
        List<View> result = new ArrayList<>();
        ViewGroup viewGroup = (ViewGroup) v;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);

            result.add(child);
        }
        return result;
    }

    private void setListenersOnViews(ViewGroup viewGroup, CompoundButton.OnCheckedChangeListener listener){
        List<View> views = getAllChildren(viewGroup);
        // Only RelativeLayout children count as rows, and the container's other children are
        // skipped.
        for(View view : views){
            if(view instanceof RelativeLayout){
                RelativeLayout layout = (RelativeLayout) view;
                layout.setOnClickListener(mFilterClickListener);
                // The check listener reaches only CheckBoxes that are direct children of the row.
                setCheckListenersOnViews(layout, listener);
            }
        }
    }

    private void setCheckListenersOnViews(ViewGroup viewGroup, CompoundButton.OnCheckedChangeListener listener){
        List<View> views = getAllChildren(viewGroup);

        for(View view : views){
            if(view instanceof CheckBox){
                CheckBox checkBox = (CheckBox) view;
                checkBox.setOnCheckedChangeListener(listener);
            }
        }
    }

    /**
     * Walks the same row structure as setListenersOnViews. A CheckBox fires its section listener
     * only when its state actually changes, so rows already in the target state produce no handler
     * call.
     */
    private void selectDeselectViews(ViewGroup viewGroup, boolean isChecked){
        List<View> views = getAllChildren(viewGroup);
        for(View view : views){
            if(view instanceof RelativeLayout){
                RelativeLayout layout = (RelativeLayout) view;
                checkUncheckViews(layout, isChecked);
            }
        }
    }

    private void checkUncheckViews(ViewGroup viewGroup, boolean isChecked){
        List<View> views = getAllChildren(viewGroup);
        for(View view : views){
            if(view instanceof CheckBox){
                CheckBox checkBox = (CheckBox) view;
                checkBox.setChecked(isChecked);
            }
        }
    }

    /**
     * Pushes the master state to every filter. It stages the new master value, then sets each row
     * CheckBox in all five sections, which leaves the time radio group unchanged. Any box that
     * changes fires its section listener, and that listener's apply() also writes the staged
     * master value.
     */
    private class SelectDeselectCheckListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mEditor.putBoolean("map_settings_select_deselect", isChecked);
            selectDeselectViews(mBinding.layoutAlerts.layoutMapFilterAlerts, isChecked);
            selectDeselectViews(mBinding.layoutReports.layoutMapFilterReports, isChecked);
            selectDeselectViews(mBinding.layoutLandmarks.layoutMapFilterLandmarks, isChecked);
            selectDeselectViews(mBinding.layoutNews.layoutMapFilterNews, isChecked);
            selectDeselectViews(mBinding.layoutMisc.layoutMapFilterMisc, isChecked);
        }
    }

    /**
     * Shared by the master row and every filter row. Tapping a row flips each CheckBox that is a
     * direct child of it, and each flip fires that box's own check listener just as tapping the
     * box would.
     */
    private class FilterClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            List<View> views = getAllChildren(v);
            if(!Lists2.isEmpty(views)) {
                for (View view : views) {
                    if (view instanceof CheckBox) {
                        CheckBox checkBox = (CheckBox) view;
                        boolean isChecked = checkBox.isChecked();
                        checkBox.setChecked(!isChecked);
                    }
                }
            }
        }
    }

    /**
     * Each check listener follows the same order: set the in-memory flag, persist the flag at once
     * with apply(), then pass the change to its handler. That apply() also writes anything staged
     * earlier on mEditor.
     */
    private class TimeCheckListener implements RadioGroup.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            mIsFilterChange = true;
            mEditor.putBoolean("map_settings_is_filter_change", true);
            mEditor.apply();
            // Passes the checked radio id, and TimeMapSettingsHandler.getType throws
            // IllegalStateException for any id other than the three time buttons.
            mTimeHandler.onFilterStateChange(checkedId);
        }
    }

    private class AlertTypesCheckListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mIsFilterChange = true;
            mEditor.putBoolean("map_settings_is_filter_change", true);
            mEditor.apply();
            mAlertsHandler.onFilterStateChange(buttonView.getId(), isChecked);
        }
    }

    private class ReportTypesCheckListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mIsFilterChange = true;
            mEditor.putBoolean("map_settings_is_filter_change", true);
            mEditor.apply();
            // ReportsMapSettingsHandler.getType maps only the report and panic checkbox ids and
            // throws IllegalStateException for any other id.
            mReportsHandler.onFilterStateChange(buttonView.getId(), isChecked);
        }
    }

    private class NewsTypesCheckListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mIsFilterChange = true;
            mEditor.putBoolean("map_settings_is_filter_change", true);
            mEditor.apply();
            // NewsMapSettingsHandler.getType maps only the four news checkbox ids.
            mNewsHandler.onFilterStateChange(buttonView.getId(), isChecked);
        }
    }

    private class LandmarksCheckListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mIsFilterChange = true;
            mEditor.putBoolean("map_settings_is_filter_change", true);
            mEditor.apply();
            mLandmarksHandler.onFilterStateChange(buttonView.getId(), isChecked);
        }
    }

    /**
     * Users and events each have their own listener because the two misc checkboxes go to
     * different handlers.
     */
    private class UsersCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mIsFilterChange = true;
            mEditor.putBoolean("map_settings_is_filter_change", true);
            mEditor.apply();
            mUsersHandler.onFilterStateChange(buttonView.getId(), isChecked);

        }
    }

    private class EventsCheckListener implements CompoundButton.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mIsFilterChange = true;
            mEditor.putBoolean("map_settings_is_filter_change", true);
            mEditor.apply();
            mEventsHandler.onFilterStateChange(buttonView.getId(), isChecked);
        }
    }

}
