/*
 * Help screen shown after a failed license check; it offers quitting or buying and reports the
 * choice as its result code. It starts with DO_NOTHING (0), Quit sets EXIT_APP (3) and finishes,
 * and Buy sets 1 and opens this app's Play Store page. When the user returns from the store, the
 * screen finishes, keeping the buy result.
 */
package com.britevex.licensing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.britevex.activities.StartSubTask;
import com.britevex.birthday.R;

public class HelpWithFailedLicenseActivity extends StartSubTask
{
    public static final int DO_NOTHING = 0;
    public static final int MARKET_VISITED = 1;
    public static final int TRY_AGAIN = 2;
    public static final int EXIT_APP = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setResult(DO_NOTHING);
        setContentView(R.layout.activity_help_with_failed_license);
        Button finishButton = (Button) findViewById(R.id.button_quit);
        Button buyButton = (Button) findViewById(R.id.button_buy);

        // If the layout lacks either button, no listeners are attached, and only back navigation
        // can leave the screen, with DO_NOTHING as its result.
        if ((finishButton==null)||(buyButton==null)) return;

        finishButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setResult(EXIT_APP);
                finish();
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final int BUY = 1;
                // The result is set before the store opens, so a caller sees the buy choice even
                // if this screen is closed while the store is in front.
                setResult(BUY);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));

                // MARKET_VISITED is used as the request code, so onActivityResult can recognise
                // the return from the store.
                startActivityForResult(marketIntent,MARKET_VISITED);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case MARKET_VISITED: onMarketVisited(resultCode); break;
        }
    }

    /**
     * The store's result code is ignored because the buy choice was already set as this screen's
     * result.
     */
    private void onMarketVisited(int resultCode)
    {
        // in any case, if the app has been visited in the market, we will simply exit the current activity.
        finish();
    }
}
