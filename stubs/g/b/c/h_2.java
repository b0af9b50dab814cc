// Stand-in for AndroidX AppCompat's activity base (AppCompatActivity), as named in the app's build.
package g.b.c;

import android.app.Activity;

public class h_2 extends Activity {
}
