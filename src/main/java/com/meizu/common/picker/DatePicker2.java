package com.meizu.common.picker;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meizu.common.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * DatePicker2: A view for picking up year, month and day
 * <ul>
 * <li>{@link #setYearRange(int, int)}</li>
 * <li>{@link #setPickerShow(int, boolean)}.</li>
 * <li>{@link #getYear()}</li>
 * <li>{@link #getMonth()}</li>
 * <li>{@link #getDay()}</li>
 * <li>{@link #setDate(int, int, int)}</li>
 * </ul>
 */
public class DatePicker2 extends FrameLayout {
    /**
     * month is 1-based (1–12) and day is 1-based. Calendar fields are zero-based for months, so
     * every conversion subtracts 1.
     */
    public final WheelPicker yearPicker;
    public final WheelPicker monthPicker;
    public final WheelPicker dayPicker;
    public OnDateChangedListener dateChangedListener;
    public int year;
    public int month;
    public int day;
    public String[] yearItems;
    public String[] dayItems;
    public final String[] monthItems = new String[12];
    public int minYear;
    public int maxYear;


    public DatePicker2(@NonNull Context context) {
        this(context, null);
    }

    public DatePicker2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePicker2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.mz_date_picker2_column, this);

        yearPicker = findViewById(R.id.year_picker);
        monthPicker = findViewById(R.id.month_picker);
        dayPicker = findViewById(R.id.day_picker);

        // The order matters: setupDayPicker reads year and month, which the year and month setups
        // assign first.
        setupYearPicker();
        setupMonthPicker();
        setupDayPicker();

    }

    /**
     * Get the date in this picker
     *
     * @return a {@link Date} instance that corresponds to the date of this picker;
     */
    public Date getDate() {
        // The calendar starts from now, so the returned Date keeps the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    /**
     * Get the current day
     *
     * @return The current day
     */
    public int getDay() {
        return day;
    }

    /**
     * Get the day picker
     *
     * @return The day picker
     */
    public WheelPicker getDayPicker() {
        return dayPicker;
    }


    /**
     * Get the current month
     *
     * @return The current month
     */
    public int getMonth() {
        return month;
    }

    /**
     * Get the month picker
     *
     * @return The month picker
     */
    public WheelPicker getMonthPicker() {
        return monthPicker;
    }

    /**
     * Get the current year
     *
     * @return The current year.
     */
    public int getYear() {
        return year;
    }

    /**
     * Get the year picker
     *
     * @return The year picker
     */
    public WheelPicker getYearPicker() {
        return yearPicker;
    }

    /**
     * month here is zero-based, as in Calendar. Callers pass month - 1.
     */
    public final void dispatchDateChanged(int year, int month, int day) {
        if (dateChangedListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            dateChangedListener.onDateChanged(calendar.getTime());
        }
    }

    /**
     * Fills one label per day of the calendar's month, for example 29 labels for February 2024.
     */
    public final void fillDayItems(Calendar calendar) {
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayItems = new String[maxDay];
        // The zero is formatted in the default locale, so the padding digit follows that locale.
        // Day 7 gives "0" + 7 = "07"; day 12 stays "12".
        String zero = String.format(Locale.getDefault(), "%d", 0);
        for (int i = 1; i <= maxDay; i++) {
            dayItems[i - 1] = String.valueOf(i < 10 ? (zero + i) : i);
        }
    }

    public final void fillYearItems(int minYear, int maxYear) {
        if (minYear > maxYear)
            return;

        yearItems = new String[maxYear - minYear + 1];

        for (int i = minYear; i <= maxYear; i++) {
            yearItems[i - minYear] = String.valueOf(i);
        }
    }

    public final void updateDayPicker() {
        Calendar calendar = Calendar.getInstance();
        // Start from the first day so the month does not roll over when today's day is past its end.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        // The day is clamped so it stays valid after a month or year change. For example, day 31
        // becomes 30 when moving to April.
        calendar.set(Calendar.MONTH, month - 1);
        fillDayItems(calendar);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day > maxDay) {
            day = maxDay;
        }

        dayPicker.setData(Arrays.asList(dayItems), day - 1, true);
    }

    /**
     * Keeps the previous value, and logs, when the wheel text is not a plain integer.
     */
    public final int parseIntOrDefault(String str, int defValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
            Log.w("DatePicker2","parseInt has an error, text:"+str);
        }

        return defValue;
    }

    public final void setupDayPicker() {
        dayPicker.setDrawFlagEnable(true);
        dayPicker.setFlagText(getContext().getString(R.string.mc_date_time_day));
        // An initDay of -1 selects today's day of the month.
        refreshDayColumn(year, month - 1, -1);
        dayPicker.addOnSelectedChangeListener(new WheelPicker.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(int position, View view, String text) {
                // Each wheel listener updates its own field, then reports the whole date.
                day = parseIntOrDefault(text, day);
                dispatchDateChanged(year, month - 1, day);
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // state must be the SavedState produced by onSaveInstanceState, or the cast throws
        // ClassCastException.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss);
        setDate(ss.getYear(), ss.getMonth(), ss.getDay());
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable p = super.onSaveInstanceState();
        return new SavedState(p, year, month, day);
    }

    public final void setupMonthPicker() {
        String zero = String.format(Locale.getDefault(), "%d", 0);
        for (int i = 1; i <= 12; i++) {
            monthItems[i - 1] = String.valueOf(i < 10 ? (zero + i) : i);
        }

        monthPicker.setDrawFlagEnable(true);
        monthPicker.setFlagText(getContext().getString(R.string.mc_date_time_month));
        setMonthColumn(Calendar.getInstance().get(Calendar.MONTH) + 1);
        monthPicker.addOnSelectedChangeListener(new WheelPicker.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(int position, View view, String text) {
                // A month change can shorten the month, so the day column is rebuilt and clamped
                // before the date is reported.
                month = parseIntOrDefault(text, month);
                updateDayPicker();
                dispatchDateChanged(year, month - 1, day);
            }
        });
    }

    public final void setupYearPicker() {
        // The default range is 1900–2099, which makes 200 labels.
        fillYearItems(1900, 2099);
        yearPicker.setItemCount(5);
        yearPicker.setDrawFlagEnable(true);
        yearPicker.setFlagText(getContext().getString(R.string.mc_date_time_year));
        setYearColumn(1900, 2099, Calendar.getInstance().get(Calendar.YEAR));
        yearPicker.addOnSelectedChangeListener(new WheelPicker.OnSelectedChangeListener() {
            @Override
            public void onSelectedChange(int position, View view, String text) {
                year = parseIntOrDefault(text, year);
                updateDayPicker();
                dispatchDateChanged(year, month - 1, day);
            }
        });
    }

    /**
     * month is zero-based here. An initDay of -1 takes the day of the month from the current date.
     */
    public final void refreshDayColumn(int year, int month, int initDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        if (initDay == -1) {
            this.day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            this.day = initDay;
        }

        // Count the days of the month from its first day so the month does not roll over.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        fillDayItems(calendar);
        dayPicker.setData(Arrays.asList(dayItems), this.day - 1, true);
    }

    public final void setMonthColumn(int month) {
        this.month = month;
        // The wheel index is month - 1. For example, March (3) selects index 2.
        monthPicker.setData(Arrays.asList(monthItems), this.month - 1, true);
    }

    public void setDate(@NonNull Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Converts Calendar's zero-based month to this class's 1-based month.
        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Sets the listener to be notified on date changed.
     *
     * @param dateChangedListener The listener.
     */
    public void setOnDateChangedListener(OnDateChangedListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
    }

    /**
     * Set whether to display one of these wheelpickers.
     *
     * @param index The index of the wheelpickers
     *              <ul>
     *              <li>0: year</li>
     *              <li>1: month</li>
     *              <li>2: day</li>
     *              </ul>
     * @param show  Whether to display it.
     */
    public void setPickerShow(int index, boolean show) {
        // Indexes other than 0, 1 and 2 are ignored.
        if (index == 0) {
            yearPicker.setVisibility(show ? VISIBLE : GONE);
        } else if (index == 1) {
            monthPicker.setVisibility(show ? VISIBLE : GONE);
        } else if (index == 2) {
            dayPicker.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Sets the date of the picker.
     *
     * @param year        The year
     * @param month       The month
     * @param dayOfMonth  The date of the month (1-31)
     */
    public void setDate(int year, int month, int dayOfMonth) {
        // The current year range is kept. Only the selected year, month and day change.
        setYearColumn(minYear, maxYear, year);
        setMonthColumn(month);
        refreshDayColumn(this.year, month - 1, dayOfMonth);
    }

    /**
     * Set the range of the picker that can set the year
     *
     * @param minYear the minimum year of the selector
     * @param maxYear the maximum year of the selector
     *                <ul>
     *                <li>If {@code minYear} > {@code maxYear} returns directly</li>
     *                <li>If the range and the current year are unchanged, the year column is not rebuilt</li>
     *                <li>If the current year is outside the range, the first year of the range is selected</li>
     *                <li>The day column follows the selected year, and the day is kept within its month</li>
     *                </ul>
     */
    public void setYearRange(int minYear, int maxYear) {
        // An inverted range leaves the picker unchanged.
        if (minYear > maxYear)
            return;

        setYearColumn(minYear, maxYear, year);
        updateDayPicker();
    }

    public final void setYearColumn(int minYear, int maxYear, int year) {
        // Nothing is rebuilt when the range and the year are unchanged.
        if (minYear == this.minYear && maxYear == this.maxYear && year == this.year) {
            return;
        }

        fillYearItems(minYear, maxYear);
        this.minYear = minYear;
        this.maxYear = maxYear;
        this.year = year;

        if (year >= minYear && year <= maxYear) {
            // The wheel index is the year's offset into the range. For example, 2024 in 1900–2099
            // gives index 124.
            yearPicker.setData(Arrays.asList(yearItems), this.year - this.minYear, true);
        } else {
            // A year outside the range selects the first row.
            this.year = minYear;
            yearPicker.setData(Arrays.asList(yearItems), 0, true);
        }

    }

    public interface OnDateChangedListener {

        /**
         * Called upon changing the date.
         *
         * @param date The new date.
         */
        void onDateChanged(Date date);
    }

    /**
     * Holds the 1-based year, month and day across state restoration.
     */
    public static class SavedState extends BaseSavedState {
        private final int year;
        private final int month;
        private final int day;


        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        /**
         * Return the year
         *
         * @return the year
         */
        public int getYear() {
            return year;
        }


        public int getMonth() {
            return month;
        }


        public int getDay() {
            return day;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The write order (year, month, day) must match the read order in SavedState(Parcel).
            dest.writeInt(year);
            dest.writeInt(month);
            dest.writeInt(day);
        }

        /**
         * Constructor called from {@link DatePicker2#onSaveInstanceState()}
         */
        private SavedState(Parcelable superState, int year, int month, int day) {
            super(superState);
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        public SavedState(Parcel in) {
            super(in);
            this.year = in.readInt();
            this.month = in.readInt();
            this.day = in.readInt();
        }
    }
}
