package listeners;

import android.view.View;

import com.branevan.auditapp.view.activity.WebActivity;
import com.branevan.page17_tab1.view.activity.PoetryActivity;
import com.branevan.page17_tab3.view.activity.PoetActivity;

import f.h_2;

import g6.g_2;

/**
 * The variant picks the host's class: 0 means WebActivity, 1 means PoetryActivity, and anything
 * else means PoetActivity.
 */
public final class FinishClickListener implements View.OnClickListener {
  public final int variant;
  public final h_2 host;

  @Override
  public final void onClick(View view) {
    switch (variant) {
      case 0: {
        // The cast throws ClassCastException if the host and variant do not match.
        WebActivity webActivity = (WebActivity) host;
        int i = WebActivity.NO_FLAGS;
        g_2.f("this$0", webActivity);
        webActivity.finish();
        break;
      }
      case 1: {
        PoetryActivity poetryActivity = (PoetryActivity) host;
        int i = PoetryActivity.initialIndex;
        g_2.f("this$0", poetryActivity);
        poetryActivity.finish();
        break;
      }
      default: {
        PoetActivity poetActivity = (PoetActivity) host;
        int i = PoetActivity.DEFAULT_INT;
        g_2.f("this$0", poetActivity);
        poetActivity.finish();
      }
    }
  }

  public FinishClickListener(h_2 hostContext, int i) {
    variant = i;
    host = hostContext;
  }
}
