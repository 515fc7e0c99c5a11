// Stand-in for the push service's client (registration with the push server), which can't be had
// here. Own code, written from its caller (mainActivity, which hands the id to the start-up sync
// as mainActivity.gcmId). It registers this install once: the id is made on the first call and
// kept in the app's preferences, so every later start hands on the same id.
package push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushRegistrar
{
	static final String PREF_NAME = "push";
	static final String KEY_ID = "registration_id";

	public static String register(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String id = pref.getString(KEY_ID, null);
		if (id == null) {
			id = "APA91" + UUID.randomUUID().toString().replace("-", "");
			pref.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}
}
