/*
 * Builds its whole UI in code: a header row, a row of weekday names and a fixed grid of TextViews,
 * with a parallel array holding each cell's Day. showMonth recomputes every cell from the shown
 * month and the selection state, and it runs again after each navigation, mode change, clear or
 * tap. SINGLE and MULTIPLE modes keep their selection in picked as midnight times in milliseconds;
 * RANGE mode keeps it in rangeStart and rangeEnd. calendarOrientation is only stored and returned,
 * never used for layout.
 */
package com.zh.common.cosmocalendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;

import com.zh.common.R;
import com.zh.common.cosmocalendar.model.Day;
import com.zh.common.event.Event;
import com.zh.common.event.EventCode;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Month calendar: a header with the month and arrows to the previous and next month, and a grid
 * of days. A tapped day is posted as {@code Event(FILTER_CHOOSE_DAY, Day)}; the selection type decides what stays
 * highlighted (SINGLE one day, MULTIPLE each tapped day, RANGE the days between the last two taps,
 * NONE nothing and no event).
 */
public class CalendarView extends LinearLayout {

    public static final int SELECTION_SINGLE = 0;
    public static final int SELECTION_MULTIPLE = 1;
    public static final int SELECTION_RANGE = 2;
    public static final int SELECTION_NONE = 3;

    /**
     * Six rows fit any month: a 31-day month starting on Saturday needs 6 blank cells plus 31
     * days, 37 cells, which reaches into a sixth row.
     */
    private static final int WEEKS = 6;

    private final Calendar month = Calendar.getInstance();
    /**
     * Keys are getTimeInMillis of Days, which are set to midnight, so two Days on the same date
     * compare equal.
     */
    private final Set<Long> picked = new HashSet<>();
    private Day rangeStart;
    private Day rangeEnd;
    private int selectionType = SELECTION_SINGLE;
    private int calendarOrientation = OrientationHelper.HORIZONTAL;
    private TextView tvMonth;
    private final TextView[] cells = new TextView[WEEKS * 7];
    private final Day[] cellDays = new Day[WEEKS * 7];

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Pinned to the first so that showMonth's day-of-week is the weekday on which the month
        // starts.
        month.set(Calendar.DAY_OF_MONTH, 1);
        // The views must exist before showMonth, which writes into tvMonth and cells.
        buildViews();
        showMonth();
    }

    public void setSelectionType(int selectionType) {
        this.selectionType = selectionType;
        // Changing mode drops the old selection, since each mode reads picked and the range fields
        // differently.
        clearSelection();
    }

    public void setCalendarOrientation(int calendarOrientation) {
        this.calendarOrientation = calendarOrientation;
    }

    public int getCalendarOrientation() {
        return calendarOrientation;
    }

    /**
     * Moves by the given number of months (negative goes back).
     */
    public void moveMonth(int offset) {
        month.add(Calendar.MONTH, offset);
        showMonth();
    }

    public void clearSelection() {
        picked.clear();
        rangeStart = null;
        rangeEnd = null;
        showMonth();
    }

    private void buildViews() {
        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = cell("<");
        prev.setOnClickListener(v -> moveMonth(-1));
        tvMonth = cell("");
        TextView next = cell(">");
        next.setOnClickListener(v -> moveMonth(1));
        header.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(tvMonth, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);

        LinearLayout weekNames = new LinearLayout(getContext());
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dayName = new SimpleDateFormat("EEEEE", Locale.getDefault());
        for (int i = 0; i < 7; i++) {
            // Columns always start on Sunday, whatever the locale's first day of week; showMonth's
            // lead count relies on the same order.
            c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY + i);
            TextView tv = cell(dayName.format(c.getTime()));
            tv.setTextColor(getResources().getColor(R.color.color_82));
            weekNames.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekNames);

        for (int w = 0; w < WEEKS; w++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int d = 0; d < 7; d++) {
                // A final copy of the index lets each click lambda keep its own cell.
                final int index = w * 7 + d;
                TextView tv = cell("");
                tv.setOnClickListener(v -> onDayClick(index));
                cells[index] = tv;
                row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row);
        }
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        // 36 dp converted to pixels by screen density, for example 108 px at density 3.
        tv.setMinHeight((int) (36 * getResources().getDisplayMetrics().density));
        tv.setTextColor(getResources().getColor(R.color.color_text_333));
        tv.setText(text);
        return tv;
    }

    private void showMonth() {
        tvMonth.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(month.getTime()));
        Calendar c = (Calendar) month.clone();
        // Blank cells before day 1: a month starting on Wednesday has DAY_OF_WEEK 4 against SUNDAY
        // 1, so lead is 3 and day 1 lands in cell 3.
        int lead = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            // Cell i shows day i - lead + 1; values outside 1..days become blank, unclickable and
            // unhighlighted cells.
            int dayOfMonth = i - lead + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                cellDays[i] = null;
                cells[i].setText("");
                cells[i].setClickable(false);
                cells[i].setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            // Moves the shared clone to this day; the Day constructor clones it again, so each
            // cell keeps its own date.
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            cellDays[i] = new Day(c);
            cells[i].setText(String.valueOf(dayOfMonth));
            cells[i].setClickable(true);
            cells[i].setBackgroundColor(isSelected(cellDays[i])
                    ? getResources().getColor(R.color.color_FEC218) : Color.TRANSPARENT);
        }
    }

    private boolean isSelected(Day day) {
        long time = day.getCalendar().getTimeInMillis();
        if (selectionType == SELECTION_RANGE) {
            if (rangeStart == null) {
                return false;
            }
            long start = rangeStart.getCalendar().getTimeInMillis();
            // When only a start has been tapped, the range is that single day.
            long end = rangeEnd == null ? start : rangeEnd.getCalendar().getTimeInMillis();
            // min and max let the second tap fall before the first; for example, tapping the 20th
            // and then the 12th highlights the 12th through the 20th.
            return time >= Math.min(start, end) && time <= Math.max(start, end);
        }
        // In NONE mode picked stays empty, because setSelectionType clears it and onDayClick
        // returns early, so nothing is highlighted.
        return picked.contains(time);
    }

    private void onDayClick(int index) {
        Day day = cellDays[index];
        // Blank cells hold null, and NONE mode ignores taps and posts no event.
        if (day == null || selectionType == SELECTION_NONE) {
            return;
        }
        long time = day.getCalendar().getTimeInMillis();
        switch (selectionType) {
            case SELECTION_RANGE:
                // A third tap starts a new range.
                if (rangeStart == null || rangeEnd != null) {
                    rangeStart = day;
                    rangeEnd = null;
                } else {
                    rangeEnd = day;
                }
                break;
            case SELECTION_MULTIPLE:
                // remove returns false when the day was not picked, so the tap adds it; a second
                // tap on the same day removes it.
                if (!picked.remove(time)) {
                    picked.add(time);
                }
                break;
            default:
                // SINGLE, and any other unrecognised type, keeps only the latest tapped day.
                picked.clear();
                picked.add(time);
                break;
        }
        showMonth();
        // Posted after every accepted tap, including a MULTIPLE tap that unpicks the day;
        // subscribers receive only the tapped Day, not the whole selection.
        EventBus.getDefault().post(new Event<>(EventCode.FILTER_CHOOSE_DAY, day));
    }
}
