/*
 * Static helpers for two dialogs: a blocking progress spinner that the caller shows and dismisses,
 * and a yes/no confirmation that runs a callback only on yes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.ProgressBar;

public class DialogHelper {

    public interface OnConfirmListener {
        void onConfirm();
    }

    /** A spinner that the user cannot dismiss. */
    public static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Back and taps outside do not close it, so the caller must dismiss it when the work ends.
        dialog.setCancelable(false);
        return dialog;
    }

    /** Yes calls the listener; no only closes the dialog. */
    public static void showConfirmDialog(Context context, String message, OnConfirmListener listener) {
        // show() is called here, so the caller gets no dialog back to hold.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.no, null)
                .show();
    }
}
