package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for EasyPermissions' 0.x AppSettingsDialog (pub.devrel.easypermissions): a dialog whose positive
 * button opens this app's settings screen for the request code and whose negative button calls the listener.
 */
public class AppSettingsDialog {
    private final Builder mBuilder;

    private AppSettingsDialog(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        final Activity activity = mBuilder.mActivity;
        new AlertDialog.Builder(activity).setTitle(mBuilder.mTitle).setMessage(mBuilder.mRationale).setCancelable(false)
                .setPositiveButton(mBuilder.mPositive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, mBuilder.mRequestCode);
                    }
                })
                .setNegativeButton(mBuilder.mNegative, mBuilder.mNegativeListener)
                .show();
    }

    public static class Builder {
        private final Activity mActivity;
        private final String mRationale;
        /**
         * Unset title and button texts stay null and the request code stays 0 in this stub,
         * whereas the library fills in default strings and its own default request code.
         */
        private String mTitle, mPositive, mNegative;
        private DialogInterface.OnClickListener mNegativeListener;
        private int mRequestCode;

        public Builder(Activity activity, String rationale) {
            mActivity = activity;
            mRationale = rationale;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            mPositive = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegative = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
