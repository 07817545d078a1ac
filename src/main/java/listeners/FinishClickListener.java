/*
 * Closes the host activity when a view is clicked, with the variant choosing which type the stored
 * host is cast to: 0 for WebActivity, 1 for PoetryActivity, and any other value for PoetActivity.
 */
package listeners;

import android.view.View;

import com.branevan.auditapp.view.activity.WebActivity;
import com.branevan.page17_tab1.view.activity.PoetryActivity;
import com.branevan.page17_tab3.view.activity.PoetActivity;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FinishClickListener implements View.OnClickListener {
  public final int variant;
  public final AppCompatActivity host;

  @Override
  public final void onClick(View view) {
    switch (variant) {
      case 0: {
        // The cast throws ClassCastException if the host given to the constructor is not the type
        // this variant expects, so variant and host must be paired.
        WebActivity webActivity = (WebActivity) host;
        Intrinsics.checkNotNullParameter(webActivity, "this$0");
        webActivity.finish();
        break;
      }
      case 1: {
        PoetryActivity poetryActivity = (PoetryActivity) host;
        Intrinsics.checkNotNullParameter(poetryActivity, "this$0");
        poetryActivity.finish();
        break;
      }
      default: {
        PoetActivity poetActivity = (PoetActivity) host;
        Intrinsics.checkNotNullParameter(poetActivity, "this$0");
        poetActivity.finish();
      }
    }
  }

  public FinishClickListener(AppCompatActivity hostContext, int i) {
    variant = i;
    host = hostContext;
  }
}
