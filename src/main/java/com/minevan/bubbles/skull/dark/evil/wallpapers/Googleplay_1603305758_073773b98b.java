/*
 * Opens the store page named by the Googleplay_1603305758_073773b98b_sublink string, choosing the
 * link form by which store AppStoreUtils reports. When isAmazon() is true, it builds app and web
 * links from the extracted id, or shows a toast when no id is found. For an alternative store, it
 * opens the URL AppStoreUtils resolves. Otherwise it uses the market scheme for the store app plus
 * a Play web link.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Googleplay_1603305758_073773b98b
{
	public void runIntent(Context context)
	{
		Resources res = context.getApplicationContext().getResources();
		String subLink = res.getString(R.string.Googleplay_1603305758_073773b98b_sublink);
		if(AppStoreUtils.isAmazon())
		{
			String idString = AppStoreUtils.extractId(subLink);
			if(idString.length() > 0)
			{
				String marketLink = "amzn://apps/" + idString;
				String browserLink = "http://www.amazon.com/gp/mas/dl/" + idString;

				AppStoreUtils.openLink(context, marketLink, browserLink);
			}
			else
			{
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
		else if(AppStoreUtils.isAltStore())
		{
			String webUrl = AppStoreUtils.resolveUrl(context, subLink);

			if(webUrl != null && !webUrl.equals(""))
			{
				AppStoreUtils.openLink(context, webUrl, webUrl);
			}
		}
		else
		{
			String marketLink = "market://" + subLink;

			String browserLink = "http://play.google.com/store/";

			// details? and developer? sub-links go under the apps path over http, dev? goes under
			// it over https, and anything else goes directly under the store root.
			if(subLink.startsWith("details?") || subLink.startsWith("developer?"))
			{
				browserLink = "http://play.google.com/store/apps/";
			}
			else if(subLink.startsWith("dev?"))
			{
				browserLink = "https://play.google.com/store/apps/";
			}

			browserLink += subLink;

			AppStoreUtils.openLink(context, marketLink, browserLink);
		}
	}
}
