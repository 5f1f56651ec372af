/*
 * Checks SubCat and Q_A_Activity against the test server. SubCat opened for category 1 should show
 * the heading "2024", list "National" and "Sports", and open questions for subcategory 12 when the
 * second row is tapped. Q_A_Activity for category 1 and subcategory 11 should show two question
 * rows with their notes, and show "Failed to load questions" when the server cannot be reached.
 */
package com.evlatro.currentaffairs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class SubCatAndQuestionsTest extends AppTest {

    /**
     * Builds the intent Q_A_Activity reads: the category id under the Id key and the subcategory
     * id under here_Id.
     */
    private static Intent questionsOf(int catId, int subCatId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Q_A_Activity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.Id), catId);
        return intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.here_Id), subCatId);
    }

    @Test
    public void subCatListsTheCategorysSubcategoriesAndATapOpensItsQuestions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCat.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.Id), 1)
                .putExtra("cat", "2024");
        SubCat activity = Robolectric.buildActivity(SubCat.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // SubCat sets an adapter only after a successful response, so a non-null adapter means the
        // rows are there.
        waitFor(() -> list.getAdapter() != null);

        assertEquals("2024", ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals(Arrays.asList("National", "Sports"), rows(list));
        // The second row, "Sports", should pass id "12", parsed to the int 12, along with the
        // unchanged category id 1.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Q_A_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra(activity.getString(R.string.Id), 0));
        assertEquals(12, next.getIntExtra(activity.getString(R.string.here_Id), 0));
    }

    @Test
    public void questionsAreListedWithTheirNotes() throws Exception {
        Q_A_Activity activity = Robolectric.buildActivity(Q_A_Activity.class, questionsOf(1, 11)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);

        List<String> rows = rows(list);
        assertEquals(2, rows.size());
        // Two-line rows come back from rows as "question / note", so this checks both lines of the
        // first row.
        assertEquals("Which day is celebrated as National Youth Day in India?"
                + " / 12 January, the birth anniversary of Swami Vivekananda.", rows.get(0));
    }

    @Test
    public void aFailedQuestionsCallSaysSo() throws Exception {
        System.setProperty("api.base.url", NO_SERVER);
        Robolectric.buildActivity(Q_A_Activity.class, questionsOf(1, 11)).setup();
        // Waits for any toast at all, so the assertion below fails with the actual text if a
        // different message appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Failed to load questions", ShadowToast.getTextOfLatestToast());
    }
}
