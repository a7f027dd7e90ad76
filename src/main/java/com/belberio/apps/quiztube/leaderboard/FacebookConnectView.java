/*
 * Shows the current user's leaderboard row above a connect message and button, and passes button
 * taps on to registered listeners. The layout is inflated and wired once in the constructor, and
 * the row is filled later through bind. A tap on the connect button calls each OnConnectListener's
 * onConnect in the order the listeners were added, while holding the list's lock.
 */
package com.belberio.apps.quiztube.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.FontUtils;

import java.util.ArrayList;

public class FacebookConnectView extends FrameLayout implements View.OnClickListener {

    /**
     * Guarded by its own monitor in add, remove and notify, so registration from another thread
     * cannot interleave with a notification pass.
     */
    private final ArrayList<OnConnectListener> listeners = new ArrayList<>();

    private LeaderboardItemView userRowItem;

    public FacebookConnectView(Context context) {
        super(context);
        init(context);
    }

    // ONCLICK LISTENER

    @Override
    public void onClick(View view) {
        // The connect button is the only view that init gives this listener, so any other id
        // throws.
        switch (view.getId()) {
            case R.id.leaderboard_fb_connect_button:
                notifyConnect();
                break;
            default:
                throw new IllegalStateException("The id is unknown : " + view.getId());
        }
    }

    public boolean addListener(OnConnectListener listener) {
        synchronized (listeners) {
            // Null and an already registered listener both return false, so a listener added twice
            // still fires once per tap.
            return listener != null &&
                    !listeners.contains(listener) &&
                    listeners.add(listener);
        }
    }

    public boolean removeListener(OnConnectListener listener) {
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    public void bind(LeaderboardEntry currentUserEntry, int gradientColor1,
                            int gradientColor2) {
        // The entry is drawn as an unhighlighted current-user row, so it gets the gradient
        // background and the current-user text colors.
        userRowItem.bind(currentUserEntry, false, true);
        // The colors are passed in reverse order: LeaderboardActivity passes colorEnd then
        // colorStart, so after this swap the gradient starts from the darkened colorStart.
        userRowItem.setGradientColors(gradientColor2, gradientColor1);
    }

    private void notifyConnect() {
        synchronized (listeners) {
            for (OnConnectListener listener : listeners) {
                listener.onConnect();
            }
        }
    }

    // BASE

    private void init(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_leaderboard_facebook_connect, this, true);

        userRowItem = (LeaderboardItemView) view.findViewById(
                R.id.leaderboard_fb_connect_user_row_item);

        TextView text = (TextView) view.findViewById(R.id.leaderboard_fb_connect_message);
        FontUtils.setFont(text, "fonts/Cubano-Regular.otf");

        view.findViewById(R.id.leaderboard_fb_connect_button)
                .setOnClickListener(this);
    }

    interface OnConnectListener {

        void onConnect();

    }
}
