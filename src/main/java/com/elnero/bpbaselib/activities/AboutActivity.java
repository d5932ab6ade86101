/*
 * Shows the app's version and a fixed build timestamp, and links to terms-of-service, privacy and
 * send-logs dialogs. The two document dialogs use one fragment class and differ only in the title
 * and document key in their arguments. A Yes answer in the send-logs dialog comes back through
 * onDialogResponse. That method gathers device details into an email body, attaches the log file
 * through LogFileProvider's content authority and hands the message to a chooser.
 */
package com.elnero.bpbaselib.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnero.bpbaselib.LogFileProvider;
import app.res.ViewIds;
import com.elnero.bpbaselib.LayoutIds;
import com.elnero.bpbaselib.StringIds;

import app.dialogs.TermsOfServiceDialogFragment;
import app.dialogs.YesNoDialogFragment;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class AboutActivity extends ElneRoActivity
        implements YesNoDialogFragment.ResponseListener
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_about);

        // The title resource is a format string whose placeholder receives the app name.
        setTitle(String.format(getResources().getString(StringIds.activity_about_title),
                getResources().getString(StringIds.elnero_app_name)));

        TextView versionView = findViewById(
                ViewIds.textViewVersion);
        TextView buildView = findViewById(
                ViewIds.textViewBuildDate);

        try
        {
            // Flags 0 fetch only the basic package record, and only versionName is read from it.
            // If the lookup throws, the version view keeps the text from the layout.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionView.setText(String.format(
                    getResources().getString(StringIds.activity_about_version),
                    pInfo.versionName));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        DateFormat format = DateFormat.getInstance();
        // The build date is a fixed epoch-millisecond constant, not the current time.
        // DateFormat.getInstance formats it in the default locale's short date and short time
        // style.
        String dateStr = format.format(new Date(1743104353115L));
        buildView.setText(String.format(
                getResources().getString(StringIds.activity_about_build_date),
                dateStr));

        requiresPasscode = false;

        findViewById(ViewIds.textViewTOS).setOnClickListener(this::showTosDialog);
        findViewById(ViewIds.textViewPrivacy).setOnClickListener(this::showPrivacyDialog);
        findViewById(ViewIds.textViewSendLogs).setOnClickListener(this::showSendLogsDialog);
        findViewById(ViewIds.buttonBack).setOnClickListener(this::onBackClicked);

        onSectionSelected("sppt.about");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the action-bar home item is handled here, and it closes the screen; every other
        // item goes to the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return (true);
        }
        return (super.onOptionsItemSelected(item));
    }

    private void showTosDialog(View v)
    {
        Bundle args = new Bundle();
        // Both document dialogs pass required=false and use the same extra keys; only the title
        // and the document key differ ("tos" here, "privacy" below).
        args.putBoolean("TOSDialogFragment.extra.required", false);
        args.putInt("bpdialogfragment.title_id", StringIds.activity_about_tos);
        args.putString("TOSDialogFragment.extra.document", "tos");
        showDialogOfClass(TermsOfServiceDialogFragment.class, args);
    }

    private void showPrivacyDialog(View v)
    {
        Bundle args = new Bundle();
        args.putBoolean("TOSDialogFragment.extra.required", false);
        args.putInt("bpdialogfragment.title_id", StringIds.activity_about_privacy);
        args.putString("TOSDialogFragment.extra.document", "privacy");
        showDialogOfClass(TermsOfServiceDialogFragment.class, args);
    }

    private void showSendLogsDialog(View v)
    {
        // The listener is set on the instance before it is shown, so the answer reaches
        // onDialogResponse. No dialog id is put in the arguments, and the handler checks only the
        // answer.
        YesNoDialogFragment dialog = new YesNoDialogFragment();
        dialog.setResponseListener(this);

        Bundle args = new Bundle();
        args.putInt("bpdialogfragment.title_id",
                StringIds.activity_about_send_logs);
        args.putString("bpdialogfragment.message",
                String.format(getResources().getString(StringIds.activity_about_send_logs_text),
                        getResources().getString(StringIds.elnero_app_name)));
        showDialogFragment(dialog, args);
    }

    private void onBackClicked(View v)
    {
        finish();
    }

    @Override
    public void onDialogResponse(int dialogId, YesNoDialogFragment.YesNoResponse result)
    {
        // Any answer other than Yes returns here, so nothing is sent and the screen stays open.
        if (result != YesNoDialogFragment.YesNoResponse.ARESP_YES)
        {
            return;
        }

        // "Error" stays as the version text if the package lookup below throws.
        String version = "Error";

        try
        {
            getPackageManager().getApplicationInfo(getPackageName(), 0);
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        StringBuilder body = new StringBuilder();
        body.append("OS: ").append(Build.VERSION.RELEASE).append("\n");
        body.append("Manufacturer: ").append(Build.MANUFACTURER).append("\n");
        body.append("Model: ").append(Build.MODEL).append("\n");
        body.append("App: ").append("android").append("-").append(version).append("\n");
        body.append("BB: ").append(Build.DISPLAY).append("\n");

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Height is written before width, so a portrait screen 1080 pixels wide and 2400 tall
        // reads "2400x1080".
        body.append("Display: ").append(metrics.heightPixels).append("x").append(metrics.widthPixels).append("\n");
        body.append("  ").append(metrics.densityDpi).append("dpi").append(" @").append(metrics.scaledDensity).append("sdpi").append("\n");
        body.append("Locale: ").append(Locale.getDefault());

        // The mailto: selector limits the chooser to apps that handle email-address intents. The
        // ACTION_SEND intent carries the recipients, subject, body and attachment.
        Intent selector = new Intent(Intent.ACTION_SENDTO);
        selector.setData(Uri.parse("mailto:"));

        String address = getResources().getString(StringIds.elnero_support_email);
        String[] addresses =
                {
                        address
                };

        final Intent emailIntent =
                new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, addresses);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                "Android Debug Logs");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body.toString());
        // The attachment URI is the authority that LogFileProvider returns for this context plus
        // the fixed path /logfile.txt. FLAG_GRANT_READ_URI_PERMISSION lets the chosen mail app
        // read it.
        emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                Uri.parse(
                        "content://" + LogFileProvider.getAuthority(this) + "/logfile.txt"));
        emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.setSelector(selector);
        try
        {
            // The screen closes only after the chooser starts. With no handler,
            // ActivityNotFoundException shows a toast and the screen stays open.
            startActivity(Intent.createChooser(emailIntent, null));
            finish();
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(this,
                    "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
