package com.elnero.bplib.activities;

import android.content.Intent;

import com.elnero.bpbaselib.activities.ProfileActivity;

/**
 * Users without an account email are sent to account creation before they can change their email
 * or password.
 */
public class BPProfileActivity extends ProfileActivity {

    @Override
    protected void openChangeEmail() {

        // An email that is null or shorter than 4 characters counts as no account. REORDER_TO_FRONT
        // reuses a NewAccountActivity already in the task.
        if (getNetworkService().getDataStore().email == null || getNetworkService().getDataStore().email.length() < 4) {
            Intent intent = new Intent(this, NewAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 20487);
        } else
            super.openChangeEmail();
    }

    @Override
    protected void openChangePassword() {

        // Same email check as openChangeEmail. Both must stay in step.
        if (getNetworkService().getDataStore().email == null || getNetworkService().getDataStore().email.length() < 4) {
            Intent intent = new Intent(this, NewAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 20487);
        } else
            super.openChangePassword();
    }
}
