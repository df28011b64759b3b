/*
 * Turns command text into a Command that is run later against an activity. parse only splits the
 * text into a key/value map, and the returned lambda holds that map. run then picks the
 * destination by "page" and starts its screen through Navigator or Transfers. Errors while parsing
 * or running never escape: a parse error leaves an empty map, and a run error opens nothing.
 */
package com.prilevio.GMFund.cmd;

import android.app.Activity;

import com.prilevio.GMFund.controller.common.Navigator;
import com.prilevio.GMFund.controller.common.Transfers;
import com.prilevio.GMFund.model.FundMarket;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads a command from a launch URI's query (page=fund&fundId=12) or from a web page's JSON
 * object ({"page":"recharge","market":"HK"}). "page" names the destination: fund (fundId),
 * recharge or withdraw (market CN or HK), web (url). Anything else does nothing.
 */
public final class CMDParser {

    public interface Command {
        void call(Activity activity);
    }

    public static Command parse(String text) {
        Map<String, String> args = new HashMap<>();
        try {
            // Text whose first non-blank character is { is read as JSON; anything else is read as
            // a query string.
            if (text.trim().startsWith("{")) {
                JSONObject json = new JSONObject(text);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    args.put(key, json.getString(key));
                }
            } else {
                for (String pair : text.split("&")) {
                    int equals = pair.indexOf('=');
                    // equals > 0 skips pairs without '=' and pairs with an empty key such as "=x".
                    // For "a=b=c&d" this gives only a→"b=c", and a later duplicate key replaces
                    // the earlier one.
                    if (equals > 0) {
                        args.put(pair.substring(0, equals), pair.substring(equals + 1));
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON drops any keys already read, so the command does nothing.
            args.clear();
        }
        // The lambda captures this map, so each call of the Command reads the same args.
        return activity -> run(activity, args);
    }

    private static void run(Activity activity, Map<String, String> args) {
        // valueOf turns a missing page into the text "null", which falls to default; switching on
        // a null String would throw NullPointerException instead.
        String page = String.valueOf(args.get("page"));
        // A missing or non-numeric fundId throws NumberFormatException, which is an
        // IllegalArgumentException. Market.valueOf throws NullPointerException for a missing
        // market and IllegalArgumentException for an unknown name. Both are caught below.
        try {
            switch (page) {
                case "fund":
                    Navigator.start(activity, Navigator.makeFundDetailIntent(activity,
                            Integer.parseInt(args.get("fundId"))));
                    break;
                case "recharge":
                    Transfers.startRecharge(activity, FundMarket.Market.valueOf(args.get("market")));
                    break;
                case "withdraw":
                    Navigator.start(activity, Navigator.makeFundAccountIntent(
                            FundMarket.Market.valueOf(args.get("market"))));
                    break;
                case "web":
                    Navigator.start(activity, Navigator.makeWebIntent(args.get("url")));
                    break;
                default:
                    break;
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            // a destination without its argument opens nothing
        }
    }
}
