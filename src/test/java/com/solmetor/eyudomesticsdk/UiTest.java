/*
 * UI tests of the floating user-centre button, the welcome splash and the exit dialog, which are
 * either attached to the game activity's decor view or shown as dialogs. The floating button
 * appears only when EyuHeader.isneedui is set. SolmeTorApi's lifecycle hooks move it with the
 * activity: pause and stop hide it, resume shows it, and destroy removes it and drops
 * FloatManager's reference. eyuOnCreate and eyuOnRestart also set SolmeTorApi.gameActivity.
 */
package com.solmetor.eyudomesticsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.activity.EyuWebActivity;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.sdk.plugin.point.FloatManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class UiTest extends SdkTestBase {

    @Test
    public void floatingWindowFollowsUiFlagAndLifecycle() {
        // The child count before showing tells the index at which the new view will sit.
        int before = decor(game).getChildCount();
        SolmeTorApi.showFloatingWindow(game);
        // isneedui is false from SdkTestBase, so nothing is added.
        assertEquals(before, decor(game).getChildCount());

        EyuHeader.isneedui = true;
        SolmeTorApi.showFloatingWindow(game);
        View floating = decor(game).getChildAt(before);
        assertEquals(View.VISIBLE, floating.getVisibility());
        // A click starts EyuWebActivity with the user page URL for gameId 1001 from init.
        floating.performClick();
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(EyuWebActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url").contains("/h5/user?gameId=1001"));

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        SolmeTorApi.eyuOnCreate(other);
        assertSame(other, SolmeTorApi.gameActivity);
        // Hooks that take no activity leave gameActivity unchanged.
        SolmeTorApi.eyuOnIntent(new Intent());
        SolmeTorApi.eyuOnActivityResult(1, Activity.RESULT_OK, null);
        assertSame(other, SolmeTorApi.gameActivity);
        SolmeTorApi.eyuOnRestart(game);
        assertSame(game, SolmeTorApi.gameActivity);
        SolmeTorApi.eyuOnPause(game);
        assertEquals(View.GONE, floating.getVisibility());
        SolmeTorApi.eyuOnResume(game);
        assertEquals(View.VISIBLE, floating.getVisibility());
        SolmeTorApi.eyuOnStop(game);
        assertEquals(View.GONE, floating.getVisibility());
        // Destroy detaches the view and clears FloatManager.floatView.
        SolmeTorApi.eyuOnDestory(game);
        assertNull(floating.getParent());
        assertNull(FloatManager.getInstance().floatView);

        SolmeTorApi.showFloatingWindow(game);
        // Unlike the pause hook, which only hides the view, hideFloatingWindow right after show
        // removes it, so the child count is back to before.
        SolmeTorApi.hideFloatingWindow();
        assertEquals(before, decor(game).getChildCount());
    }

    @Test
    public void welcomeShowsThenGoes() {
        int before = decor(game).getChildCount();
        // The splash is attached at once; after 1000 ms it is still there, and by 2500 ms in total
        // it has been removed.
        SolmeTorApi.startWelcome(game);
        TextView welcome = (TextView) decor(game).getChildAt(before);
        assertEquals("EYU GAME", welcome.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertSame(decor(game), welcome.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(welcome.getParent());
    }

    @Test
    public void exitAnswersButtonPressed() {
        final Boolean[] result = {null};
        // The callback gets true for the positive button and false for the negative one.
        EyuBoolCallback callback = quit -> result[0] = quit;
        SolmeTorApi.exit(game, callback);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Boolean.TRUE, result[0]);
        SolmeTorApi.exit(game, callback);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Boolean.FALSE, result[0]);
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs any click handling posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup decor(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }
}
