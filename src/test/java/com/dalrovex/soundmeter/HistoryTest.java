/*
 * Seeds two recordings into the database, opens the History screen and checks the list order, the
 * header count, a row's weighting label, the Detail intent for a tapped row and the result set on
 * back. Inserts run through Robo.offMain, and the list is polled with Robo.until because its rows
 * appear only after the query delivers them. tearDown destroys the activity and closes the
 * database after each test.
 */
package com.dalrovex.soundmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrovex.soundmeter.Database.AppDatabaseObject;

import entity.Recording;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.Robo;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private ActivityController<History> controller;

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        Robo.closeDatabase();
    }

    @Test
    public void listsRecordingsNewestFirstAndOpensOneInDetail() throws Exception {
        AppDatabaseObject db = AppDatabaseObject.getInstance(RuntimeEnvironment.getApplication());
        // Older is inserted first, so it is expected to get id 1; Newer's larger 2000L is expected
        // to put it at the top, and its last argument 2 against 0 changes the weighting label.
        Robo.offMain(() -> db.recordDao().insert(new Recording("Older", 5000, 70, 60, 50, 1000L, "", "", "", 0)));
        Robo.offMain(() -> db.recordDao().insert(new Recording("Newer", 9000, 80, 65, 55, 2000L, "", "", "", 2)));
        controller = Robolectric.buildActivity(History.class).setup();
        History activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Polls because the rows are bound only after the database query returns.
        Robo.until(() -> list.getChildCount() == 2);

        assertEquals("2 recordings", Robo.text(activity.getWindow().getDecorView(), R.id.list_title));
        assertEquals("Newer", Robo.text(list.getChildAt(0), R.id.title_text));
        // A stored weighting of 2 is shown as the letter Z.
        assertEquals("Z", Robo.text(list.getChildAt(0), R.id.weighting_text));
        assertEquals("Older", Robo.text(list.getChildAt(1), R.id.title_text));

        // Row 1 is Older, so the started Detail intent must carry id 1.
        list.getChildAt(1).findViewById(R.id.container).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("id", -1));

        // Back must finish the screen with RESULT_OK rather than a cancelled result.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
