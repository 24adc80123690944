package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.ai.ebook.R;
import com.billing.model.remoteConfig.AppWiseData;
import com.billing.model.remoteConfig.PlanDetailsData;
import com.billing.model.remoteConfig.SubDataResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    static List<String> ids(List<PlanDetailsData> plans) {
        List<String> ids = new ArrayList<>();
        for (PlanDetailsData plan : plans) {
            ids.add(plan.plan_id);
        }
        return ids;
    }

    static AppWiseData entry(String planId) {
        AppWiseData data = new AppWiseData();
        data.plan_details = new ArrayList<>();
        PlanDetailsData plan = new PlanDetailsData();
        plan.plan_id = planId;
        data.plan_details.add(plan);
        return data;
    }

    @Test
    public void parsePlanDetails_picksThisAppsPlans_elseTheDefault() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String json;
        try (InputStream in = context.getAssets().open(context.getString(R.string.remote_config_key_as_common) + ".json");
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            json = scanner.next();
        }
        List<PlanDetailsData> plans = JsonParser.parsePlanDetails(context, JsonParser.fromJson(json, SubDataResp.class));
        assertEquals(List.of("weekly_subscription", "monthly_subscription", "annual_subscription", "50_plan", "100_plan", "200_plan"), ids(plans));
        assertTrue(plans.get(2).is_default_selected && plans.get(2).is_most_popular);
        assertEquals(100, plans.get(4).plan_count);

        // Another app's entry is never taken; without one of its own the E-Book app uses app_default.
        SubDataResp others = new SubDataResp();
        others.app_ai_code = entry("code_plan");
        others.app_default = entry("default_plan");
        assertEquals(List.of("default_plan"), ids(JsonParser.parsePlanDetails(context, others)));
    }
}
