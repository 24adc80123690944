package share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.app.ai.ebook.R;
import com.lib.chat.gpt.main.model.request.FirebaseAPIRequest;
import com.lib.chat.gpt.main.model.response.ChatResp;

import analytics.AnalyticsLogger;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Shares the app's store link, and builds the client of the AI text service.
 */
public class ShareHelper {

    /**
     * The AI text service: one call per endpoint, both answering with a ChatResp.
     */
    public interface TextService {
        /**
         * The paths are relative to the base URL, so they have no leading slash.
         */
        @POST("v1/chat")
        Call<ChatResp> sendChatRequest(@Body FirebaseAPIRequest request);

        @POST("v1/completion")
        Call<ChatResp> sendCompletionRequest(@Body FirebaseAPIRequest request);
    }

    /**
     * Opens a share chooser with the app's store link and logs the given event.
     */
    public static void shareApp(Activity activity, String eventName) {
        AnalyticsLogger.logEvent(0L, "", "", eventName);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The package name points the link at this app's store page.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(sendIntent, activity.getResources().getString(R.string.app_name)));
    }

    /**
     * The AI text service at the base URL of the ai_base_url setting; replies are handed to their
     * callbacks on the main thread.
     */
    public static TextService getService(Context context) {
        // Callbacks run through mainHandler.post, so enqueue callbacks may touch views.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // A new client is built on every call. Retrofit's baseUrl throws unless ai_base_url ends
        // with "/".
        return new Retrofit.Builder()
                .baseUrl(context.getResources().getString(R.string.ai_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(TextService.class);
    }
}
