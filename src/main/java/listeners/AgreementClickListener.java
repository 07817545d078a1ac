/*
 * Handles button clicks on the launch screen's agreement dialogs, with the variant field choosing
 * the action. Variant 0 builds a new dialog that cannot be dismissed by cancelling. Its three
 * buttons either open the main screen, accept the agreement through the launch activity, or
 * decline. Variant 1, and any other value, starts the main activity and finishes the launch
 * activity. Both fields are fixed at construction and read on every click.
 */
package listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branevan.auditapp.view.activity.LaunchActivity;
import com.branevan.auditapp.view.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import app.web.UrlLinkMovementMethod;

public final class AgreementClickListener implements DialogInterface.OnClickListener {
  public final int variant;
  public final LaunchActivity activity;

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    // Only 0 is matched here; every other value falls to the default branch.
    switch (variant) {
      case 0: {
        // Shows the agreement dialog again
        LaunchActivity launchActivity = activity;
        Intrinsics.checkNotNullParameter(launchActivity, "this$0");
        AlertDialog.Builder builder = new AlertDialog.Builder(launchActivity);
        builder.setTitle("温馨提示");
        TextView textView = new TextView(launchActivity);
        textView.setMovementMethod(UrlLinkMovementMethod.INSTANCE);
        textView.setPadding(64, 48, 64, 48);
        textView.setText(Html.fromHtml("根据国家规定，需同意协议内容方可进入应用，您可以通过阅读完整版<a href=\"http://agreements.example/agreement?type=2&prdId=PRODUCT_ID&channel=64\">《用户协议》</a>和<a href=\"http://agreements.example/agreement?type=1&prdId=PRODUCT_ID&channel=64\">《隐私协议》</a>了解详细信息。<\\br><\\br>如您同意，请点击\"同意\"开始接受我们的服务。"));
        builder.setView(textView);
        // Variant 1 sends the negative button to the default branch below, which reaches the main
        // screen without agreeing.
        AgreementClickListener agreementClickListener = new AgreementClickListener(
            launchActivity,
            1);
        builder.setNegativeButton("仅浏览", agreementClickListener);
        LaunchCallbackListener launchCallbackListener = new LaunchCallbackListener(launchActivity,
            1);
        builder.setPositiveButton("同意", launchCallbackListener);
        DeclineClickListener declineListener = new DeclineClickListener();
        builder.setNeutralButton("不同意退出", declineListener);
        // With cancelling off, the back key and touches outside cannot close the dialog, so the
        // user must pick one of the three buttons.
        builder.setCancelable(false);
        builder.create().show();
        break;
      }
      default: {
        // Continues to the main screen without agreeing
        LaunchActivity launchActivity = activity;
        Intrinsics.checkNotNullParameter(launchActivity, "this$0");
        Intent intent = new Intent(launchActivity, MainActivity.class);
        // finish runs after startActivity, so the launch activity leaves the back stack and
        // pressing back on the main screen does not return to it.
        launchActivity.startActivity(intent);
        launchActivity.finish();
      }
    }
  }

  public AgreementClickListener(final LaunchActivity launchActivity, int i) {
    variant = i;
    activity = launchActivity;
  }
}
