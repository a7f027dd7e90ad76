/*
 * Runs the draw screen against the game server. A new guest is given five stars through a system
 * property, the draw is opened and its two cards awaited, and the server's profile is read back to
 * see which categories it unlocked. One test redraws after a video and opens a lobby from a card,
 * one follows the first-draw continue path home, and one opens the draw from its popup. The stars
 * property is cleared after each test.
 */
package com.belberio.apps.quiztube.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.draw.popup.DrawPopupActivity;
import com.belberio.apps.quiztube.main.HomeActivity;
import com.belberio.apps.quiztube.loading_game.LoadingGameActivity;
import com.belberio.apps.quiztube.testing.Flows;
import com.belberio.apps.quiztube.testing.Wait;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DrawTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void newPlayersStartWithNoStars() {
        System.clearProperty("gameserver.start_stars");
    }

    /** The categories the server has given the player. */
    private Set<String> unlockedOnServer() throws Exception {
        // Waits until the server's profile JSON contains the story key, then parses it.
        JsonObject profile = new JsonParser().parse(Wait.forProfile("story")).getAsJsonObject();
        Set<String> unlocked = new HashSet<>();
        // Each story entry carries a category_id and an is_unlocked flag, and only unlocked ids
        // are kept.
        for (JsonElement category : profile.getAsJsonArray("story")) {
            if (category.getAsJsonObject().get("is_unlocked").getAsBoolean()) {
                unlocked.add(category.getAsJsonObject().get("category_id").getAsString());
            }
        }
        return unlocked;
    }

    /** A new guest with enough stars for a draw opens it and waits for its two cards. */
    private DrawActivity openDealtDraw() throws Exception {
        // Set before signing in, since it is the new player who gets the stars.
        System.setProperty("gameserver.start_stars", "5");
        Flows.signInAsGuest();
        DrawActivity.start(app);
        // DrawActivity.start left its intent on the application, and that intent builds the
        // activity.
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class,
                org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        final ViewGroup cards = (ViewGroup) draw.findViewById(R.id.draw_activity_cards_container);
        // Cards are added asynchronously; the draw is ready once exactly two are shown.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return cards.getChildCount() == 2;
            }
        });
        return draw;
    }

    @Test
    public void theDrawDealsTheServersCategoriesRedrawsAfterAVideoAndATapOpensTheLobby() throws Exception {
        // Needed here because the redraw below waits on a video.
        Flows.startVideosPastBridaNo();
        final DrawActivity draw = openDealtDraw();
        final ViewGroup cards = (ViewGroup) draw.findViewById(R.id.draw_activity_cards_container);
        final Set<String> first = unlockedOnServer();
        // The first deal unlocked two categories on the server.
        assertEquals(2, first.size());

        // The redraw button shows once the cards are revealed.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return draw.findViewById(R.id.draw_activity_container_reroll).getVisibility() == android.view.View.VISIBLE;
            }
        });
        // Kept to tell the new deal from the old, since the wait below needs a different view at
        // index 0.
        final android.view.View firstCard = cards.getChildAt(0);
        draw.findViewById(R.id.draw_activity_container_reroll).performClick();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return cards.getChildCount() == 2 && cards.getChildAt(0) != firstCard;
            }
        });
        Set<String> second = unlockedOnServer();
        assertEquals(2, second.size());
        // The redraw unlocks a new pair that shares no category with the first.
        assertTrue(Collections.disjoint(first, second));

        cards.getChildAt(0).performClick();
        Intent lobby = Flows.nextStarted(draw);
        assertEquals(LoadingGameActivity.class.getName(), lobby.getComponent().getClassName());
        // The lobby's category extra names one of the redrawn pair.
        assertTrue(second.contains(lobby.getStringExtra("LoadingGameView.key.KEY_CATEGORY")));
    }

    @Test
    public void aFirstDrawOffersBackAndItsContinueOpensHomeAndEndsTheDrawTutorial() throws Exception {
        // No video flow is started here; this is the player's first draw.
        DrawActivity draw = openDealtDraw();
        assertEquals(android.view.View.VISIBLE, draw.findViewById(R.id.draw_activity_back).getVisibility());

        draw.findViewById(R.id.draw_activity_continue_button).performClick();
        assertEquals(HomeActivity.class.getName(), Flows.nextStarted(draw).getComponent().getClassName());
        // The continue path records that the draw tutorial step was shown.
        assertTrue(QuizApp.getAppComponent(app).getFeatureDiscoveryManager().isDrawShown());
    }

    @Test
    public void thePopupsButtonOpensTheDraw() throws Exception {
        Flows.signInAsGuest();
        DrawPopupActivity popup = Robolectric.setupActivity(DrawPopupActivity.class);
        popup.findViewById(R.id.popup_draw_activity_btn_ok).performClick();
        assertEquals(DrawActivity.class.getName(), Flows.nextStarted(popup).getComponent().getClassName());
    }
}
