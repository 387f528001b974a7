/*
 * Request network that sends some requests through h70 before falling back to the inherited path.
 * createQueue wraps an ei network, adds a cache directory under the app cache, and starts the
 * queue it returns. a falls back to super.a whenever a check fails or h70 returns null.
 */
package app.net.gms;

import android.content.Context;

import com.google.android.gms.internal.ads.ch;
import com.google.android.gms.internal.ads.ei;
import com.google.android.gms.internal.ads.fh;
import com.google.android.gms.internal.ads.h70;
import com.google.android.gms.internal.ads.lh;
import com.google.android.gms.internal.ads.qh;
import com.google.android.gms.internal.ads.qy;
import com.google.android.gms.internal.ads.rh;
import com.google.android.gms.internal.ads.td3;
import com.google.android.gms.internal.ads.ud3;
import com.google.android.gms.internal.ads.yg;
import com.google.android.gms.internal.ads.zh;

import java.io.File;
import java.util.regex.Pattern;

import client.ClientRegistry;
import client.FlagRegistry;
import util.Card;

/**
 * Same as the default network, but will try to fetch
 * certain URLs using the gmscore library first.
 */
public final class GmsAssetNetwork extends rh {
	private final  Context context;

	private GmsAssetNetwork(Context context, qh inner) {
		super(inner);
		this.context = context;
	}

	public static fh createQueue(Context context) {
		GmsAssetNetwork gmsAssetNetwork = new GmsAssetNetwork(context, new ei(null, null));
		// The path comes from ud3.a, using the app cache directory and the name "admob_volley".
		File cacheDir = new File(ud3.a(td3.a(), context.getCacheDir(), "admob_volley"));
		fh queue = new fh(new zh(cacheDir, 20971520), gmsAssetNetwork,4);
		queue.d();
		return queue;
	}

	@Override
	public final yg a(ch request) throws lh {
		// Only requests whose a() returns 0 are candidates.
		if (request.a() != 0) {
			return super.a(request);
		}

		String url = request.s();
		// Pattern.matches requires the whole URL to match the pattern that FlagRegistry gives for
		// key qy.x4.
		if (!Pattern.matches(FlagRegistry.instance().a(qy.x4), url)) {
			return super.a(request);
		}

		ClientRegistry.instance();
        // A device failing Card.hasMinVersion for 13400000 uses the default path.
        if (!Card.hasMinVersion(context, 13400000)) {
            return super.a(request);
        }

		yg response = new h70(context).a(request);
		// A null response is logged and handled by the inherited network.
		if (response != null) {
			AdsLog.debug("Got gmscore asset response: " + request.s());
			return response;
		}

		AdsLog.debug("Failed to get gmscore asset response: " + request.s());
		return super.a(request);
	}
}
