/*
 * Hosts the AI creation screen: it reads an optional topic and type from the launching intent,
 * sets up the toolbar and crown button, and starts a plan fetch. When PlanFetcher reports back
 * through onPlanInfo, a creator fragment is chosen by matching substrings of the app_name resource
 * and, for some flavors, the type extra, then placed in fmContainerCE. The dataModel and
 * configData fields are handed to that fragment when it is built, so it receives whatever values
 * they hold at that moment. onSubscriptionFetched replaces dataModel and starts a PurchaseSyncer
 * task over its plans.
 */
package com.lib.chat.gpt.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import base.BaseToolbarActivity;

import com.app.ai.ebook.R;
import com.billing.activity.SubscriptionActivity;

import app.ai.writer.AcademicWriterFragment;
import app.ai.writer.ArticleFragment;
import app.ai.writer.BioGenFragment;
import app.ai.writer.BlogFragment;
import app.ai.writer.BlogWriterFragment;
import app.ai.writer.ChatFragment;
import app.ai.writer.CodeFragment;
import app.ai.writer.CourseFragment;
import app.ai.writer.CoverFragment;
import app.ai.writer.EmailFragment;
import app.ai.writer.EssayFragment;
import app.ai.writer.GenreFragment;
import app.ai.writer.LanguageFormFragment;
import app.ai.writer.LanguageFragment;
import app.ai.writer.LegalDocFragment;
import app.ai.writer.MealPlannerFragment;
import app.ai.writer.NewsletterFragment;
import app.ai.writer.NovelFragment;
import app.ai.writer.ParagraphFragment;
import app.ai.writer.PoetryFragment;
import app.ai.writer.RecipeFragment;
import app.ai.writer.ScriptFragment;
import app.ai.writer.SummaryFragment;
import app.ai.writer.ToneFormFragment;
import app.ai.writer.TranslateFragment;
import app.ai.writer.TravelPlanFragment;

import ebook.EbookOutlineFragment;
import draritia.ui.EbookTitleFragment;
import draritia.ui.EbookWriterFragment;

import analytics.AnalyticsLogger;

import sync.PlanFetcher;
import sync.PurchaseSyncer;

import billing.PlanInfo;
import billing.SubscriptionState;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

public class AICreateActivity extends BaseToolbarActivity implements View.OnClickListener, PlanFetcher.PlanFetchListener, PurchaseSyncer.PurchaseSyncListener {

  /**
   * The same object as this, set in onCreate and used as the Context for the intent, the
   * preferences call and both loaders.
   */
  public Activity activity;
  public ImageView imvCrown;
  public Toolbar toolbar;
  /**
   * topic and type keep these defaults when the intent has no such extra; type steers the fragment
   * choice for some flavors (values 4, 7, 8, 9 and 10).
   */
  public String topic = "";
  public int type = 0;

  /**
   * Starts as an empty SubscriptionState and is replaced each time onSubscriptionFetched runs.
   */
  public SubscriptionState dataModel;
  /**
   * Starts as an empty PlanInfo and is replaced by the argument of onPlanInfo before any fragment
   * is built.
   */
  public PlanInfo configData;
  public PlanFetcher dataLoader;
  public PurchaseSyncer fetcher;

  /**
   * Only the crown view is handled; the tap is always logged, but SubscriptionActivity opens, with
   * request code 100, only when the premium_available boolean resource is true.
   */
  @Override public void onClick(View view) {
    int viewId = view.getId();
    if (viewId == R.id.imvCrown) {
      AnalyticsLogger.logEvent(0, "", "", "event_app_ai_result_header_crown_pressed");
      if (getResources().getBoolean(R.bool.premium_available)) {
        Intent premiumIntent = new Intent(activity, SubscriptionActivity.class);
        startActivityForResult(premiumIntent, 100);
      }
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ai_create);
    activity = this;

    // Each extra is read on its own, so a bundle with only a topic leaves type at 0, and one with
    // only a type leaves topic as the empty string.
    if (getIntent().getExtras() != null) {
      Bundle extras = getIntent().getExtras();
      if (extras.containsKey("topic")) topic = getIntent().getExtras().getString("topic");
      if (extras.containsKey("type")) type = getIntent().getExtras().getInt("type");
    }

    AnalyticsLogger.logEvent(0, "", "", "event_app_create_ai_shown");

    activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE).edit();

    // These placeholders mean dataModel is non-null even if onPlanInfo builds a fragment before
    // onSubscriptionFetched first runs.
    dataModel = new SubscriptionState();
    configData = new PlanInfo();
    // Both loaders are given this activity as their listener.
    dataLoader = new PlanFetcher(activity, this);
    fetcher = new PurchaseSyncer(activity, this);

    toolbar = findViewById(R.id.toolbar);
    imvCrown = findViewById(R.id.imvCrown);
    // Crown taps are routed to onClick above.
    imvCrown.setOnClickListener(this);

    toolbar.setTitle("" + getResources().getString(R.string.label_create_page_heading));
    setSupportActionBar(toolbar);

    // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which forwards it to
    // onBackPressed.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(true);
    // The creator fragment is added only in onPlanInfo, so the container stays empty until
    // this fetch reports back.
    dataLoader.new FetchTask().execute();
  }

  /**
   * Picks and shows the creator fragment once plan info arrives; the result depends only on
   * app_name, type and the current field values.
   */
  @Override public void onPlanInfo(long taskId, PlanInfo resConfigData) {
    // Any exception thrown while choosing or committing the fragment is caught and dropped, so a
    // failure leaves the container as it was and nothing is reported.
    try {
      configData = resConfigData;
      // The creator screen depends on which app flavor this build is
      Fragment frg = new Fragment();
      // Branches are tested in order and the first case-sensitive substring match wins; for
      // example, a name containing both "Blog" and "Essay" takes the Essay branch, and "Rewrite"
      // is tested first and uses BlogFragment.
      if (getResources().getString(R.string.app_name).contains("Rewrite")) {
        frg = new BlogFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Script")) {
        frg = new ScriptFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Novel") || getResources().getString(R.string.app_name).contains("Story")) {
        // Type 4 picks ArticleFragment, which is not given the topic; any other type, including
        // the default 0, picks NovelFragment.
        if (type == 4) {
          frg = new ArticleFragment(type, dataModel, configData);
        } else {
          frg = new NovelFragment(topic, type, dataModel, configData);
        }
      } else if (getResources().getString(R.string.app_name).contains("Poetry")) {
        frg = new PoetryFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Docs")) {
        frg = new LegalDocFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Quote")) {
        frg = new LanguageFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Newsletter")) {
        frg = new NewsletterFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Essay")) {
        frg = new EssayFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Blog")) {
        // Only type 7 uses BlogFragment; every other type, including 0, uses BlogWriterFragment.
        if (type == 7) {
          frg = new BlogFragment(topic, type, dataModel, configData);
        } else {
          frg = new BlogWriterFragment(topic, type, dataModel, configData);
        }
      } else if (getResources().getString(R.string.app_name).contains("Academic")) {
        frg = new AcademicWriterFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Lyric")) {
        frg = new GenreFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Jokes")) {
        frg = new LanguageFormFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Cover")) {
        frg = new CoverFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Summary")) {
        frg = new SummaryFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Bio")) {
        frg = new BioGenFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Travel")) {
        frg = new TravelPlanFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("E-Book")) {
        // Type 8 gives the title fragment, type 9 the outline fragment, and any other type the
        // writer fragment.
        if (type == 8) {
          frg = new EbookTitleFragment(topic, type, dataModel, configData);
        } else if (type == 9) {
          frg = new EbookOutlineFragment(topic, type, dataModel, configData);
        } else {
          frg = new EbookWriterFragment(topic, type, dataModel, configData);
        }
      } else if (getResources().getString(R.string.app_name).contains("Recipe")) {
        frg = new RecipeFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Meal")) {
        frg = new MealPlannerFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Paragraph")) {
        // Type 7 gives BlogFragment, type 10 gives BlogWriterFragment, and any other type gives
        // ParagraphFragment.
        if (type == 7) {
          frg = new BlogFragment(topic, type, dataModel, configData);
        } else if (type == 10) {
          frg = new BlogWriterFragment(topic, type, dataModel, configData);
        } else {
          frg = new ParagraphFragment(topic, type, dataModel, configData);
        }
      } else if (getResources().getString(R.string.app_name).contains("Email")) {
        frg = new EmailFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Code")) {
        frg = new CodeFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Translator")) {
        frg = new TranslateFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Product")) {
        frg = new ToneFormFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Course")) {
        frg = new CourseFragment(topic, type, dataModel, configData);
      } else if (getResources().getString(R.string.app_name).contains("Smart") || getResources().getString(R.string.app_name).contains("Chat")) {
        frg = new ChatFragment(topic, type, dataModel, configData);
      }

      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      // replace removes whatever is already in fmContainerCE, so a second onPlanInfo call swaps
      // the first fragment out, and each call pushes one back-stack entry named by the fragment's
      // toString.
      fragmentTransaction.replace(R.id.fmContainerCE, frg);
      fragmentTransaction.addToBackStack(frg.toString());
      fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
      fragmentTransaction.commit();
    } catch (Exception e) {
    }
  }

  /**
   * Stores the new state for fragments built after this call, then starts a SyncTask over its
   * plans list.
   */
  @Override public void onSubscriptionFetched(long taskId, SubscriptionState pData) {
    dataModel = pData;
    fetcher.new SyncTask(dataModel.plans).execute();
  }

  /**
   * For the academic flavor, matched case-insensitively here unlike in onPlanInfo, the activity
   * exits through finishWithDialog; every other flavor finishes at once, and because super is not
   * called the fragment back stack is not popped.
   */
  @Override public void onBackPressed() {
    if (getResources().getString(R.string.app_name).toLowerCase().contains("academic")) {
      finishWithDialog(activity, null, true);
    } else {
      finish();
    }
  }

  /**
   * Only the home/up item is acted on, and every item, handled or not, is reported as consumed by
   * returning true.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
    }
    return true;
  }

  /**
   * Adds nothing beyond the base class behavior.
   */
  @Override public void onResume() {
    super.onResume();
  }
}
