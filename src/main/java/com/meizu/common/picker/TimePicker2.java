/*
 * Shows a time of day as three wheels (AM/PM, hour, minute) inflated from a layout, and keeps the
 * chosen time in the hour, minute and isAm fields. In 12-hour mode the hour field holds 1 to 12
 * and isAm holds the half of the day; getHour turns that pair back into 0 to 23. Callers set a
 * time through updateTime with a 24-hour value. Wheel selections are parsed back into the fields,
 * and each one is sent to the registered listeners.
 */
package com.meizu.common.picker;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meizu.common.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The AM/PM wheel is hidden in 24-hour mode, and its labels are filled from the default locale's
 * AM/PM symbols.
 */
public class TimePicker2 extends FrameLayout {

    private static final String TAG = "TimePicker2";
    public final WheelPicker amPmPicker;
    public final WheelPicker hourPicker;
    public final WheelPicker minutePicker;

    public String pmText;
    public String amText;

    /**
     * Stays null unless set from outside; dispatchTimeChanged skips it while it is null.
     */
    public List<OnTimeSelectedListener> onTimeSelectedListeners;
    @Deprecated
    public OnTimeChangedListener onTimeChangedListener;

    /**
     * In 12-hour mode this holds 1 to 12, never 0; in 24-hour mode it holds 0 to 23.
     */
    public int hour;
    public int minute;
    public boolean is24Hour;
    public boolean isAm = true;

    public final String[] hour24Labels = new String[24];
    public final String[] hour12Labels = new String[12];
    public final String[] minuteLabels = new String[60];

    public final String[] amPmLabels = new String[4]; // first and last ones are blank


    public TimePicker2(@NonNull Context context) {
        this(context, null);
    }

    public TimePicker2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Starts from the current clock time in the system's 12/24-hour setting, so 14:30 becomes hour
     * 2 with isAm false, and 00:10 becomes hour 12. initAmPmPicker must run before initHourPicker,
     * because the 12-hour branch there hands amPmLabels to the wheel and those labels are filled
     * only by initAmPmPicker.
     */
    public TimePicker2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Calendar nowDateTime = Calendar.getInstance();
        this.hour = nowDateTime.get(Calendar.HOUR_OF_DAY);
        this.minute = nowDateTime.get(Calendar.MINUTE);
        this.is24Hour = DateFormat.is24HourFormat(context);
        if (!is24Hour && this.hour >= 12) {
            this.hour = this.hour - 12;
            this.isAm = false;
        }
        if (!is24Hour && this.hour == 0) {
            this.hour = 12;
        }

        inflate(getContext(), R.layout.mz_time_picker2_column, this);

        amPmPicker = findViewById(R.id.am_pm_picker);
        hourPicker = findViewById(R.id.hour_picker);
        minutePicker = findViewById(R.id.minute_picker);

        initAmPmPicker();
        initHourPicker();
        initMinutePicker();
    }

    @Deprecated
    public void setOnTimeChangedListener(OnTimeChangedListener mTimeChangedListener) {
        this.onTimeChangedListener = mTimeChangedListener;
    }

    public WheelPicker getAmPmPicker() {
        return amPmPicker;
    }

    public WheelPicker getHourPicker() {
        return hourPicker;
    }

    public WheelPicker getMinutePicker() {
        return minutePicker;
    }

    /**
     * Examples: hour 12 with isAm gives 0, hour 12 in PM gives 12, and hour 3 in PM gives 15.
     */
    public int getHour() {
        if (is24Hour) {
            return hour;
        }
        return isAm ? hour % 12 : hour % 12 + 12;
    }

    public int getMinute() {
        return this.minute;
    }

    /**
     * Both listener kinds get the raw hour field, so in 12-hour mode they see 1 to 12 rather than
     * the 24-hour value that getHour returns.
     */
    public final void dispatchTimeChanged(TimePicker2 picker, int hour, int minute) {
        if (this.onTimeChangedListener != null) {
            this.onTimeChangedListener.onTimeChanged(picker, hour, minute);
        }

        if (this.onTimeSelectedListeners != null) {
            for (final OnTimeSelectedListener listener : this.onTimeSelectedListeners) {
                listener.onTimeChanged(picker, this.isAm, hour, minute);
            }
        }
    }

    /**
     * The wheel text is a zero-padded label such as "07", which parses to 7. If parsing fails, the
     * previous hour is kept, and listeners are still notified with it.
     */
    private void onHourTextChanged(int itemIndex, View itemView, String changedText) {
        try {
            this.hour = Integer.parseInt(changedText);
        } catch (NumberFormatException e) {
            Log.w(TAG, "NumberFormat parse hour has an error, text:" + changedText);
        }
        dispatchTimeChanged(TimePicker2.this, hour, minute);
    }

    /**
     * Works like onHourTextChanged: a label such as "05" sets minute 5, and a failed parse keeps
     * the old value.
     */
    private void onMinuteTextChanged(int itemIndex, View itemView, String changedText) {
        try {
            this.minute = Integer.parseInt(changedText);
        } catch (NumberFormatException e) {
            Log.w(TAG, "NumberFormat parse minute has an error, text:" + changedText);
        }

        dispatchTimeChanged(TimePicker2.this, hour, minute);
    }

    /**
     * Builds "00" to "23" for 24-hour mode and "01" to "12" for 12-hour mode. The padding digit is
     * formatted in the default locale. In 24-hour mode an hour's wheel index equals the hour; in
     * 12-hour mode it is the hour minus one, so hour 12 sits at index 11.
     */
    public final void initHourPicker() {
        String zero = String.format(Locale.getDefault(), "%d", 0);
        for (int hourIndex = 0; hourIndex < 24; hourIndex++) {
            hour24Labels[hourIndex] = String.format(Locale.getDefault(), "%d", hourIndex);
            if (hourIndex <= 9) {
                hour24Labels[hourIndex] = zero + hour24Labels[hourIndex];
            }
        }

        for (int hourIndex = 1; hourIndex <= 12; hourIndex++) {
            hour12Labels[hourIndex - 1] = String.format(Locale.getDefault(), "%d", hourIndex);
            if (hourIndex < 10) {
                hour12Labels[hourIndex - 1] = zero + hour12Labels[hourIndex - 1];
            }
        }

        hourPicker.setDrawFlagEnable(true);
        hourPicker.setFlagText(getContext().getString(R.string.mc_date_time_hour));
        if (is24Hour) {
            hourPicker.setData(Arrays.asList(hour24Labels), hour, true);

            amPmPicker.setVisibility(GONE);
        } else {
            hourPicker.setData(Arrays.asList(hour12Labels), hour - 1, true);

            // Index 1 is the AM label and index 2 the PM label; indices 0 and 3 are the blank
            // padding.
            amPmPicker.setData(Arrays.asList(amPmLabels), isAm ? 1 : 2, false);
        }

        hourPicker.addOnSelectedChangeListener((itemIndex, itemView, changedText) ->
                onHourTextChanged(itemIndex, itemView, changedText));
    }

    /**
     * Labels run "00" to "59", so a minute's wheel index equals its value.
     */
    public final void initMinutePicker() {
        String zero = String.format(Locale.getDefault(), "%d", 0);
        for (int minuteIndex = 0; minuteIndex < 60; minuteIndex++) {
            minuteLabels[minuteIndex] = String.format(Locale.getDefault(), "%d", minuteIndex);
            if (minuteIndex <= 9) {
                minuteLabels[minuteIndex] = zero + minuteLabels[minuteIndex];
            }
        }
        minutePicker.setDrawFlagEnable(true);
        minutePicker.setFlagText(getContext().getString(R.string.mc_date_time_min));
        minutePicker.setData(Arrays.asList(minuteLabels), minute, true);

        minutePicker.addOnSelectedChangeListener((itemIndex, itemView, changedText) ->
                onMinuteTextChanged(itemIndex, itemView, changedText));
    }

    /**
     * Fills the label slots and keeps the AM and PM texts, which the selection listener compares
     * against.
     */
    public final void initAmPmPicker() {
        DateFormatSymbols symbols  = new DateFormatSymbols();
        String[] amPmStrings = symbols.getAmPmStrings();
        amPmPicker.setItemCount(3);
        amPmLabels[3] = "";
        amPmLabels[0] = "";
        amPmLabels[1] = amPmStrings[0];
        amPmLabels[2] = amPmStrings[1];
        amText = amPmStrings[0];
        pmText = amPmStrings[1];
        amPmPicker.addOnSelectedChangeListener(new WheelPicker.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(int itemIndex, View itemView, String changedText) {
                // isAm is true only when the selected text equals the AM symbol; any other text,
                // including a blank slot, counts as not AM.
                isAm = amText.equals(changedText);
                dispatchTimeChanged(TimePicker2.this, hour, minute);
            }
        });
    }

    /**
     * Takes the hour in 24-hour form. A wheel is moved only when its value or the format changed.
     * Example: updateTime(15, 5, false) stores hour 3 with isAm false, selects hour index 2, and
     * selects the PM slot at index 2.
     */
    public void updateTime(int hour, int minute, boolean is24Hour) {
        boolean needReset24HFormat = this.is24Hour != is24Hour;
        boolean needResetHour = false;

        // This compares the incoming 24-hour value with the stored value, which may be in 12-hour
        // form, so it can flag a change even when the displayed hour stays the same.
        if (this.hour != hour) {
            this.hour = hour;
            needResetHour = true;
        }

        // The AM flag is reset on every call. Hours from 12 are shifted, so 13 becomes 1 with isAm
        // false, and hour 0 shows as 12.
        this.isAm = true;
        if (!is24Hour && this.hour >= 12) {
            this.hour = this.hour - 12;
            this.isAm = false;
            needResetHour = true;
        }
        if (!is24Hour && this.hour == 0) {
            this.hour = 12;
            needResetHour = true;
        }

        boolean needResetMinute = false;
        if (this.minute != minute) {
            this.minute = minute;
            needResetMinute = true;
        }

        // When the format flips, the hour wheel is reloaded with the other label set, at the index
        // the new format uses.
        if (needReset24HFormat) {
            hourPicker.setData(Arrays.asList(is24Hour ? hour24Labels : hour12Labels), is24Hour ? this.hour : this.hour - 1, true);
        }
        if (needResetHour) {
            hourPicker.setCurrentItem(is24Hour ? this.hour : this.hour - 1);
        }
        if (needResetMinute) {
            minutePicker.setCurrentItem(this.minute);
        }

        // Stored only after the comparisons above, which relied on the previous format.
        this.is24Hour = is24Hour;

        if (is24Hour) {
            amPmPicker.setVisibility(View.GONE);
        } else {
            // The AM/PM wheel is reloaded at index 0 and then moved to the AM or PM slot.
            amPmPicker.setData(Arrays.asList(amPmLabels), 0, false);
            amPmPicker.setVisibility(View.VISIBLE);
            amPmPicker.setCurrentItem(this.isAm ? 1 : 2);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        TimePicker2.SavedStated ss = (TimePicker2.SavedStated)state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.updateTime(ss.hour, ss.minute, this.is24Hour);
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Saves the hour in 24-hour form, as updateTime takes it.
        return new TimePicker2.SavedStated(superState, getHour(), this.minute);
    }

    /**
     * Reads the time in 24-hour form first, so the same moment is kept while the display changes
     * format, for example 3 PM showing as 15.
     */
    public void set24HourFormat(boolean is24Hour){
        updateTime(getHour(), this.minute, is24Hour);
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        amPmPicker.setEnabled(enable);
        hourPicker.setEnabled(enable);
        minutePicker.setEnabled(enable);
    }

    /**
     * The argument is a 24-hour value, compared with the getHour result.
     */
    public void setHour(int hour) {
        if (hour == getHour()) {
            return;
        }

        updateTime(hour, this.minute, this.is24Hour);
    }

    /**
     * Passes getHour so updateTime gets the hour in the 24-hour form it expects.
     */
    public void setMinute(int minute) {
        if (minute == getMinute()) {
            return;
        }

        updateTime(getHour(), minute, this.is24Hour);
    }

    /**
     * Each wheel is checked for null, because the fields stay null until the constructor has
     * inflated the layout and found them.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (amPmPicker != null) {
            amPmPicker.setVisibility(visibility);
        }

        if (hourPicker != null) {
            hourPicker.setVisibility(visibility);
        }

        if (minutePicker != null) {
            minutePicker.setVisibility(visibility);
        }
    }

    /**
     * Carries the 24-hour hour and the minute across a save and restore of the view state.
     */
    public static class SavedStated extends BaseSavedState {

        public static final Parcelable.Creator<TimePicker2.SavedStated> CREATOR = new Creator<TimePicker2.SavedStated>() {
            @Override
            public TimePicker2.SavedStated createFromParcel(Parcel source) {
                return new TimePicker2.SavedStated(source);
            }

            @Override
            public TimePicker2.SavedStated[] newArray(int size) {
                return new TimePicker2.SavedStated[size];
            }
        };
        private final int hour;
        private final int minute;

        private SavedStated(Parcelable superState, int hour, int minute) {
            super(superState);
            this.hour = hour;
            this.minute = minute;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.hour);
            dest.writeInt(this.minute);
        }

        public SavedStated(Parcel in) {
            super(in);
            this.hour = in.readInt();
            this.minute = in.readInt();
        }
    }

    /**
     * Receives the same raw hour field as OnTimeSelectedListener, without the AM/PM flag.
     */
    @Deprecated
    public interface OnTimeChangedListener {
        void onTimeChanged(TimePicker2 view, int hour, int minute);
    }

    /**
     * The callback interface used to indicate the am pm, hour, and minute was selected.
     */
    public interface OnTimeSelectedListener {

        /**
         * @param view Picker view.
         * @param isAM Does it show am selection in 12-hour format. in 24-hour format always true.
         * @param hour Hour value as held by the hour picker.
         */
        void onTimeChanged(TimePicker2 view, boolean isAM, int hour, int minute);
    }
}
