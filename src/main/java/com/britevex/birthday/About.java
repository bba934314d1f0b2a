package com.britevex.birthday;

import com.britevex.standardactivities.AboutActivity;

/**
 * The About screen opened from the drawer; it is the shared AboutActivity (version text and a
 * link).
 */
public class About extends AboutActivity {
}
