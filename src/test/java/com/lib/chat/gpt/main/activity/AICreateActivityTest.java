/*
 * Robolectric tests for AICreateActivity. Each test starts the activity with a "type" extra, fills
 * its fields, and presses Write. It then checks what the activity starts next: AIResultActivity
 * carrying "msg", "type" and "subject" extras, or the SubscriptionActivity paywall. Every helper
 * that clicks idles the main looper afterwards, so posted work has run before anything is
 * asserted. The credit-gate test rewrites the stored user record, credit count and plan between
 * launches. The recreation test builds each form through its no-argument constructor and brings it
 * back from the back stack. tearDown drops the InterstitialAdManager and BillingManager singletons
 * so one test's instances are not reused by the next.
 */
package com.lib.chat.gpt.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import org.robolectric.RuntimeEnvironment;

import com.app.ai.ebook.R;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.InterstitialAdManager;
import app.prefs.PreferenceStore;
import app.ai.writer.*;
import billing.BillingManager;
import billing.PlanInfo;
import billing.SubscriptionState;
import draritia.ui.EbookTitleFragment;
import draritia.ui.EbookWriterFragment;
import ebook.EbookOutlineFragment;
import models.OptionItem;

/** The E-Book create forms and their credit gate, and the other flavours' forms. */
@RunWith(RobolectricTestRunner.class)
public class AICreateActivityTest {

    /**
     * The same application object the launched activities use, so preferences written through it
     * are the ones they read.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // With this executor, an AsyncTask's background body runs inline when execute is called,
        // so work started through AsyncTask has finished by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        InterstitialAdManager.instance = null;
        BillingManager.instance = null;
    }

    /**
     * Writes the state the credit gate in creditGateAndCrown depends on: the free message count,
     * the user record as JSON and, optionally, the plan record. The free count is written as
     * given, e.g. 5 or 0.
     */
    void store(int freeCount, boolean premium, PlanInfo plan) {
        SubscriptionState user = new SubscriptionState();
        user.id = 42;
        user.isPremium = premium;
        // Mode 0 is Context.MODE_PRIVATE. The file is the one named by the app_name string.
        android.content.SharedPreferences.Editor e = context.getSharedPreferences(context.getString(R.string.app_name), 0).edit();
        // The plan is stored under a key built from its product id, e.g. "plan_info_50_plan" for
        // plan(). The user record's plans field names that same id so the two can be linked. With
        // a null plan, user.plans stays null, so an entry left by an earlier call is not
        // referenced.
        if (plan != null) {
            user.plans = plan.productId;
            e.putString("plan_info_" + plan.productId, new Gson().toJson(plan));
        }
        // commit() writes synchronously, so an activity launched straight after sees these values.
        e.putInt("default_msg_count", freeCount).putString("user_details", new Gson().toJson(user)).commit();
    }

    /**
     * setup() takes the activity through create, start and resume. The idle then runs whatever
     * those steps posted, so the form is in place on return.
     */
    AICreateActivity start(int type) {
        AICreateActivity a = Robolectric.buildActivity(AICreateActivity.class,
                new Intent(context, AICreateActivity.class).putExtra("type", type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static Fragment form(AICreateActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fmContainerCE);
    }

    static void type(AICreateActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The idle after the click lets a posted start of the next screen, or posted error display,
     * happen before the caller asserts.
     */
    static void write(AICreateActivity a) {
        a.findViewById(R.id.btnWriteForMe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CharSequence error(AICreateActivity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    static String text(AICreateActivity a, int id) {
        return ((AutoCompleteTextView) a.findViewById(id)).getText().toString();
    }

    /** Picks an entry of a dropdown as a user does: opens its list and taps the row showing the label. */
    static void pick(AICreateActivity a, int id, String label) {
        AutoCompleteTextView dropdown = a.findViewById(id);
        dropdown.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        // showDropDown has just opened a popup, so the latest ListPopupWindow is this dropdown's
        // list.
        ListView rows = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        int row = 0;
        while (!label.equals(((OptionItem) rows.getAdapter().getItem(row)).label)) row++;
        // A real row view is passed with position and id both set to the row index, so the
        // item-click listener receives what a tap would send.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        // A completed pick shows the chosen label as the field's text.
        assertEquals(label, dropdown.getText().toString());
    }

    static Intent resultOpened(AICreateActivity a) {
        // getNextStartedActivity takes the intent off Robolectric's record. Each call therefore
        // checks one start, and a later null means nothing else was started.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        assertEquals(AIResultActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    static void paywallOpened(AICreateActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        assertEquals(SubscriptionActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Maps a home-header position to the create type the dashboard passes. DashboardScreensTest
     * expects 0, 8 and 9 for positions 0 to 2.
     */
    int headerType(int index) {
        return context.getResources().getIntArray(R.array.home_header_item_types)[index];
    }

    @Test
    public void writerFormSendsItsPromptToTheResult() {
        AICreateActivity a = start(headerType(0));
        // Header 0 puts the E-Book writer form into the fmContainerCE container.
        EbookWriterFragment f = (EbookWriterFragment) form(a);
        // the plan info was loaded first: the form holds the stored user record
        SubscriptionState stored = new Gson().fromJson(new PreferenceStore(context).getUserDetails(), SubscriptionState.class);
        // Only the ids are compared. The record is read back through PreferenceStore as JSON, the
        // same way the form's copy came from the preferences.
        assertEquals(stored.id, f.premiumState.id);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnWriteForMe).getVisibility());
        // Tone, length and language dropdowns start on Formal, Short and English, and those
        // defaults reach the prompt unless changed.
        assertEquals("Formal", text(a, R.id.acSelectTone));
        assertEquals("Short", text(a, R.id.acSelectLength));
        assertEquals("English", text(a, R.id.acSelectLanguage));

        // With topic and keywords empty, both fields carry an error and no screen is started.
        write(a);
        assertNotNull(error(a, R.id.eTextTopic));
        assertNotNull(error(a, R.id.eTextKeywords));
        assertNull(shadowOf(a).getNextStartedActivity());

        // "Other" tone shows its field; left empty it blocks, typed it goes into the prompt
        pick(a, R.id.acSelectTone, "Other");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tilOtherTone).getVisibility());
        type(a, R.id.eTextTopic, "Gardening");
        type(a, R.id.eTextKeywords, "soil");
        write(a);
        // The missing custom tone is flagged twice: on its own field and on the tone dropdown's
        // TextInputLayout.
        assertNotNull(error(a, R.id.eTextOtherTone));
        assertNotNull(((TextInputLayout) a.findViewById(R.id.tilSelectTone)).getError());
        assertNull(shadowOf(a).getNextStartedActivity());

        type(a, R.id.eTextOtherTone, "Witty");
        write(a);
        Intent next = resultOpened(a);
        // The prompt is a fixed sentence with the topic, keywords, tone and length filled in; the
        // typed "Witty" takes the place of the tone. The language, here the default English, ends
        // it. Type 0 is the writer form, and the topic becomes the subject.
        assertEquals("Write an ebook on Gardening with keywords soil & keep the tone Witty & length Short"
                + " & make it plagiarism free & auto detect the key points language & write in the same detected language English",
                next.getStringExtra("msg"));
        assertEquals(0, next.getIntExtra("type", -1));
        assertEquals("Gardening", next.getStringExtra("subject"));
    }

    @Test
    public void titleFormSendsItsPromptToTheResult() {
        AICreateActivity a = start(headerType(1));
        assertTrue(form(a) instanceof EbookTitleFragment);
        assertEquals("English", text(a, R.id.acSelectLanguage));
        write(a);
        assertNotNull(error(a, R.id.eTextTopic));
        assertNotNull(error(a, R.id.eTextKeywords));
        assertNull(shadowOf(a).getNextStartedActivity());

        type(a, R.id.eTextTopic, "Cooking");
        type(a, R.id.eTextKeywords, "quick");
        // Picking Spanish changes only the final language word of the prompt.
        pick(a, R.id.acSelectLanguage, "Spanish");
        write(a);
        Intent next = resultOpened(a);
        assertEquals("Write ebook Titles for topic Cooking and keywords quick & auto detect the key points language"
                + " & write in the same detected language Spanish", next.getStringExtra("msg"));
        // Type 8 is the one the title form sends to the result screen.
        assertEquals(8, next.getIntExtra("type", -1));
        assertEquals("Cooking", next.getStringExtra("subject"));
    }

    @Test
    public void outlineFormSendsItsPromptToTheResult() {
        AICreateActivity a = start(headerType(2));
        assertTrue(form(a) instanceof EbookOutlineFragment);
        assertEquals("English", text(a, R.id.acSelectLanguage));
        // Choosing "Other" for the language makes eTextOtherLanguage required, so three fields
        // fail on the first Write.
        pick(a, R.id.acSelectLanguage, "Other");
        write(a);
        assertNotNull(error(a, R.id.eTextTopic));
        assertNotNull(error(a, R.id.eTextKeywords));
        assertNotNull(error(a, R.id.eTextOtherLanguage));
        assertNull(shadowOf(a).getNextStartedActivity());

        type(a, R.id.eTextTopic, "Cooking");
        type(a, R.id.eTextKeywords, "quick");
        type(a, R.id.eTextOtherLanguage, "Dutch");
        write(a);
        Intent next = resultOpened(a);
        // The typed "Dutch" takes the place of the language in the outline prompt, and the result
        // is started with type 9.
        assertEquals("Write an ebook Outline for topic Cooking and keywords quick & auto detect the key points language"
                + " & write in the same detected language Dutch", next.getStringExtra("msg"));
        assertEquals(9, next.getIntExtra("type", -1));
        assertEquals("Cooking", next.getStringExtra("subject"));
    }

    /**
     * Starts the title form by its type, 8, directly, and fills only its two required fields,
     * leaving the language on English.
     */
    AICreateActivity filledTitleForm() {
        AICreateActivity a = start(8);
        type(a, R.id.eTextTopic, "Cooking");
        type(a, R.id.eTextKeywords, "quick");
        return a;
    }

    /**
     * A one-time ("inapp") plan named 50_plan. The credit-gate cases show availableCount, not
     * creditCount, deciding the gate: plan(0, 5) lets Write through while plan(50, 0) leads to the
     * paywall.
     */
    static PlanInfo plan(int creditCount, int availableCount) {
        PlanInfo plan = new PlanInfo();
        plan.productId = "50_plan";
        plan.type = "inapp";
        plan.creditCount = creditCount;
        plan.availableCount = availableCount;
        return plan;
    }

    @Test
    public void creditGateAndCrown() {
        // no credits, not premium, no plan: the paywall
        store(0, false, null);
        // store runs before each launch because the form takes its user record and plan when the
        // activity starts. Each case therefore gets a fresh activity.
        AICreateActivity a = filledTitleForm();
        write(a);
        paywallOpened(a);

        // premium with no credits: the result
        store(0, true, null);
        a = filledTitleForm();
        write(a);
        resultOpened(a);

        // a plan held with spendable credits left: the result
        store(5, false, plan(0, 5));
        a = filledTitleForm();
        write(a);
        resultOpened(a);

        // a plan held whose spendable count is spent: the paywall
        store(0, false, plan(50, 0));
        a = filledTitleForm();
        write(a);
        paywallOpened(a);

        // the crown opens the paywall
        a.findViewById(R.id.imvCrown).performClick();
        paywallOpened(a);
    }

    /**
     * The 27 non-E-Book forms. They are built by reflection in the two tests below, so each must
     * be a public Fragment with one of the constructors those tests look up.
     */
    static final Class<?>[] OTHER_FORMS = {BlogFragment.class, ScriptFragment.class, ArticleFragment.class, NovelFragment.class,
            PoetryFragment.class, LegalDocFragment.class, LanguageFragment.class, NewsletterFragment.class,
            EssayFragment.class, BlogWriterFragment.class, AcademicWriterFragment.class, GenreFragment.class,
            LanguageFormFragment.class, CoverFragment.class, SummaryFragment.class, BioGenFragment.class,
            TravelPlanFragment.class, RecipeFragment.class, MealPlannerFragment.class, ParagraphFragment.class,
            EmailFragment.class, CodeFragment.class, TranslateFragment.class, ToneFormFragment.class,
            CourseFragment.class, ChatFragment.class, ToneFragment.class};

    @Test
    public void everyOtherFlavourFormCreatesItsView() throws Exception {
        AICreateActivity a = start(0);
        for (Class<?> cls : OTHER_FORMS) {
            Fragment f;
            try {
                // The (String, int, SubscriptionState, PlanInfo) constructor is tried first. A
                // form without it must have (int, SubscriptionState, PlanInfo), or getConstructor
                // throws and the test fails. Both get the host's own dataModel and configData.
                Constructor<?> c = cls.getConstructor(String.class, int.class, SubscriptionState.class, PlanInfo.class);
                f = (Fragment) c.newInstance("", 1, a.dataModel, a.configData);
            } catch (NoSuchMethodException e) {
                Constructor<?> c = cls.getConstructor(int.class, SubscriptionState.class, PlanInfo.class);
                f = (Fragment) c.newInstance(1, a.dataModel, a.configData);
            }
            // commitNow attaches the form synchronously, so its view exists for the assertion
            // below.
            a.getSupportFragmentManager().beginTransaction().replace(R.id.fmContainerCE, f).commitNow();
            assertNotNull(cls.getSimpleName(), f.getView());
            // the form took the host's Write button: its press finds every view it reads
            write(a);
            // The started intent, result or paywall, is taken and not checked. The loop asserts
            // only that the press completes, and taking it keeps the record empty for the next
            // form.
            shadowOf(a).getNextStartedActivity();
        }
    }

    @Test
    public void emailFormSendsItsPromptButKeepsItsTextOutOfTheEvents() {
        AICreateActivity a = start(0);
        a.getSupportFragmentManager().beginTransaction().replace(R.id.fmContainerCE,
                new EmailFragment("", 0, a.dataModel, a.configData)).commitNow();
        // Logs are cleared after the form is attached, so only what the Write press logs is
        // checked.
        ShadowLog.clear();
        type(a, R.id.eTextToName, "Sam");
        type(a, R.id.eTextFromName, "Lee");
        type(a, R.id.eTextKeyPoints, "my private salary talk");
        write(a);
        assertTrue(resultOpened(a).getStringExtra("msg").contains("my private salary talk"));
        // Every AnalyticsLogger entry is scanned for the key points text ("salary") and the
        // recipient name ("Sam"), while the prompt itself must still carry the key points.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsLogger")) {
            assertFalse(item.msg, item.msg.contains("salary") || item.msg.contains("Sam"));
        }
    }

    /**
     * Depth-first search that adds the view itself when it matches, then every matching
     * descendant. A subclass counts too, so collecting EditText also finds AutoCompleteTextViews.
     */
    static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, found);
        }
    }

    /**
     * Each form as the system re-creates it (the no-argument constructor), then shown again from the
     * back stack, so its view is made anew on the same instance: every dropdown still lists its
     * choices, and the filled-in form's Write goes on instead of crashing on the missing record.
     */
    @Test
    public void everyFormRecreatedKeepsItsChoicesAndWrites() throws Exception {
        // Arrays.asList is fixed-size, so the list is copied before the three E-Book forms are
        // added; addAll on it directly would throw UnsupportedOperationException.
        List<Class<?>> forms = new ArrayList<>(Arrays.asList(OTHER_FORMS));
        forms.addAll(Arrays.asList(EbookWriterFragment.class, EbookTitleFragment.class, EbookOutlineFragment.class));
        AICreateActivity a = start(0);
        FragmentManager fm = a.getSupportFragmentManager();
        for (Class<?> cls : forms) {
            // The no-argument constructor gives the form no user record or plan, the state in
            // which Write must still go on.
            Fragment f = (Fragment) cls.getConstructor().newInstance();
            // executePendingTransactions runs the queued commit now. addToBackStack keeps the
            // instance so it can be shown again.
            fm.beginTransaction().replace(R.id.fmContainerCE, f).addToBackStack(null).commit();
            fm.executePendingTransactions();
            View first = f.getView();
            // Replacing with an empty Fragment on the back stack destroys f's view but keeps f.
            // Popping it then makes onCreateView run again on the same instance, which the !=
            // first check confirms.
            fm.beginTransaction().replace(R.id.fmContainerCE, new Fragment()).addToBackStack(null).commit();
            fm.executePendingTransactions();
            fm.popBackStackImmediate();
            assertTrue(cls.getSimpleName(), f.getView() != null && f.getView() != first);

            List<View> dropdowns = new ArrayList<>();
            collect(f.getView(), AutoCompleteTextView.class, dropdowns);
            for (View d : dropdowns) {
                AutoCompleteTextView dropdown = (AutoCompleteTextView) d;
                assertNotNull(cls.getSimpleName(), dropdown.getAdapter());
                // Each dropdown's text must equal its adapter's first label, i.e. the default is
                // restored with a new view.
                assertEquals(cls.getSimpleName(), dropdown.getText().toString(),
                        ((OptionItem) dropdown.getAdapter().getItem(0)).label);
            }
            List<View> fields = new ArrayList<>();
            collect(f.getView(), EditText.class, fields);
            for (View field : fields) {
                // Every plain EditText gets "x" so required-field checks pass. Dropdowns are
                // skipped so their default choices stay selected.
                if (!(field instanceof AutoCompleteTextView)) ((EditText) field).setText("x");
            }
            write(a);
            // Any started screen is accepted, result or paywall, since the form holds no credits
            // record.
            assertNotNull(cls.getSimpleName(), shadowOf(a).getNextStartedActivity());
        }
    }
}
