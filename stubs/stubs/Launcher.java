/*
 * Unlike a device launcher, which hands the launch intent to the system, this stub loads the named
 * activity class and builds it directly with Robolectric, after registering the in-memory media
 * provider.
 */
package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListAdapter;

import com.privanex.maduradas.R;
import com.privanex.maduradas.helper.SoundInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Stand-in for the device's launcher: starts the app's launcher activity under Robolectric as a
 * device would, saves what the screen shows to target/screen.png and prints the titles in each
 * list. Run it with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(main, intent).setup().get();

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		print(activity, R.string.title_sounds, R.id.sounds);
		print(activity, R.string.title_favorites, R.id.favorites);
	}

	private void print(FragmentActivity activity, int title, int list) {
		System.out.println("== " + activity.getString(title));
		ListAdapter adapter = ((ListFragment) activity.getSupportFragmentManager().findFragmentById(list)).getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			System.out.println(((SoundInfo) adapter.getItem(i)).getTitle());
		}
	}
}
