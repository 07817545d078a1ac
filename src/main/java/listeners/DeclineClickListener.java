package listeners;

import android.content.DialogInterface;
import android.os.Process;

/**
 * "不同意退出": the user refuses the agreement and leaves, so the app's process ends.
 */
public final class DeclineClickListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    Process.killProcess(Process.myPid());
  }
}
