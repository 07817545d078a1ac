/*
 * Accepts the privacy agreement when a dialog button is clicked, by calling agreePrivacy on the
 * stored launch activity.
 */
package listeners;

import android.content.DialogInterface;

import com.branevan.auditapp.view.activity.LaunchActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LaunchCallbackListener implements DialogInterface.OnClickListener {
  public final int variant;
  public final LaunchActivity activity;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    // Both branches do the same thing, so any variant, including the 1 passed by
    // AgreementClickListener, records agreement.
    switch (variant) {
      default: {
        LaunchActivity launchActivity = activity;
        Intrinsics.checkNotNullParameter(launchActivity, "this$0");
        launchActivity.agreePrivacy();
        break;
      }
      case 0: {
        LaunchActivity launchActivity = activity;
        Intrinsics.checkNotNullParameter(launchActivity, "this$0");
        launchActivity.agreePrivacy();
      }
    }
  }

  public LaunchCallbackListener(LaunchActivity launchActivity, int i) {
    variant = i;
    activity = launchActivity;
  }
}
