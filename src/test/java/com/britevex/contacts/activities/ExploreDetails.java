package com.britevex.contacts.activities;

import android.app.Activity;

import com.britevex.run.DetailsHost;
import com.britevex.run.Host;
import com.britevex.stubs.ContactsProviderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreDetails {
    @Test
    public void run() {
        Host.install();
        ContactsProviderStandIn.insertContact(Host.context().getContentResolver(), "Anna Schmidt", "1980-05-17", "+49 30 123456", "anna@example.org");
        Activity d = DetailsHost.open("Anna Schmidt");
        System.out.println("=== " + d.getClass().getName());
        System.out.println(Host.screenText(d));
    }
}
