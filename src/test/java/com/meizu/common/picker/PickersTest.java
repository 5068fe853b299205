/*
 * Exercises the date and time wheels, and the looping list adapter behind them, inside a
 * Robolectric activity. Each test changes a value through tap, which clicks the shown item and
 * then calls settle, so the wheel finishes turning before the next check. Listeners record every
 * change as text, so a test can compare the exact order of callbacks. Saved instance state is then
 * restored into a new picker to show that the values come back.
 */
package com.meizu.common.picker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets the system clock format to 12-hour before each test, so the time picker in the time
        // test starts with an AM/PM wheel.
        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "12");
    }

    private static void settle() {
        // Advances the main looper's clock by one second and runs every task that falls due,
        // delayed ones included, so scrolling started by a tap has ended.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Taps the shown item with this text, which turns the wheel to it. */
    private static void tap(ViewGroup wheel, String text) {
        // Only the children laid out on screen are searched, and each is cast to TextView, so text
        // scrolled out of view is never found.
        for (int i = 0; i < wheel.getChildCount(); i++) {
            View child = wheel.getChildAt(i);
            if (text.equals(((TextView) child).getText().toString())) {
                child.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError(text + " is not shown");
    }

    private static String day(Date date) {
        // Locale.US keeps the digits and pattern the same whatever the default locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    @Test
    public void datePickerKeepsTheDayValidAsItsWheelsTurnAndRestoresItsDate() {
        DatePicker2 picker = new DatePicker2(activity);
        activity.setContentView(picker);
        picker.setYearRange(2000, 2030);
        // Months are 1-based here: 1 is January, and getMonth reads back 2 for February below.
        picker.setDate(2024, 1, 31);
        List<String> changes = new ArrayList<>();
        // The listener is added after setDate, so only the taps below are recorded.
        picker.setOnDateChangedListener(date -> changes.add(day(date)));
        settle();
        assertEquals("2024-01-31", day(picker.getDate()));

        // Each tap records one change, with the day clamped to the new month. Jan 31 moved to
        // February 2024 becomes the 29th, since 2024 is a leap year. Moving to 2025 gives the
        // 28th, and tapping 01 picks the 1st.
        tap(picker.getMonthPicker(), "02");
        tap(picker.getYearPicker(), "2025");
        tap(picker.getDayPicker(), "01");
        assertEquals(Arrays.asList("2024-02-29", "2025-02-28", "2025-02-01"), changes);
        assertEquals(2025, picker.getYear());
        assertEquals(2, picker.getMonth());
        assertEquals(1, picker.getDay());

        Parcelable state = picker.onSaveInstanceState();
        // The new range no longer holds 2025, so the year moves to the range start, 2000.
        picker.setYearRange(2000, 2010);
        assertEquals(2000, picker.getYear());

        // The state was saved before the range changed, so this picker comes back at 2025-02-01.
        // One tap on 02 then gives a single change.
        DatePicker2 restored = new DatePicker2(activity);
        activity.setContentView(restored);
        restored.onRestoreInstanceState(state);
        List<String> restoredChanges = new ArrayList<>();
        restored.setOnDateChangedListener(date -> restoredChanges.add(day(date)));
        settle();
        tap(restored.getDayPicker(), "02");
        assertEquals(Arrays.asList("2025-02-02"), restoredChanges);

        // A range without the year moves the date into the range's first year, on a day it has.
        restored.setDate(2024, 2, 29);
        restored.setYearRange(2001, 2010);
        assertEquals("2001-02-28", day(restored.getDate()));
    }

    @Test
    public void timePickerTurnsHoursInTwelveAndTwentyFourHourForm() {
        TimePicker2 picker = new TimePicker2(activity);
        activity.setContentView(picker);
        List<String> changes = new ArrayList<>();
        // The list is created here because the test adds to the field directly. Each entry
        // receives whether the time is AM, along with the hour and minute.
        picker.onTimeSelectedListeners = new ArrayList<>();
        picker.onTimeSelectedListeners.add((view, isAm, hour, minute) ->
                changes.add((isAm ? "am " : "pm ") + hour + ":" + minute));
        picker.setOnTimeChangedListener((view, hour, minute) -> changes.add(hour + ":" + minute));

        // No entry is recorded for this call, so the list starts with the first tap's changes.
        picker.updateTime(0, 5, false);
        settle();
        assertEquals(0, picker.getHour());
        // Hour 0 in 12-hour form is 12 AM, and tapping 01 makes it 1 AM. Tapping PM keeps 1 on the
        // wheels and in both listeners, while getHour turns it into 13. For each tap, the
        // time-changed listener runs before the selected one.
        tap(picker.getHourPicker(), "01");
        tap(picker.getAmPmPicker(), picker.pmText);
        assertEquals(Arrays.asList("1:5", "am 1:5", "1:5", "pm 1:5"), changes);
        assertEquals(13, picker.getHour());

        picker.setMinute(45);
        assertEquals(13, picker.getHour());
        assertEquals(45, picker.getMinute());
        Parcelable state = picker.onSaveInstanceState();

        // In 24-hour form the AM/PM wheel is hidden, and the hour wheel shows 14 directly, which
        // both listeners then report as 14.
        picker.set24HourFormat(true);
        settle();
        assertEquals(View.GONE, picker.getAmPmPicker().getVisibility());
        changes.clear();
        tap(picker.getHourPicker(), "14");
        assertEquals(Arrays.asList("14:45", "am 14:45"), changes);
        picker.setHour(12);
        assertEquals(12, picker.getHour());

        // The state was taken at 13:45, before the switch to 24-hour form. It is restored into a
        // picker that was never attached, and the getters still read it back.
        TimePicker2 restored = new TimePicker2(activity);
        restored.onRestoreInstanceState(state);
        assertEquals(13, restored.getHour());
        assertEquals(45, restored.getMinute());
    }

    @Test
    public void loopWrapperRepeatsItsAdapterAndAsksItForIds() {
        // Three items whose ids are 10 plus their position, so an id shows which real item the
        // wrapper asked about.
        List<String> letters = Arrays.asList("a", "b", "c");
        RecyclerView.Adapter<RecyclerView.ViewHolder> letterAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(letters.get(position));
            }

            @Override
            public int getItemCount() {
                return letters.size();
            }

            @Override
            public long getItemId(int position) {
                return 10 + position;
            }
        };
        // The wrapper reports Integer.MAX_VALUE items and maps each position to a real one by its
        // distance from getStartOffset, modulo 3. Start offset plus 2 is c, plus 3 is a, and plus
        // 4 is b.
        InfinityLoopAdapterWrapper wrapper = new InfinityLoopAdapterWrapper(letterAdapter, true);
        List<Integer> clicks = new ArrayList<>();
        wrapper.setOnItemClickListener((v, position, realPosition) -> clicks.add(realPosition));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(wrapper);
        // A 500 px list of 100 px rows shows exactly five children, which the loop below reads.
        activity.setContentView(list, new ViewGroup.LayoutParams(100, 500));
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(wrapper.getStartOffset() + 2, 0);
        settle();

        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            shown.append(((TextView) list.getChildAt(i)).getText());
        }
        // Starting at real position 2 and wrapping gives c, a, b, c, a.
        assertEquals("cabca", shown.toString());
        assertEquals(Integer.MAX_VALUE, wrapper.getItemCount());
        // Offset plus 4 is real position 1, so the wrapped adapter's id, 10 plus 1, is returned.
        assertEquals(11, wrapper.getItemId(wrapper.getStartOffset() + 4));
        // The fourth child sits at offset plus 5, which is real position 2, and the click listener
        // receives that as realPosition.
        list.getChildAt(3).performClick();
        assertEquals(Arrays.asList(2), clicks);
    }
}
