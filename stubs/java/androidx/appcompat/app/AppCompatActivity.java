/*
 * Stand-in for AndroidX AppCompat's AppCompatActivity, on which Cordova 10's host classes are built.
 * AndroidX's resources can't be packed beside the support library's here (Debian's aapt refuses
 * their attribute formats), so this hands on to the support library's AppCompatActivity.
 */
package androidx.appcompat.app;

public class AppCompatActivity extends android.support.v7.app.AppCompatActivity {
}
