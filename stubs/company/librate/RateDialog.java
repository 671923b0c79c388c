// A plain stand-in for the librate rating prompt: no registry serves the library,
// and no app store is reachable here, so it only shows a simple dialog.
package company.librate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class RateDialog {

    private final Context context;

    public RateDialog(Context context, String s, boolean b) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setMessage("Enjoying the app? Please take a moment to rate it.")
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }

    /** Always false: nothing here can rate the app in a store. */
    public boolean isRate() {
        return false;
    }
}
