/*
 * Runs BrowserActivity against pages from StandInApplication's server on a 360 by 640 dp xhdpi
 * screen, reading its WVJBWebView through ShadowWebView. Bridge traffic is simulated in two
 * stages. First the web view client's shouldOverrideUrlLoading is called with the bridge's loaded
 * and queue URLs. Then the resulting _fetchQueue evaluation is answered through its recorded
 * callback. The tests cover loading and titling from the URL, three handlers answered from one
 * queue, a quoted title decoded as written, an empty address that closes the screen, and a
 * recreation that leaves one fragment.
 */
package com.ixvivel.android.modules.webview;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixvivel.android.common.jsbridge.WVJBWebView;
import com.ixvivel.android.modules.main.search_v3.SearchActivityV3;
import com.pribevel.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import start.StandInApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BrowserActivityTest {

    @Test
    public void loadsThePageAndAnswersItsBridgeCalls() {
        String page = StandInApplication.server.baseUrl() + "/h5/help.html?__title=Help";
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                BrowserActivity.createIntent(RuntimeEnvironment.getApplication(), page)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WVJBWebView web = browser.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // The loaded URL is the given one plus dark_theme=0, joined with '&' because the page
        // already has a query.
        assertEquals(page + "&dark_theme=0", shadow.getLastLoadedUrl());
        // The toolbar title comes from the __title query parameter.
        assertEquals("Help", ((TextView) browser.findViewById(R.id.h5_toolbar_title)).getText().toString());

        // the page's bridge script says it is loaded, then that calls wait in its queue
        WebViewClient client = shadow.getWebViewClient();
        // Order matters: the loaded signal comes first, then the queue signal makes the bridge ask
        // the page for its queue, which the next assertion sees as the last evaluated script.
        client.shouldOverrideUrlLoading(web, "examplescheme://__BRIDGE_LOADED__");
        client.shouldOverrideUrlLoading(web, "examplescheme://__WVJB_QUEUE_MESSAGE__");
        assertEquals("WebViewJavascriptBridge._fetchQueue()", shadow.getLastEvaluatedJavascript());
        // One queue, three messages: setH5Value stores step=3 under callback cb1, getH5Value asks
        // for it back under cb2, and gotoPage, with no callbackId, opens the search page.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("[{\"handlerName\":\"setH5Value\",\"callbackId\":\"cb1\",\"data\":{\"key\":\"step\",\"value\":\"3\"}},"
                + "{\"handlerName\":\"getH5Value\",\"callbackId\":\"cb2\",\"data\":{\"key\":\"step\"}},"
                + "{\"handlerName\":\"gotoPage\",\"data\":{\"pagename\":\"search\"}}]");

        String answer = shadow.getLastEvaluatedJavascript();
        // The reply to cb2 carries the stored value 3; its quotes appear backslash-escaped because
        // the JSON reply sits inside the script's string argument.
        assertTrue(answer, answer.startsWith("WebViewJavascriptBridge._handleMessageFromJava(")
                && answer.contains("cb2") && answer.contains("step") && answer.contains("\\\"value\\\":\\\"3\\\""));
        // gotoPage with pagename search starts SearchActivityV3.
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(SearchActivityV3.class.getName(), next.getComponent().getClassName());
    }

    /** evaluateJavascript hands the page's queue back as a JSON string: a title with quotes arrives as the page wrote it. */
    @Test
    public void aPageTitleWithQuotesArrivesAsWritten() {
        String page = StandInApplication.server.baseUrl() + "/h5/help.html?__title=Help";
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                BrowserActivity.createIntent(RuntimeEnvironment.getApplication(), page)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WVJBWebView web = browser.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "examplescheme://__BRIDGE_LOADED__");
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "examplescheme://__WVJB_QUEUE_MESSAGE__");
        // The queue is quoted one more time here, so it must be unquoted and then parsed before
        // setHeader sees the title Say "hi".
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(
                "[{\"handlerName\":\"setHeader\",\"data\":{\"title\":\"Say \\\"hi\\\"\",\"visible\":1}}]"));

        assertEquals("Say \"hi\"", ((TextView) browser.findViewById(R.id.h5_toolbar_title)).getText().toString());
    }

    @Test
    public void noPageShowsItsMessageAndCloses() {
        // An empty address.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                BrowserActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();

        // The screen finishes during setup and shows the not-found toast.
        assertTrue(browser.isFinishing());
        assertEquals("Web page not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedBrowserShowsItsPageOnce() {
        String page = StandInApplication.server.baseUrl() + "/h5/help.html?__title=Help";
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class,
                BrowserActivity.createIntent(RuntimeEnvironment.getApplication(), page)).setup();
        // After recreation the anchor must hold one child, so the page's fragment is not added a
        // second time.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.browser_fragment_anchor)).getChildCount());
    }
}
