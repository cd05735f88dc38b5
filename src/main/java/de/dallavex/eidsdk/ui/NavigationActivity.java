/*
 * Hosts the SDK's identification screens as fragments in a single container, one back-stack entry
 * per screen. The caller builds the intent with getNewIntent and a screen code, and onCreate maps
 * that code to the first fragment. Fragments move forward by calling openFragment. Any reason
 * emitted on the SDK stop stream finishes the activity. Pressing back on the first screen stops
 * the SDK rather than showing an empty container.
 */
package de.dallavex.eidsdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import de.dallavex.eidsdk.EidSdk;
import de.dallavex.eidsdk.R;
import de.dallavex.eidsdk.interfaces.callbacks.sdk_stopped.StoppedReason;
import de.dallavex.eidsdk.managers.SdkManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class NavigationActivity extends AppCompatActivity {

  /**
   * Screen codes that getNewIntent accepts. onCreate maps each one to a first fragment, except
   * EXTENDED_LENGTH, which opens no fragment and stops the SDK with EXTENDED_LENGTH_NOT_SUPPORTED.
   */
  public static final int PIN_KNOWS = 1;
  public static final int EXTENDED_LENGTH = 2;
  public static final int POINTS_IDENTIFICATION = 3;
  public static final int MOBILE_NUMBER_INPUT_FOR_TAN_SCREEN = 4;

  private static final String FIRST_SCREEN = "FIRST_SCREEN";

  private FrameLayout lRoot;
  private Disposable sdkStopSubscriber;

  public static Intent getNewIntent(Context context, int firstScreen) {
    Intent intent = new Intent(context, NavigationActivity.class);
    // FLAG_ACTIVITY_NEW_TASK lets the SDK start this activity from a Context that is not itself an
    // activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(FIRST_SCREEN, firstScreen);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.screen_points_holder);
    lRoot = findViewById(R.id.l_root);

    // After recreation the fragment manager has already restored its fragments, so a first screen
    // is opened only on a fresh start; otherwise a duplicate would be stacked on top.
    if (getSupportFragmentManager().getFragments().isEmpty()) {
      // A missing extra defaults to PIN_KNOWS, and any unrecognised code also reaches the default
      // branch, which opens the same screen.
      int firstScreen = getIntent().getExtras().getInt(FIRST_SCREEN, PIN_KNOWS);

      switch (firstScreen) {
        case PIN_KNOWS:
          openFragment(new PinKnowsFragment());
          break;
        case POINTS_IDENTIFICATION:
          openFragment(new PointsIdentificationFragment());
          break;
        case MOBILE_NUMBER_INPUT_FOR_TAN_SCREEN:
          openFragment(new MobileNumberFragment());
          break;
        case EXTENDED_LENGTH:
          SdkManager.getInstance().stopSdk(StoppedReason.EXTENDED_LENGTH_NOT_SUPPORTED);
          break;
        default:
          openFragment(new PinKnowsFragment());
      }
    }
    subscribeForSdkStop();
  }

  private void subscribeForSdkStop() {
    sdkStopSubscriber =
        SdkManager.getInstance()
            .subscribeForFinishSdk()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(reason -> finish(), Throwable::printStackTrace);
  }

  private void unsubscribeForSdkStop() {
    if (sdkStopSubscriber != null && !sdkStopSubscriber.isDisposed()) sdkStopSubscriber.dispose();
  }

  /**
   * Because each call replaces the container content and adds a back-stack entry, back walks the
   * screens in reverse order. commitAllowingStateLoss means the commit does not throw if it
   * happens after the state has been saved.
   */
  public void openFragment(Fragment fragment) {
    getSupportFragmentManager()
        .beginTransaction()
        .replace(lRoot.getId(), fragment)
        .addToBackStack(null)
        .commitAllowingStateLoss();
  }

  @Override
  protected void onDestroy() {
    unsubscribeForSdkStop();
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
    // With one entry (the first screen) or none, back stops the SDK. If EidSdk has no instance,
    // the normal back handling runs instead.
    if (backStackEntryCount <= 1 && EidSdk.getInstance() != null) {
      EidSdk.getInstance().stopSdk();
    } else {
      super.onBackPressed();
    }
  }
}
