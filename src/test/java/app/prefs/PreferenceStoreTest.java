package app.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.app.ai.ebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void defaultMsgCount_isTheFreeCountUntilOneIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore store = new PreferenceStore(context);
        assertEquals(context.getResources().getInteger(R.integer.default_free_msg_count), store.getDefaultMsgCount());
        assertEquals(3, store.getDefaultMsgCount());

        // The screens store the spendable count in the same file under "default_msg_count".
        context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putInt("default_msg_count", 0).commit();
        assertEquals(0, new PreferenceStore(context).getDefaultMsgCount());
    }
}
