package com.pelrenex.shai.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.databinding.FragmentDatePickerBinding;
import com.pelrenex.shai.utils.DatesUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Permite ingresar una fecha mediante {@link TimePickerDialog} y {@link DatePickerDialog}
 */
public class DatePickerFragment extends BaseFragment {

    /**
     * Tag para el registro de actividad
     */
    private static final String TAG = DatePickerFragment.class.getSimpleName();

    // Constantes para el key del estado
    private static final String INSTANCE_STATE_IS_OPTIONAL = "instance_state_is_optional";
    private static final String INSTANCE_STATE_SHOW_CONTENT = "instance_state_show_content";
    private static final String INSTANCE_STATE_DATE = "instance_state_date";
    /**
     * {@link ViewDataBinding} del layout
     */
    private FragmentDatePickerBinding mBinding;
    /**
     * Listener del DatePicker
     */
    private DateListener mDateListener = new DateListener();
    /**
     * Listener del TimePicker
     */
    private TimeListener mTimeListener = new TimeListener();
    /**
     * Listener del botón de fecha del layout
     */
    private DateClickListener mDateClickListener = new DateClickListener();
    /**
     * Listener del botón de tiempo del layout
     */
    private TimeClickListener mTimeClickListener = new TimeClickListener();
    /**
     * Fecha a mostrar en el layout
     */
    private Date mDate = new Date();
    /**
     * Indica si se debe mostrar el contenido del layout
     */
    private boolean mShowContent = false;
    /**
     * Indica si se puede ser opcional
     */
    private boolean mIsOptional = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without saved state, the field defaults are kept. Missing keys read as false and 0.
        if (savedInstanceState != null) {
            mIsOptional = savedInstanceState.getBoolean(INSTANCE_STATE_IS_OPTIONAL);
            mShowContent = savedInstanceState.getBoolean(INSTANCE_STATE_SHOW_CONTENT);
            long time = savedInstanceState.getLong(INSTANCE_STATE_DATE);
            mDate = new Date(time);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Hago el inflate del layout para obtener el ViewBinding, sin hacer attach a ningun view
        // group
        mBinding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_date_picker, container, false);

        // Shows the current value before the listeners are attached.
        mBinding.textDate.setText(DatesUtils.VIEW_FORMAT_DATE_ONLY.format(mDate));
        mBinding.textTime.setText(DatesUtils.VIEW_FORMAT_HOUR.format(mDate));

        mBinding.textDate.setOnClickListener(mDateClickListener);
        mBinding.textTime.setOnClickListener(mTimeClickListener);

        mBinding.toggleOptional.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mShowContent = isChecked;
                showContent(isChecked);
            }
        });

        // setIsOptional also calls showContent, so the restored value is read before it.
        boolean showContent = mShowContent;
        setIsOptional(mIsOptional);
        showContent(showContent);
        setDate(mDate);

        return mBinding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guardo si se debe mostrar el contenido
        outState.putBoolean(INSTANCE_STATE_SHOW_CONTENT, mShowContent);
        outState.putBoolean(INSTANCE_STATE_IS_OPTIONAL, mIsOptional);
        // Only the millisecond time is saved. onCreate rebuilds the Date from it.
        outState.putLong(INSTANCE_STATE_DATE, mDate.getTime());
    }

    /**
     * Permite definir una nueva fecha
     *
     * @param date La fecha
     */
    public void setDate(Date date) {
        // The binding is used directly, so this must not be called before onCreateView.
        mDate = date;
        mBinding.textDate.setText(DatesUtils.FORMAT_DATE_WITHOUT_TIME.format(mDate));
        mBinding.textTime.setText(DatesUtils.VIEW_FORMAT_HOUR.format(mDate));
    }

    /**
     * Permite obtener la fecha ingresada
     *
     * @return La fecha
     */
    public Date getDate() {
        return mDate;
    }

    /**
     * Cambia la definición de si es opcional a si se debe mostrar el CheckBox
     *
     * @param isOptional Valor de isOptional
     */
    public void setIsOptional(boolean isOptional) {
        // Optional shows the toggle and hides the content until it is checked. Otherwise the
        // toggle is hidden and the content is always shown.
        mIsOptional = isOptional;
        int visibility = isOptional ? View.VISIBLE : View.GONE;
        mBinding.toggleOptional.setVisibility(visibility);
        showContent(!isOptional);
    }

    /**
     * Cambia el título del campo de fecha
     *
     * @param title El título
     */
    public void setTitle(String title) {
        mBinding.setTitle(title);
    }

    /**
     * Indica si el DatePicker está seleccionado
     *
     * @return Si está seleccionado
     */
    public boolean isSelected() {
        // Reflects whether the content is shown, not the toggle's own checked state.
        return mShowContent;
    }

    /**
     * Coloca la hora actual a la seleccionada
     */
    public void setTime() {
        // Takes the current hour and minute but keeps the day of mDate.
        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date();
        calendar.setTime(currentDate);
        int hour = calendar.get(Calendar.HOUR_OF_DAY), minute = calendar.get(Calendar.MINUTE);
        setTime(hour, minute);
    }

    /**
     * Coloca la hora especificada en el input time del layout
     *
     * @param hourOfDay Hora
     * @param minute    Minutos
     */
    public void setTime(int hourOfDay, int minute) {
        // Only the hour and minute change. The day, seconds and milliseconds come from mDate, so
        // 10:15:42 set to 08:00 becomes 08:00:42.
        Calendar newDate = Calendar.getInstance();
        newDate.setTime(mDate);
        newDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
        newDate.set(Calendar.MINUTE, minute);
        mDate = newDate.getTime();
        mBinding.textTime.setText(DatesUtils.VIEW_FORMAT_HOUR.format(mDate));
    }

    /**
     * Cambia el estado del {@link TextInputEditText} de hora
     *
     * @param isEnabled Indica si debe estar habilitado o no para la edición
     */
    public void enableTime(boolean isEnabled) {
        mBinding.textTime.setEnabled(isEnabled);
    }

    /**
     * Muestra u oculta el contenido del layout
     *
     * @param isChecked Si se debe mostrar u ocultar
     */
    private void showContent(boolean isChecked) {
        // This is the single place that keeps mShowContent in line with the layout visibility.
        mShowContent = isChecked;
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        mBinding.layoutContent.setVisibility(visibility);
    }

    /**
     * Listener del botón de fechas del layout
     */
    public class DateClickListener implements View.OnClickListener {

        // Debe ser implementado para manejar los click en el campo de fecha
        @Override
        public void onClick(View v) {
            // Calendar.MONTH is zero-based, which is the month numbering DatePickerDialog expects.
            Calendar cal = Calendar.getInstance();
            cal.setTime(mDate);
            // getContext needs the fragment to be attached when the click arrives.
            DatePickerDialog dialog = new DatePickerDialog(getContext(),
                    R.style.AppStyle_Widget_Dialog,
                    mDateListener,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));
            // Defino la fecha mínima a la fecha actual
            dialog.getDatePicker().setMinDate(new Date().getTime());
            // Days before today cannot be picked, whatever mDate holds.
            dialog.show();

        }
    }

    /**
     * Listener del botón de hora del layout
     */
    public class TimeClickListener implements View.OnClickListener {

        // Debe ser implementado para manejar los click en el campo de hora
        @Override
        public void onClick(View v) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(mDate);
            // The final true shows a 24-hour picker.
            new TimePickerDialog(getContext(),
                    R.style.AppStyle_Widget_Dialog,
                    mTimeListener,
                    cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE),
                    true)
                    .show();
        }
    }

    /**
     * Listener de cambios de fecha en el {@link DatePickerDialog}
     */
    public class DateListener implements DatePickerDialog.OnDateSetListener {

        // Callback cuando se cambia la fecha, obtiene la fecha y la coloca en el layout
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only year, month and day are replaced, so the time of day already in mDate is kept.
            Calendar newDate = Calendar.getInstance();
            newDate.setTime(mDate);
            newDate.set(Calendar.YEAR, year);
            newDate.set(Calendar.MONTH, monthOfYear);
            newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mDate = newDate.getTime();
            mBinding.textDate.setText(DatesUtils.VIEW_FORMAT_DATE_ONLY.format(mDate));
        }
    }

    /**
     * Listener de cambios de fecha en el {@link TimePickerDialog}
     */
    public class TimeListener implements TimePickerDialog.OnTimeSetListener {

        // Callback cuando se cambia la hora, obtiene la hora y la coloca en el layout
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Only the hour and minute are replaced, so the day chosen earlier is kept.
            Calendar newDate = Calendar.getInstance();
            newDate.setTime(mDate);
            newDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
            newDate.set(Calendar.MINUTE, minute);
            mDate = newDate.getTime();
            mBinding.textTime.setText(DatesUtils.VIEW_FORMAT_HOUR.format(mDate));
        }
    }
}
