/*
 * Robolectric test that builds a calendar view, taps the cell showing "15" and checks over the
 * default EventBus what was posted. Exactly one Event must arrive, with code 1 and a Day for the
 * 15th of the current year and month. A registered subscriber collects every posted Event, and
 * find walks the view tree depth-first to locate the cell by its text. tearDown unregisters the
 * subscriber so the default bus keeps no test object into later tests.
 */
package com.zh.common.cosmocalendar.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zh.common.cosmocalendar.model.Day;
import com.zh.common.event.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

    /**
     * EventBus calls on for every Event posted while an instance is registered, and it appends
     * each one to events in posting order.
     */
    public static class Days {
        final List<Event> events = new ArrayList<>();

        @Subscribe
        public void on(Event event) {
            events.add(event);
        }
    }

    private final Days days = new Days();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(days);
    }

    @Test
    public void tappedDayIsPostedAsEventOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarView calendarView = new CalendarView(activity);
        calendarView.setSelectionType(2);
        // Registration comes after the view is built, so only events from the tap are collected
        // and the size check of 1 ignores anything posted during construction.
        EventBus.getDefault().register(days);

        find(calendarView, "15").performClick();

        assertEquals(1, days.events.size());
        assertEquals(1, days.events.get(0).getCode());
        Calendar day = ((Day) days.events.get(0).getData()).getCalendar();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), day.get(Calendar.YEAR));
        assertEquals(today.get(Calendar.MONTH), day.get(Calendar.MONTH));
        assertEquals(15, day.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Pre-order depth-first search: a matching TextView wins before its children are visited, and
     * siblings are tried in child order. If several cells read "15", the first in tree order is
     * returned; null means no view in the tree shows the text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
