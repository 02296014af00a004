/*
 * Robolectric tests of the parent-school tab: its banner and module lists, the more list of a
 * theme, the video screen with episodes and play counts, comments with pictures and likes, and the
 * expert series with its web page and JavaScript bridge. Every test begins in parentTab, which
 * logs in, adds a student to the seed's class, reaches MainActivity and waits for the stored
 * student id before tapping the tab. Expected values are read back through the app's data manager,
 * so the screens are compared with what the server holds. The helpers below build the video
 * screen's intents from server data. They also find pages, text views and web views by walking the
 * view tree, and reach the bridge's sendEvent by reflection.
 */
package com.fensazo.android.child.ui.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensazo.android.child.App;
import com.fensazo.android.child.AppApplication;
import com.fensazo.android.child.R;
import com.fensazo.android.child.TestServer;
import com.fensazo.android.child.bean.resource.CommentBean;
import com.fensazo.android.child.bean.resource.ResourceThemeContListBean;
import com.fensazo.android.child.prefs.UserPrefs;
import com.fensazo.android.child.ui.MainActivity;
import com.fensazo.android.child.ui.app.LoginWelcomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/** Jobs 20-23: the parent-school tab, its videos and comments, and the expert pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParentJobsTest {

    @Before
    public void freshProcess() {
        App.freshProcess();
    }

    @Test
    public void parentTabShowsBannerAndModulesAndMoreListsTheTheme() {
        Activity main = parentTab("13932000001");
        // The tab's fragment is looked up by its tag "tag_parent" to get its root view.
        View tab = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("tag_parent").getView();
        ViewGroup modules = tab.findViewById(R.id.ll_container);
        // Module rows are added after the tab's data arrives, so the count is awaited before it is
        // checked.
        TestServer.waitFor(() -> modules.getChildCount() > 0);
        assertEquals(2, modules.getChildCount());
        assertEquals("专家讲堂", ((TextView) modules.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // The first module, "专家讲堂", lists three resources in its horizontal list.
        assertEquals(3, ((RecyclerView) modules.getChildAt(0).findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // the banner's first page (theme model 1) opens its video
        MZBannerView banner = tab.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // currentPage picks the banner page actually on screen, since the pager may keep
        // neighbouring pages as children too.
        currentPage(banner.getViewPager()).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(ResourceVideoActivity.class.getName(), video.getComponent().getClassName());
        // The resource travels to the video screen as the parcelable extra "key_bean"; the
        // banner's first page carries resource 104.
        assertEquals(104, ((ResourceThemeContListBean) video.getParcelableExtra("key_bean")).getResourceId());

        modules.getChildAt(0).findViewById(R.id.tv_more).performClick();
        Activity more = App.next(main);
        assertEquals(ResourceRecommendMoreActivity.class, more.getClass());
        RecyclerView list = more.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The list must hold exactly as many rows as the server's first page (page 1, size 10) of
        // theme 202.
        assertEquals(AppApplication.getDataManager().getRecommendResources(202, 1, 10).blockingFirst().getData().getContList().size(),
                list.getAdapter().getItemCount());

        // a row of the list opens its video, with the resource's expert
        App.row(more, list, 2).performClick();
        Activity story = App.next(more);
        assertEquals(ResourceVideoActivity.class, story.getClass());
        // The title is filled in after the video's detail loads, hence the wait.
        TestServer.waitFor(() -> "睡前故事怎么讲".contentEquals(((TextView) story.findViewById(R.id.tv_title)).getText()));
        App.shot(story, "job21-video-from-more");
    }

    @Test
    public void videoPlaysAndSwitchesEpisodesAndTheServerCountsThePlays() {
        parentTab("13932000002");
        // The play count is read before the video opens, so the increase caused by opening it can
        // be measured.
        int before = readNum(101, 0);
        Activity video = App.start(seriesItem(101, 0));
        TextView title = video.findViewById(R.id.tv_title);
        RecyclerView episodes = video.findViewById(R.id.recyclerView_video);
        // Opening the first episode shows both episodes of series 101 and raises that episode's
        // server count by exactly one.
        TestServer.waitFor(() -> episodes.getAdapter().getItemCount() == 2 && readNum(101, 0) == before + 1);
        assertEquals("第一讲 倾听", title.getText().toString());

        int second = readNum(101, 1);
        App.row(video, episodes, 1).performClick();
        TestServer.waitFor(() -> "第二讲 回应".contentEquals(title.getText()));
        // Switching to the second episode raises the second episode's count by one, measured from
        // the value read just before the tap.
        TestServer.waitFor(() -> readNum(101, 1) == second + 1);
        assertEquals("接住孩子的情绪", ((TextView) video.findViewById(R.id.tv_subtitle)).getText().toString());
    }

    @Test
    public void commentWithImagesGoesToTheServerAndCanBeLiked() throws Exception {
        parentTab("13932000003");
        FragmentActivity video = (FragmentActivity) App.start(themeItem(202, 104));
        RecyclerView comments = video.findViewById(R.id.recycler_comment);
        // A set adapter and a non-empty title show that the video screen has loaded.
        TestServer.waitFor(() -> comments.getAdapter() != null && ((TextView) video.findViewById(R.id.tv_title)).getText().length() > 0);

        video.findViewById(R.id.rl_comment).performClick();
        // The comment box is a DialogFragment added under the tag "comment"; it appears after the
        // tap is processed.
        TestServer.waitFor(() -> video.getSupportFragmentManager().findFragmentByTag("comment") != null);
        View box = ((DialogFragment) video.getSupportFragmentManager().findFragmentByTag("comment")).getView();
        App.type(App.firstEditText(box), "讲得真好");
        textView(box, "添加图片").performClick();
        Intent picker = shadowOf(video).getNextStartedActivity();
        // The picker is asked for at most three pictures.
        assertEquals(3, picker.getIntExtra("MAX_COUNT", 0));
        ArrayList<String> photos = new ArrayList<>();
        // Two real PNG files, 40x30 and 20x50, so the uploaded sizes can be checked later.
        photos.add(image("a.png", 40, 30));
        photos.add(image("b.png", 20, 50));
        // The picker's answer is handed back as it would return it, with the paths under
        // "SELECTED_PHOTOS".
        shadowOf(video).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        textView(box, "发送").performClick();
        // The list reaches two rows once the comment is in; the comment itself is reached at row 1
        // below.
        TestServer.waitFor(() -> comments.getAdapter().getItemCount() == 2);

        // The newest comment on resource 104, from the first page of ten on the server.
        CommentBean saved = AppApplication.getDataManager().getResourceComments(104, 1, 10).blockingFirst().getData().getContList().get(0);
        assertEquals("讲得真好", saved.getMessage());
        assertEquals(2, saved.getImgs().size());
        // The first image keeps the width of a.png, 40, so the upload reports its real size.
        assertEquals(40, saved.getImgs().get(0).getWidth());
        HttpURLConnection image = (HttpURLConnection) new URL(saved.getImgs().get(0).getFileLink()).openConnection();
        // A 200 answer for the image link shows the file was uploaded and is served.
        assertEquals(200, image.getResponseCode());
        assertEquals("1", ((TextView) video.findViewById(R.id.tv_comment_count)).getText().toString());

        // a tap on the comment's like toggles it on the server
        TextView like = App.row(video, comments, 1).findViewById(R.id.tv_like);
        like.performClick();
        // The server's like flag is polled until the tap has reached it.
        TestServer.waitFor(() -> AppApplication.getDataManager().getResourceComments(104, 1, 10).blockingFirst().getData().getContList().get(0).isLike());
        // The row is looked up again on each check, since the list may rebind it when the like
        // count changes.
        TestServer.waitFor(() -> "1".contentEquals(((TextView) App.row(video, comments, 1).findViewById(R.id.tv_like)).getText()));
    }

    @Test
    public void expertSeriesOpensTheExpertPageWhoseBridgeGetsTheTokenAndCanLogOut() {
        parentTab("13932000004");
        // The series screen is started directly with resource 101 in "key_resourceId".
        Activity series = App.start(new Intent(RuntimeEnvironment.getApplication(), ExpertSeriesActivity.class).putExtra("key_resourceId", 101));
        TextView expert = series.findViewById(R.id.tv_expert_name);
        TestServer.waitFor(() -> expert.getText().length() > 0);
        assertEquals("陈老师", expert.getText().toString());
        App.shot(series, "job23-expert-series");
        expert.performClick();
        Activity web = App.next(series);
        assertEquals(JSWebActivity.class, web.getClass());
        // webView searches the layout under R.id.webView, which may wrap the actual WebView.
        ShadowWebView page = shadowOf(webView(web.findViewById(R.id.webView)));
        assertTrue(page.getLastLoadedUrl().endsWith("/expert/1"));
        // the page's ask for the device's location is not granted by itself
        boolean[] granted = {true};
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://localhost", (origin, allow, retain) -> granted[0] = allow);
        assertFalse(granted[0]);

        // The bridge is the object the page registered under the name "AppBridge".
        Object bridge = page.getJavascriptInterface("AppBridge");
        // Code "0" asks the app for member info; the answer comes back as evaluated JavaScript.
        send(bridge, "{\"code\":\"0\",\"message\":\"\"}");
        TestServer.waitFor(() -> page.getLastEvaluatedJavascript() != null);
        String script = page.getLastEvaluatedJavascript();
        assertTrue(script.contains("\"appCallJsEvent\""));
        // the event's data, as the page's JSON.parse reads it
        String json = new JsonParser().parse(script.substring(script.indexOf("JSON.parse(") + 11, script.lastIndexOf(")}));"))).getAsString();
        JsonObject event = new JsonParser().parse(json).getAsJsonObject();
        assertEquals("initMemberInfo", event.get("message").getAsString());
        // The event carries the stored login token under data.Authorization.
        assertEquals(UserPrefs.getInstance().getToken(), event.getAsJsonObject("data").get("Authorization").getAsString());

        // Code "2" logs out: the app opens the login welcome screen and the stored token becomes
        // empty.
        send(bridge, "{\"code\":\"2\",\"message\":\"\"}");
        TestServer.waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(LoginWelcomeActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", UserPrefs.getInstance().getToken());
    }

    /** Logs in with a new student in the seed's class and opens the main screen's parent-school tab. */
    private static Activity parentTab(String phone) {
        App.login(phone);
        int id = App.addStudentInClass("小安");
        Activity main = App.next(App.launch());
        assertEquals(MainActivity.class, main.getClass());
        // The stored student id must match the new student before the tab opens, so the tab loads
        // that student's data.
        TestServer.waitFor(() -> UserPrefs.getInstance().getStudentId() == id);
        main.findViewById(R.id.tv_parent_school).performClick();
        TestServer.waitFor(() -> true);
        return main;
    }

    /** The video screen's intent for an item of a series, as the series screen sends it. */
    private static Intent seriesItem(int seriesId, int index) {
        // The series' item at the index on the server, sent as "key_bean" as the series screen
        // does.
        ResourceThemeContListBean item = AppApplication.getDataManager().getResourceSeries(seriesId).blockingFirst().getData().getContList().get(index);
        return new Intent(RuntimeEnvironment.getApplication(), ResourceVideoActivity.class).putExtra("key_bean", item);
    }

    /** The video screen's intent for a theme's item, as the parent-school tab sends it. */
    private static Intent themeItem(int themeId, int resourceId) {
        // Only the theme's first page of ten is searched; a resource not found there fails the
        // test with an AssertionError.
        for (ResourceThemeContListBean item : AppApplication.getDataManager().getRecommendResources(themeId, 1, 10).blockingFirst().getData().getContList()) {
            if (item.getResourceId() == resourceId) {
                return new Intent(RuntimeEnvironment.getApplication(), ResourceVideoActivity.class).putExtra("key_bean", item);
            }
        }
        throw new AssertionError("no resource " + resourceId + " in theme " + themeId);
    }

    /**
     * The server's current play count for the item at the index in the series.
     */
    private static int readNum(int seriesId, int index) {
        return AppApplication.getDataManager().getResourceSeries(seriesId).blockingFirst().getData().getContList().get(index).getReadNum();
    }

    /**
     * The page on screen is the child whose left edge equals the pager's scroll offset; if none
     * matches, the test fails.
     */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text; returns null
     * when none matches.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first WebView under the view; returns null when the tree holds
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page's event through the bridge, as its script would send it. */
    private static void send(Object bridge, String json) {
        try {
            // Calls sendEvent("handleEvent", json) by reflection, as the page's script would; any
            // reflective failure becomes an IllegalStateException.
            bridge.getClass().getMethod("sendEvent", String.class, String.class).invoke(bridge, "handleEvent", json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        TestServer.waitFor(() -> true);
    }

    /** A picture in the app's files, as the gallery would hold it. */
    private static String image(String name, int width, int height) {
        // Writes a blank bitmap of the given size as a PNG at quality 100 into the app's files
        // directory and returns its absolute path.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }
}
